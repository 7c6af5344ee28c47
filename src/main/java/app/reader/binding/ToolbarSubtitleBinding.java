/*
 * Binds a toolbar layout with a LinearLayout root. bind looks up the divider, the toolbar and the
 * title text in that order, throws a NullPointerException naming the first missing id, and
 * otherwise returns a holder whose fields are all non-null.
 */
package app.reader.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import co.pririno.reader.ViewIds;

public final class ToolbarSubtitleBinding {
    private final LinearLayout rootView;
    public final View divider;
    public final Toolbar toolbar;
    public final TextView titleText;

    private ToolbarSubtitleBinding(LinearLayout linearLayout, View view, Toolbar toolbar2, TextView textView) {
        this.rootView = linearLayout;
        this.divider = view;
        this.toolbar = toolbar2;
        this.titleText = textView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ToolbarSubtitleBinding bind(View view) {
        int i = ViewIds.divider;
        // The divider stays an uncast View, so only the toolbar and title lookups can fail with
        // ClassCastException.
        View dividerView = ViewBindings.findChildViewById(view, i);
        if (dividerView != null) {
            i = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                i = ViewIds.titleText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // The root is cast to LinearLayout only after all three children are found.
                    return new ToolbarSubtitleBinding((LinearLayout) view, dividerView, toolbar, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
