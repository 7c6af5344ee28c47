/*
 * Binds a panel layout, a LinearLayout holding a grid and a footer, to typed references. inflate
 * builds the tree from ResIdsAttr.gridPanel2 and passes it to bind, which finds the grid first and
 * the footer second. A missing view aborts with a NullPointerException carrying its resource name,
 * so a panel lacking both views reports only the grid.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class GridPanelBinding2 {
    private final LinearLayout rootView;

    public final GridView gridView;
    public final LinearLayout footer;

    private GridPanelBinding2(LinearLayout view, GridView gridView, LinearLayout footer) {
        this.rootView = view;
        this.gridView = gridView;
        this.footer = footer;
    }

    /**
     * Inflates without a parent, leaving the panel detached and without parent layout parameters.
     */
    public static GridPanelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GridPanelBinding2 inflate(LayoutInflater inflater,
                                            ViewGroup parent,
                                            boolean attachToParent) {
        // Inflated unattached, so the optional parent only provides layout parameters; the
        // explicit addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(ResIdsAttr.gridPanel2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridPanelBinding2 bind(View root) {
        int id;

        id = ItemIds.gridPanelGridView;
        GridView gridView = (GridView) ViewBindings.findChildViewById(root, id);
        if (gridView == null) {
            throw nullError(root, id);
        }

        id = ItemIds.gridPanelFooter;
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (footer == null) {
            throw nullError(root, id);
        }

        // The root cast throws ClassCastException if the layout root is not a LinearLayout.
        return new GridPanelBinding2((LinearLayout) root, gridView, footer);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * The message is the ByteTransforms.transform prefix joined to the resource name of missingId.
     */
    private static NullPointerException nullError(View root, int missingId) {
        String missingView = root.getResources().getResourceName(missingId);
        String prefix = ByteTransforms.transform(new byte[]{}, new byte[]{});
        return new NullPointerException(prefix.concat(missingView));
    }
}
