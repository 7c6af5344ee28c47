/*
 * Holds typed references to the views of the activity list layout, so callers need no repeated
 * lookups. A binding comes from inflate, which inflates the layout and passes the result to bind,
 * or from calling bind directly on a view that is already inflated. bind finds every required
 * child by id and builds the object only when all of them are found. Otherwise it throws, naming
 * the resource of the first id it could not find. All fields are final and are set once, in the
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ActivityListBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  private final LinearLayout rootView;

  public final AppCompatTextView actionText;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final AppCompatTextView fourthText;

  public final AppCompatTextView firstText;

  /**
   * Filled from the child whose id is ItemIds.titleText, not from an id named after this field.
   */
  public final TextView emptyText;

  public final AppCompatTextView secondText;

  public final AppCompatTextView thirdText;

  public final Toolbar toolbar;

  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so none of
   * these fields is ever null.
   */
  private ActivityListBinding(LinearLayout rootView, RecyclerView recyclerView,
      LinearLayout contentLayout, LinearLayout footerLayout,
      AppCompatTextView firstText, AppCompatTextView secondText,
      AppCompatTextView thirdText, AppCompatTextView fourthText,
      Toolbar toolbar, TextView emptyText,
      AppCompatTextView actionText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.actionText = actionText;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.toolbar = toolbar;
    this.emptyText = emptyText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * adds it to one.
   */
  public static ActivityListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Adding the view by hand afterwards keeps root pointing at the
    // inflated layout itself, whereas inflating with attach set to true would return the parent.
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(ResIdsAttr.activityListLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before it searches, so when a break leaves the labeled block,
   * id still holds the one that was missing. Lookups run in a fixed order and stop at the first
   * absent view. A view that is present but of the wrong type fails its cast with
   * ClassCastException instead.
   */
  public static ActivityListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ItemIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ItemIds.listContentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ItemIds.listFooterLayout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ItemIds.firstText;
      AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ItemIds.secondText;
      AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ItemIds.thirdText;
      AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ItemIds.fourthText;
      AppCompatTextView fourthText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ItemIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ItemIds.titleText;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ItemIds.actionText;
      AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Reached only when all ten lookups have succeeded.
      return new ActivityListBinding((LinearLayout) rootView, recyclerView, contentLayout,
          footerLayout, firstText, secondText, thirdText, fourthText, toolbar, emptyText,
          actionText);
    }
    // Turns the missing id into its resource name so the exception identifies the view. The
    // message is the ByteTransforms result followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
