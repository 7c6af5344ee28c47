package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.readerui.StringFog;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the toolbar layout.
 * Exposes the root layout and the bound child views.
 */
public final class ToolbarBinding {
    /** Root layout of the toolbar view. */
    @NonNull
    private final LinearLayout rootLayout;

    /** Toolbar back button. */
    @NonNull
    public final AppCompatImageView backButton;

    /** Toolbar view. */
    @NonNull
    public final Toolbar toolbar;

    /** Toolbar title text view. */
    @NonNull
    public final TextView titleText;

    private ToolbarBinding(@NonNull LinearLayout rootLayout,
                           @NonNull AppCompatImageView backButton,
                           @NonNull Toolbar toolbar,
                           @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates the toolbar view without parent attachment.
     *
     * @param inflater layout inflater
     * @return new binding instance
     */
    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Inflates the toolbar view and optionally attaches it to the parent.
     *
     * @param inflater layout inflater
     * @param parent optional parent for layout params
     * @param attachToParent whether to attach to the parent
     * @return new binding instance
     */
    @NonNull
    public static ToolbarBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View inflatedView = inflater.inflate(ResIdsAttr.toolbar_view, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    /**
     * Binds an existing view hierarchy to this binding.
     *
     * @param view root view of a toolbar view
     * @return bound instance
     */
    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        int viewId = ItemIds.back_button;
        // Resolve each binding slot and validate presence
        AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(view, viewId);
        if (back != null) {
            viewId = ItemIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, viewId);
            if (toolbar != null) {
                viewId = ItemIds.title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (title != null) {
                    return new ToolbarBinding((LinearLayout) view, back, toolbar, title);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException(StringFog.decrypt(new byte[] { }, new byte[] { }).concat(resourceName));
    }
}
