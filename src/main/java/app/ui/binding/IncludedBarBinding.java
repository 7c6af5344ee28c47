/*
 * Binds a bar made of a Toolbar and a title TextView. It has no inflate, so callers pass an
 * already inflated view to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import life.readerui.ItemIds;

public final class IncludedBarBinding {

    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView title;

    private IncludedBarBinding(LinearLayout rootView, Toolbar toolbar, TextView title) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static IncludedBarBinding bind(View rootView) {
        // The toolbar is checked first. id only moves on after a success, so if both lookups fail
        // the message names the toolbar.
        int id = ItemIds.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = ItemIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                // The root must be a LinearLayout, or the cast throws.
                return new IncludedBarBinding((LinearLayout) rootView, toolbar, title);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
