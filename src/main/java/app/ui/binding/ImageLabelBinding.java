/*
 * Binds the image_label layout into a holder of its ConstraintLayout root, one image and one title
 * text view; inflate produces the tree and delegates to bind, which fails with a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import androidx.viewbinding.ViewBindings;

public final class ImageLabelBinding {
    private final ConstraintLayout root;

    public final ImageView iconView;

    public final TextView titleView;

    private ImageLabelBinding(ConstraintLayout root, ImageView iconView,
            TextView titleView) {
        this.root = root;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /**
     * The icon is checked before the title, so when both are absent the reported name is
     * image_label_icon's; the root is cast to ConstraintLayout only after both lookups pass.
     */
    public static ImageLabelBinding bind(View view) {
        // Stops at the first child view that is missing and reports its id.
        int id;
        missingId: {
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, ItemIds.image_label_icon);
            if (iconView == null) {
                id = ItemIds.image_label_icon;
                break missingId;
            }

            TextView titleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.image_label_title);
            if (titleView == null) {
                id = ItemIds.image_label_title;
                break missingId;
            }

            return new ImageLabelBinding((ConstraintLayout) view, iconView, titleView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }

    public static ImageLabelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent only controls the addView call below; the inflater itself never attaches,
        // so the root cannot be added twice.
        View root = inflater.inflate(ResIdsAttr.image_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
