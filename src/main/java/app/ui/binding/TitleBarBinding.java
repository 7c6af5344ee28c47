/*
 * Finds a title bar's toolbar and title view under a LinearLayout root. If either is missing, bind
 * throws NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding {

    // Views
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView titleView;

    private TitleBarBinding(LinearLayout rootView, final Toolbar toolbar, final TextView titleView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }
    public static TitleBarBinding bind(View rootView) {
        final Toolbar toolbar;
        final TextView titleView;
        int id;
        do {
            // The toolbar is checked first, so when both views are missing the message names the
            // toolbar's id.
            id = ItemIds.itemIdToolbar;
            toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break;
            }
            id = ItemIds.itemIdTitle;
            titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break;
            }
            // rootView is cast, not searched for, so it must be a LinearLayout or a
            // ClassCastException follows.
            return new TitleBarBinding(
            (LinearLayout) rootView,
            toolbar,
            titleView
        );
        } while (false);
        // id still holds the id of the view that was not found; getResourceName throws if the
        // resources do not know that id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.decode(new byte[]{},
                new byte[]{}).concat(resourceName));
    }
}
