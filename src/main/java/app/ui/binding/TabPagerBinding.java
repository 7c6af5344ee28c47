/*
 * Wraps a tabbed pager layout: a divider, a TabLayout and a ViewPager2 under a LinearLayout root.
 * inflate creates the layout without attaching it, adds it to the parent if asked, and hands off
 * to bind. bind looks up the three children in order and either returns the binding or throws an
 * exception naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class TabPagerBinding {
  private final LinearLayout root;

  public final View divider;

  public final TabLayout tabs;

  public final ViewPager2 viewPager;

  private TabPagerBinding(LinearLayout root, View divider, TabLayout tabs, ViewPager2 viewPager) {
    this.root = root;
    this.divider = divider;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(ResIdsAttr.tabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out with id still holding the missing ID, which is used for the
    // message below.
    missingId: {
      id = ItemIds.divider;
      // Kept as a plain View, so a view of any type under this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ItemIds.tabLayout;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = ItemIds.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException.
      return new TabPagerBinding((LinearLayout) rootView, divider, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
