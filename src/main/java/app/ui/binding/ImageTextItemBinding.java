/*
 * Binds a small item layout made of a `ConstraintLayout` root holding one image and one text view.
 * `inflate` builds the tree from a layout resource, and `bind` finds the image first, then the
 * text, throwing with the missing id's name if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ResIdsAttr;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

public final class ImageTextItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    /**
     * The text view argument is stored as `labelText`.
     */
    private ImageTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage, @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = textView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With `attachToParent` true the parent must be non-null, because attaching uses `addView`
     * after inflating detached.
     */
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResIdsAttr.resIdUpperE0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * `id` is updated before each lookup, so on failure it names whichever child was missing
     * first: the image if both are absent.
     */
    @NonNull
    public static ImageTextItemBinding bind(@NonNull View view) {
        int id = ItemIds.itemIdUpperG0;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = ItemIds.itemIdC7;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast to `ConstraintLayout` only after both children are found.
                return new ImageTextItemBinding((ConstraintLayout) view, iconImage, textView);
            }
        }
        // The missing id's resource name is appended to the `ByteTransforms` result to form the
        // exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
