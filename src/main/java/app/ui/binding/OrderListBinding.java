/*
 * Plain view binding for the order list layout. inflate builds the view tree and hands it to bind,
 * which looks up each required child by id. bind either wraps them all in one object or throws,
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import life.readerui.ResIdsAttr;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;

public final class OrderListBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final AppCompatTextView titleView;

    public final AppCompatTextView emptyView;

    public final AppCompatTextView footerView;

    private OrderListBinding(ConstraintLayout rootView, RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout, AppCompatTextView titleView,
            AppCompatTextView emptyView, AppCompatTextView footerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.emptyView = emptyView;
        this.footerView = footerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OrderListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent's layout params still apply, then adds the root
        // itself when asked. parent must be non-null in that case, or addView throws.
        View root = inflater.inflate(ResIdsAttr.orderListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderListBinding bind(View rootView) {
        int id;
        // Each step stores its id before the lookup, so breaking out leaves id holding the id of
        // the missing child. Lookups run in this order and stop at the first failure.
        missingId: {
            id = ItemIds.orderList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ItemIds.orderRefresh;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ItemIds.orderTitle;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ItemIds.orderEmpty;
            AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = ItemIds.orderFooter;
            AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a layout with another root type fails here
            // with a ClassCastException.
            return new OrderListBinding((ConstraintLayout) rootView, recyclerView, refreshLayout,
                    titleView, emptyView, footerView);
        }
        // The exception message ends with the missing view's resource name, which getResourceName
        // resolves from the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
