/*
 * Binds the help screen: a Toolbar, a WebView and a feedback Button under a LinearLayout root.
 * inflate takes the layout id from ResIdsAttr and the view ids from ItemIds. bind nests one null
 * check per view and builds the binding only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class HelpBinding {

    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final WebView webView;
    public final Button feedbackButton;

    private HelpBinding(LinearLayout rootView, Toolbar toolbar, WebView webView, Button feedbackButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
        this.feedbackButton = feedbackButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HelpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached even when attaching is requested. The root is then
        // added by hand, so bind always gets the layout root.
        View root = inflater.inflate(ResIdsAttr.helpLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HelpBinding bind(View rootView) {
        // id always holds the last id searched, so when a nested check fails the message below
        // names that view. For example, a missing webView leaves id at ItemIds.webView.
        int id = ItemIds.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = ItemIds.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                id = ItemIds.feedbackButton;
                Button feedbackButton = ViewBindings.findChildViewById(rootView, id);
                if (feedbackButton != null) {
                    return new HelpBinding((LinearLayout) rootView, toolbar, webView, feedbackButton);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
