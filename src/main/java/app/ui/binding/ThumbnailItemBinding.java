/*
 * Binds the item_thumbnail layout into a holder for its ConstraintLayout root, an icon, a subtitle
 * and a title. inflate builds the tree and calls bind, which checks each id in turn and throws a
 * NullPointerException naming the first one absent, so a returned object never has a null field.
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

public final class ThumbnailItemBinding {
    private final ConstraintLayout root;

    public final ImageView iconView;

    public final TextView subtitleView;

    public final TextView titleView;

    private ThumbnailItemBinding(ConstraintLayout root, ImageView iconView, TextView subtitleView, TextView titleView) {
        this.root = root;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public static ThumbnailItemBinding bind(View view) {
        // Stops at the first child view that is missing and reports its id.
        int id;
        missingId: {
            // The icon is found by the shared id icon; with several matches findViewById returns
            // the first in traversal order, so only that view is bound.
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, ItemIds.icon);
            if (iconView == null) {
                id = ItemIds.icon;
                break missingId;
            }

            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.thumbnail_subtitle);
            if (subtitleView == null) {
                id = ItemIds.thumbnail_subtitle;
                break missingId;
            }

            TextView titleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.thumbnail_title);
            if (titleView == null) {
                id = ItemIds.thumbnail_title;
                break missingId;
            }

            return new ThumbnailItemBinding((ConstraintLayout) view, iconView, subtitleView,
                    titleView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }

    public static ThumbnailItemBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the tree is built unattached and bound as is.
        return inflate(inflater, null, false);
    }

    public static ThumbnailItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the addView below is the only attachment, performed when
        // attachToParent is true.
        View root = inflater.inflate(ResIdsAttr.item_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
