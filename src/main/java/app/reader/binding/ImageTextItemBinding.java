/*
 * Wraps a two-view list item layout, an icon and a label, as typed fields. inflate creates the
 * tree and always passes it to bind, which requires both children and throws a
 * NullPointerException naming the first missing id; the root is cast to LinearLayout.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class ImageTextItemBinding {
  private final LinearLayout rootView;

  public final ImageView iconImage;

  public final TextView labelText;

  private ImageTextItemBinding(LinearLayout rootView, ImageView iconImage,
      TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageTextItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the caller's flag decides; parent still supplies layout
    // params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutIds.imageTextItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextItemBinding bind(View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Reaching the code after this block means a lookup returned null; iconImage is checked before
    // labelText.
    missingId: {
      id = ViewIds.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new ImageTextItemBinding((LinearLayout) rootView, iconImage, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
