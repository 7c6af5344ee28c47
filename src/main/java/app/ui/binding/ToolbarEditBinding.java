/*
 * Wraps a toolbar header that has a search input, a divider and a title text. bind looks up the
 * four children by id in a fixed order (search input, divider, toolbar, title) and throws a
 * NullPointerException naming the first absent id. Lookups after the first failure are never
 * checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ToolbarEditBinding {
  private final LinearLayout rootView;

  public final EditText searchInput;

  public final View divider;

  public final Toolbar toolbar;

  public final TextView titleText;

  private ToolbarEditBinding(LinearLayout rootView, EditText searchInput,
      View divider, Toolbar toolbar, TextView titleText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.divider = divider;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToolbarEditBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  public static ToolbarEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. It is added by hand only when asked, and a null
    // parent then throws.
    View root = inflater.inflate(ResIdsAttr.toolbarEdit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarEditBinding bind(View rootView) {
    // Leaving the block means a required child view was not found.
    int id;
    missingId: {
      id = ItemIds.searchInput;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ItemIds.divider;
      // The divider is kept as a plain View, so a view of any type with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ItemIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ItemIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. This happens only
      // after all four lookups have succeeded.
      return new ToolbarEditBinding((LinearLayout) rootView, searchInput, divider, toolbar,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the failed lookup, so the message ends with its resource name.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
