/*
 * Binds a bar layout whose root is a ConstraintLayout to typed references for its two buttons.
 * bind looks up each button by id under the given root and stops at the first missing one with a
 * NullPointerException that names its resource. Otherwise it wraps the root, both buttons and the
 * root again as container in a new instance.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;

public final class ButtonBarBinding2 {
    private final ConstraintLayout rootView;

    public final AppCompatButton button1;
    public final AppCompatButton button2;
    public final ConstraintLayout container;

    private ButtonBarBinding2(ConstraintLayout view, AppCompatButton button1, AppCompatButton button2,
                              ConstraintLayout container) {
        this.rootView = view;
        this.button1 = button1;
        this.button2 = button2;
        this.container = container;
    }

    /**
     * Root must be a ConstraintLayout; otherwise the casts below throw ClassCastException, and
     * only after both buttons have been found.
     */
    public static ButtonBarBinding2 bind(View root) {
        int id;

        id = ItemIds.buttonBarButton1;
        AppCompatButton button1 = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (button1 == null) {
            throw nullError(root, id);
        }

        id = ItemIds.buttonBarButton2;
        AppCompatButton button2 = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (button2 == null) {
            throw nullError(root, id);
        }

        // the root view doubles as the container
        ConstraintLayout container = (ConstraintLayout) root;

        return new ButtonBarBinding2((ConstraintLayout) root, button1, button2, container);
    }

    /**
     * Builds the message from a prefix produced by ByteTransforms.transform followed by the full
     * resource name of missingId, so the exception identifies which view was absent.
     */
    private static NullPointerException nullError(View root, int missingId) {
        String missingView = root.getResources().getResourceName(missingId);
        String prefix = ByteTransforms.transform(new byte[]{}, new byte[]{});
        return new NullPointerException(prefix.concat(missingView));
    }
}
