/*
 * Wraps the reader tabs layout: previous and next image buttons, an icon, a TabLayout, header and
 * content ConstraintLayouts, and a classic ViewPager, all final fields found by ID. inflate
 * creates the layout without attaching it, adds it to the parent if asked, and hands off to bind.
 * bind looks up the seven children in a fixed order and either returns a complete binding or
 * throws an exception naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ReaderTabsBinding {
  private final ConstraintLayout root;

  public final ImageButton prevButton;

  public final ImageButton nextButton;

  public final ImageView icon;

  public final TabLayout tabLayout;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final ViewPager pager;

  private ReaderTabsBinding(ConstraintLayout root, ImageButton prevButton, ImageButton nextButton,
      ImageView icon, TabLayout tabLayout, ConstraintLayout headerLayout,
      ConstraintLayout contentLayout, ViewPager pager) {
    this.root = root;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.icon = icon;
    this.tabLayout = tabLayout;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.pager = pager;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ReaderTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root that bind expects;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResIdsAttr.readerTabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReaderTabsBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing ID; falling
    // through to the return means all seven were found.
    missingId: {
      id = ItemIds.prevButton;
      ImageButton prevButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = ItemIds.nextButton;
      ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ItemIds.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ItemIds.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ItemIds.tabHeaderLayout;
      // The field names and IDs differ here: headerLayout comes from ItemIds.tabHeaderLayout, and
      // contentLayout below comes from ItemIds.pagerLayout.
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ItemIds.pagerLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ItemIds.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here instead
      // of the NullPointerException below.
      return new ReaderTabsBinding((ConstraintLayout) rootView, prevButton, nextButton, icon,
          tabLayout, headerLayout, contentLayout, pager);
    }
    // The message ends with the full package:type/entry name of the first child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
