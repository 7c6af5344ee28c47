/*
 * Wraps a row that holds a single title text. inflate creates the layout, and bind looks up the
 * text by id, throwing a NullPointerException that names the id when the text is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class TitleItemBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  private TitleItemBinding(LinearLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TitleItemBinding bind(View rootView) {
    // Leaving the block means the required child view was not found.
    int id;
    missingId: {
      id = ItemIds.itemTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TitleItemBinding((LinearLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the id that was not found.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }

  public static TitleItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand when asked. A null parent with
    // attachToParent true throws.
    View root = inflater.inflate(ResIdsAttr.titleItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
