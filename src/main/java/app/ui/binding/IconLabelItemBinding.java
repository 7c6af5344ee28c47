/*
 * Inflates or wraps a row made of an icon and a label and returns typed references to both. bind
 * looks up each child by id and throws a NullPointerException naming the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class IconLabelItemBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView icon;

  public final AppCompatTextView labelText;

  private IconLabelItemBinding(LinearLayout rootView, AppCompatImageView icon,
      AppCompatTextView labelText) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelText = labelText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static IconLabelItemBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static IconLabelItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root itself is returned and then
    // added by hand when asked. With attachToParent true, a null parent throws.
    View root = inflater.inflate(ResIdsAttr.iconLabelItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconLabelItemBinding bind(View rootView) {
    // Leaving the block means a required child view was not found.
    int id;
    // id always holds the last id looked up, which is the one reported after a break.
    missingId: {
      id = ItemIds.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ItemIds.labelText;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IconLabelItemBinding((LinearLayout) rootView, icon, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the missing id.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
