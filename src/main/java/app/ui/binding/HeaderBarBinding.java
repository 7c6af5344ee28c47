/*
 * Finds a header's toolbar, icon and title views under a LinearLayout root and returns them as one
 * holder; getRoot gives back that root. bind checks the three ids in order and throws
 * NullPointerException carrying the resource name of the first view it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import androidx.viewbinding.ViewBindings;

public final class HeaderBarBinding {

    // Views
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ImageView iconView;
    public final TextView titleView;

    private HeaderBarBinding(LinearLayout rootView, final Toolbar toolbar, final ImageView iconView, final TextView titleView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderBarBinding bind(View rootView) {
        final Toolbar toolbar;
        final ImageView iconView;
        final TextView titleView;
        int id;
        // The do-while(false) runs once and acts as a block that can be exited with break: each
        // failed lookup breaks out while id still holds that view's id.
        do {
            id = ItemIds.itemIdHeaderToolbar;
            toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break;
            }
            id = ItemIds.itemIdHeaderIcon;
            iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break;
            }
            id = ItemIds.itemIdHeaderTitle;
            titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break;
            }
            // The root is cast, not searched for, so a root that is not a LinearLayout throws
            // ClassCastException even after all three views were found.
            return new HeaderBarBinding(
            (LinearLayout) rootView,
            toolbar,
            iconView,
            titleView
        );
        } while (false);
        // getResourceName turns the missing id into its name; it throws
        // Resources.NotFoundException if the id is unknown to the resources.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.decode(new byte[]{},
                new byte[]{}).concat(resourceName));
    }
}
