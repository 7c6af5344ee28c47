/*
 * Wraps an inflated icon-bar layout in a holder of typed references. bind looks up three image
 * children of the given root by id, in the order icon1, icon2, icon3, and passes them with the
 * root, cast to LinearLayout, to the private constructor. The first lookup that returns null ends
 * the chain with a NullPointerException naming that id's resource.
 */
package app.reader.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;

import co.pririno.reader.ViewIds;

public final class IconBarBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;

    private IconBarBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3) {
        this.rootView = linearLayout;
        this.icon1 = appCompatImageView;
        this.icon2 = appCompatImageView2;
        this.icon3 = appCompatImageView3;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static IconBarBinding bind(View view) {
        // i always holds the id of the lookup in progress, so the throw below names the exact
        // child that was missing.
        int i = ViewIds.icon1;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = ViewIds.icon2;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView2 != null) {
                i = ViewIds.icon3;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (appCompatImageView3 != null) {
                    // The root is cast only after all three children are found, so a root that is
                    // not a LinearLayout throws ClassCastException instead of the missing-view
                    // error.
                    return new IconBarBinding((LinearLayout) view, appCompatImageView, appCompatImageView2, appCompatImageView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
