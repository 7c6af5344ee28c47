/*
 * Binds the icon_row layout: inflate creates the tree and bind collects three image views and a
 * label beneath a ConstraintLayout root into a holder with final fields. Binding is
 * all-or-nothing; the first absent id ends it with a NullPointerException whose message ends with
 * that id's resource name.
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

public final class IconRowBinding {
    private final ConstraintLayout root;

    public final TextView labelView;

    public final ImageView iconEnd;

    public final ImageView iconMiddle;

    public final ImageView iconStart;

    private IconRowBinding(ConstraintLayout root, TextView labelView,
            ImageView iconEnd, ImageView iconMiddle,
            ImageView iconStart) {
        this.root = root;
        this.labelView = labelView;
        this.iconEnd = iconEnd;
        this.iconMiddle = iconMiddle;
        this.iconStart = iconStart;
    }

    /**
     * Lookups run start icon, middle icon, end icon, label, which differs from the constructor's
     * parameter order, so any reordering must keep each variable passed to its matching slot. The
     * start icon is found under the shared id icon, not a row-specific one.
     */
    public static IconRowBinding bind(View view) {
        // Stops at the first child view that is missing and reports its id.
        int id;
        missingId: {
            ImageView iconStart = (ImageView) ViewBindings.findChildViewById(view, ItemIds.icon);
            if (iconStart == null) {
                id = ItemIds.icon;
                break missingId;
            }

            ImageView iconMiddle = (ImageView) ViewBindings.findChildViewById(view, ItemIds.row_icon_middle);
            if (iconMiddle == null) {
                id = ItemIds.row_icon_middle;
                break missingId;
            }

            ImageView iconEnd = (ImageView) ViewBindings.findChildViewById(view, ItemIds.row_icon_end);
            if (iconEnd == null) {
                id = ItemIds.row_icon_end;
                break missingId;
            }

            TextView labelView = (TextView) ViewBindings.findChildViewById(view, ItemIds.row_label);
            if (labelView == null) {
                id = ItemIds.row_label;
                break missingId;
            }

            return new IconRowBinding((ConstraintLayout) view, labelView, iconEnd, iconMiddle,
                    iconStart);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }

    public static IconRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps its layout params while letting
        // attachToParent decide whether addView runs; the root is then bound the same way as any
        // externally inflated view.
        View root = inflater.inflate(ResIdsAttr.icon_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
