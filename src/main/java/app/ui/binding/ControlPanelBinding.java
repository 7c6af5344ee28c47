/*
 * Binds a control panel layout to typed view fields. `inflate` builds the view tree from a layout
 * resource, and `bind` looks up each required child by id, throwing if any is missing. The root
 * `ConstraintLayout` is stored twice: once as the private `rootView` and once as `panelLayout`.
 * One child is an included layout that gets its own nested `TitleBarBinding`. Every field is final
 * and set once in the private constructor, so an instance only exists when every view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ResIdsAttr;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

public final class ControlPanelBinding {
    /**
     * Same object as `panelLayout`; `getRoot` returns it for adding to a container or setting as
     * content.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final View separatorView;

    @NonNull
    public final ConstraintLayout panelLayout;

    /**
     * Nested binding for the included title bar, so the bar's own children are reached through
     * `includedBar` and not as direct fields.
     */
    @NonNull
    public final TitleBarBinding includedBar;

    @NonNull
    public final TextView caption;

    private ControlPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView infoText, @NonNull Button confirmButton, @NonNull TextView messageText, @NonNull View separatorView, @NonNull ConstraintLayout panelLayout, @NonNull TitleBarBinding includedBar, @NonNull TextView caption) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.infoText = infoText;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.separatorView = separatorView;
        this.panelLayout = panelLayout;
        this.includedBar = includedBar;
        this.caption = caption;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place `getRoot` into a
     * container itself.
     */
    @NonNull
    public static ControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControlPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater only for layout params. Attaching happens by hand
        // with `addView` below, so when `attachToParent` is true the parent must be non-null.
        View root = inflater.inflate(ResIdsAttr.resIdUpperM, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children one after another. `id` is set before each lookup, so when any lookup
     * returns null the nested ifs fall through with `id` still naming that first missing view.
     */
    @NonNull
    public static ControlPanelBinding bind(@NonNull View view) {
        int id = ItemIds.itemIdUpperI;
        ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = ItemIds.itemIdUpperP;
            TextView infoText = (TextView) ViewBindings.findChildViewById(view, id);
            if (infoText != null) {
                id = ItemIds.itemIdUpperE0;
                Button confirmButton = (Button) ViewBindings.findChildViewById(view, id);
                if (confirmButton != null) {
                    id = ItemIds.itemIdC0;
                    TextView messageText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (messageText != null) {
                        id = ItemIds.itemIdT1;
                        View separatorView = ViewBindings.findChildViewById(view, id);
                        if (separatorView != null) {
                            // The root is cast only after the first five children are found. A
                            // root that is not a `ConstraintLayout` throws `ClassCastException`
                            // here instead of reaching the error message below.
                            ConstraintLayout panelLayout = (ConstraintLayout) view;

                            id = ItemIds.itemIdT5;
                            View includedBarView = ViewBindings.findChildViewById(view, id);
                            if (includedBarView != null) {
                                // The included layout's root view is handed to
                                // `TitleBarBinding.bind`, which builds the nested binding from
                                // that subtree.
                                TitleBarBinding includedBar = TitleBarBinding.bind(includedBarView);
                                id = ItemIds.itemIdUpperP5;
                                TextView caption = (TextView) ViewBindings.findChildViewById(view, id);
                                if (caption != null) {
                                    // `panelLayout` is passed twice, once as the root and once as
                                    // the public field.
                                    return new ControlPanelBinding(panelLayout, closeButton, infoText, confirmButton, messageText, separatorView, panelLayout, includedBar, caption);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its resource name, which appears in the exception message.
        String missingId = view.getResources().getResourceName(id);
        // The message is the `ByteTransforms` result followed by the resource name of the missing
        // view.
        throw new NullPointerException(ByteTransforms.transform(new byte[] {}, new byte[] {}).concat(missingId));
    }
}
