/*
 * Performs the same three lookups as ToolbarSubtitleBinding (divider, toolbar and titleText, in
 * that order) against a LinearLayout root, and throws a NullPointerException naming the first id
 * not found.
 */
package app.reader.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import co.pririno.reader.ViewIds;

public final class ToolbarTitleBinding {
    private final LinearLayout rootView;
    public final View divider;
    public final Toolbar toolbar;
    public final TextView titleText;

    private ToolbarTitleBinding(LinearLayout linearLayout, View view, Toolbar toolbar2, TextView textView) {
        this.rootView = linearLayout;
        this.divider = view;
        this.toolbar = toolbar2;
        this.titleText = textView;
    }

    /**
     * Each lookup is nested inside the previous null check, and i is reassigned before each one.
     * For example, if the toolbar is missing, the message names the toolbar id and titleText is
     * never looked up.
     */
    public static ToolbarTitleBinding bind(View view) {
        int i = ViewIds.divider;
        View dividerView = ViewBindings.findChildViewById(view, i);
        if (dividerView != null) {
            i = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                i = ViewIds.titleText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    return new ToolbarTitleBinding((LinearLayout) view, dividerView, toolbar, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
