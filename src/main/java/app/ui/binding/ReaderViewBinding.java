/*
 * Holds the seven views of the reader screen, all found by id: back, share and settings image
 * buttons, an action button, the toolbar, its title and a WebView. inflate builds the layout
 * detached, adds it to the parent only when requested, and passes the root to bind. bind looks the
 * views up one by one in that nested order and returns a holder only if all seven are found.
 * Otherwise it throws a NullPointerException whose message ends with the resource name of the
 * first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

import androidx.viewbinding.ViewBindings;

public final class ReaderViewBinding {

    /**
     * Root of the inflated layout, returned by getRoot; it must be a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageButton backButton;

    public final Button actionButton;

    public final ImageButton shareButton;

    public final ImageButton settingsButton;

    public final Toolbar toolbar;

    public final TextView titleView;

    public final WebView webView;

    private ReaderViewBinding(ConstraintLayout rootView, ImageButton backButton, Button actionButton,
            ImageButton shareButton, ImageButton settingsButton, Toolbar toolbar, TextView titleView,
            WebView webView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.shareButton = shareButton;
        this.settingsButton = settingsButton;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReaderViewBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static ReaderViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; when attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(ResIdsAttr.readerView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReaderViewBinding bind(View rootView) {
        // id tracks the lookup in progress; for example, if backButton and actionButton are found
        // but shareButton is not, the exception names shareButton's id.
        int id = ItemIds.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = ItemIds.actionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = ItemIds.shareButton;
                ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                if (shareButton != null) {
                    id = ItemIds.settingsButton;
                    ImageButton settingsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (settingsButton != null) {
                        id = ItemIds.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            id = ItemIds.titleView;
                            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = ItemIds.webView;
                                WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                                if (webView != null) {
                                    // Reached only when every one of the seven lookups succeeded.
                                    return new ReaderViewBinding((ConstraintLayout)rootView, backButton, actionButton,
                                            shareButton, settingsButton, toolbar, titleView, webView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the last assigned id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
