/*
 * Binds a layout with a `LinearLayout` root containing a toolbar, a title text and a `WebView`.
 * `inflate` builds the tree from a layout resource and `bind` looks up the three children in
 * order. A missing child stops the chain and raises an exception naming that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import life.readerui.ResIdsAttr;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

/**
 * The toolbar here is a direct AppCompat `Toolbar` field. The web reader binding instead wraps the
 * same id in a nested `TitleBarBinding`.
 */
public final class WebToolbarBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final WebView webView;

    /**
     * All arguments come from `bind`, which checks each for null before calling.
     */
    private WebToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView titleText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.webView = webView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached; the caller attaches `getRoot` where needed.
     */
    @NonNull
    public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens through `addView` after a detached inflate, so `attachToParent` true
        // needs a non-null parent.
        View root = inflater.inflate(ResIdsAttr.resIdUpperN, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * `id` holds the id of the view being looked up. If the title is missing, the toolbar lookup
     * has succeeded and `id` is `itemIdP5` when the chain falls through.
     */
    @NonNull
    public static WebToolbarBinding bind(@NonNull View view) {
        int id = ItemIds.itemIdJ5;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            id = ItemIds.itemIdP5;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ItemIds.itemIdA8;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    // The root is cast to `LinearLayout` only after all three children are found.
                    return new WebToolbarBinding((LinearLayout) view, toolbar, titleText, webView);
                }
            }
        }
        // The resource name of the failing id, appended to the `ByteTransforms` result, forms the
        // exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
