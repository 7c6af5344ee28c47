package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ItemIds;
import life.readerui.StringFog;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the button pair layout.
 * Holds access to the root layout and two buttons.
 */
public final class ButtonPairBinding {
    /** Root layout of the button pair view. */
    @NonNull
    private final ConstraintLayout rootLayout;

    /** Primary action button. */
    @NonNull
    public final Button primaryButton;

    /** Secondary action button. */
    @NonNull
    public final Button secondaryButton;

    /** Action container layout. */
    @NonNull
    public final ConstraintLayout container;

    private ButtonPairBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull Button primaryButton,
                              @NonNull Button secondaryButton,
                              @NonNull ConstraintLayout container) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.container = container;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Binds an existing view hierarchy to this binding.
     *
     * @param view root view of a button pair view
     * @return bound instance
     */
    @NonNull
    public static ButtonPairBinding bind(@NonNull View view) {
        int viewId = ItemIds.primary_button;
        // Resolve each binding slot and validate presence
        Button primary = (Button) ViewBindings.findChildViewById(view, viewId);
        if (primary != null) {
            viewId = ItemIds.secondary_button;
            Button secondary = (Button) ViewBindings.findChildViewById(view, viewId);
            if (secondary != null) {
                ConstraintLayout container = (ConstraintLayout) view;
                return new ButtonPairBinding(container, primary, secondary, container);
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException(StringFog.decrypt(new byte[] { }, new byte[] { }).concat(resourceName));
    }
}
