/*
 * Binds the toolbar_header layout: a LinearLayout root holding a content layout, a Toolbar, and
 * title and subtitle text views. inflate produces the tree and bind resolves the four children by
 * id in a fixed order. Binding aborts with a NullPointerException naming the first missing id, so
 * a successful result has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import androidx.viewbinding.ViewBindings;

public final class ToolbarHeaderBinding {
    private final LinearLayout root;

    public final LinearLayout contentLayout;

    public final TextView subtitleView;

    public final Toolbar toolbar;

    public final TextView titleView;

    private ToolbarHeaderBinding(LinearLayout root, LinearLayout contentLayout,
            TextView subtitleView, Toolbar toolbar, TextView titleView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    /**
     * Order matters for the error only: content layout, toolbar, title, subtitle, so a layout
     * lacking both toolbar and title reports toolbar. The toolbar and toolbar_title ids are the
     * same ones EditToolbarBinding looks up.
     */
    public static ToolbarHeaderBinding bind(View view) {
        // Stops at the first child view that is missing and reports its id.
        int id;
        missingId: {
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, ItemIds.header_content);
            if (contentLayout == null) {
                id = ItemIds.header_content;
                break missingId;
            }

            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, ItemIds.toolbar);
            if (toolbar == null) {
                id = ItemIds.toolbar;
                break missingId;
            }

            TextView titleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.toolbar_title);
            if (titleView == null) {
                id = ItemIds.toolbar_title;
                break missingId;
            }

            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.header_subtitle);
            if (subtitleView == null) {
                id = ItemIds.header_subtitle;
                break missingId;
            }

            // The root itself is not looked up; it is cast to LinearLayout here, after all four
            // children were found.
            return new ToolbarHeaderBinding((LinearLayout) view, contentLayout, subtitleView, toolbar,
                    titleView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }

    public static ToolbarHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the root, while attachToParent alone decides whether
        // it is added to parent.
        View root = inflater.inflate(ResIdsAttr.toolbar_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
