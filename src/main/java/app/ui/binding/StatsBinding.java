/*
 * Looks up a stats card's title, subtitle and value text views under the given root and wraps
 * them, using the root itself as both rootView and contentLayout. bind throws NullPointerException
 * with the resource name of the first id it cannot find. The root must be a ConstraintLayout or
 * the cast fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import androidx.viewbinding.ViewBindings;

public final class StatsBinding {

    // Views
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final TextView valueView;

    private StatsBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, final TextView titleView, final TextView subtitleView, final androidx.constraintlayout.widget.ConstraintLayout contentLayout, final TextView valueView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentLayout = contentLayout;
        this.valueView = valueView;
    }
    public static StatsBinding bind(View rootView) {
        final TextView titleView;
        final TextView subtitleView;
        final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
        final TextView valueView;
        int id;
        // The do-while(false) runs once and can be exited with break; each failed lookup leaves id
        // holding the id of the missing view.
        do {
            id = ItemIds.itemIdStatsTitle;
            titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break;
            }
            id = ItemIds.itemIdStatsSubtitle;
            subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break;
            }
            // The root is reused as contentLayout rather than searched for; a root that is not a
            // ConstraintLayout throws ClassCastException here, before the value lookup.
            contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
            id = ItemIds.itemIdStatsValue;
            valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break;
            }
            // contentLayout is passed twice, so getRoot-style access and the public field refer to
            // the same view.
            return new StatsBinding(
            contentLayout,
            titleView,
            subtitleView,
            contentLayout,
            valueView
        );
        } while (false);
        // getResourceName turns the missing id into its name, which is appended to the string
        // ByteTransforms.decode returns.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
