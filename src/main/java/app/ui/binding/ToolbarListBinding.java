/*
 * View binding for a layout with a toolbar over a titled list. The inflate overloads create the
 * tree and pass it to bind, which looks up five children by id and returns them together, or
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import life.readerui.ResIdsAttr;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;

public final class ToolbarListBinding {
    private final LinearLayout rootLayout;

    public final TextView titleView;

    public final LinearLayout contentLayout;

    public final RecyclerView recyclerView;

    public final FrameLayout frameLayout;

    public final Toolbar toolbar;

    private ToolbarListBinding(LinearLayout rootLayout, TextView titleView,
            LinearLayout contentLayout, RecyclerView recyclerView,
            FrameLayout frameLayout, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent until the caller adds it somewhere.
     */
    public static ToolbarListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView instead of by the inflater, so parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(ResIdsAttr.toolbarListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarListBinding bind(View rootView) {
        int id;
        // Setting id before each lookup lets the code after this block report exactly which child
        // was missing. For example, if the title, content, list and frame exist but the toolbar
        // does not, id is ItemIds.toolbar there.
        missingId: {
            id = ItemIds.listTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ItemIds.listContent;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ItemIds.listRecycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ItemIds.listFrame;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = ItemIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout; it becomes the value returned by getRoot.
            return new ToolbarListBinding((LinearLayout) rootView, titleView, contentLayout, recyclerView,
                    frameLayout, toolbar);
        }
        // Resolves the failing id to its resource name for the end of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
