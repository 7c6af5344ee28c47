/*
 * Binds a login layout's views to typed fields. inflate builds the view tree and hands its root to
 * bind. bind looks up each required child by id in a fixed order, wraps the included bar in its
 * own IncludedBarBinding, and either returns a full binding or throws for the first view it can't
 * find. Callers use getRoot as their content and reach the controls through the public fields,
 * which are all set once bind returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.IncludedBarBinding;
import com.google.android.material.textfield.TextInputEditText;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ActivityLoginBinding {
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, because bind passes the cast root for both.
     */
    public final ConstraintLayout rootLayout;

    /**
     * The included bar's binding rather than a View; its inner views come from
     * IncludedBarBinding.bind.
     */
    public final IncludedBarBinding header;

    public final ImageButton backButton;

    public final Button cancelButton;

    public final EditText emailInput;

    public final TextInputEditText passwordInput;

    public final Button loginButton;

    public final Button forgotPasswordButton;

    public final Button registerButton;

    private ActivityLoginBinding(ConstraintLayout rootView, ConstraintLayout rootLayout, IncludedBarBinding header, ImageButton backButton, Button cancelButton, EditText emailInput, TextInputEditText passwordInput, Button loginButton, Button forgotPasswordButton, Button registerButton) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.header = header;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.loginButton = loginButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.registerButton = registerButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root's layout_ attributes are dropped, so layout params come from
     * whatever container it is later added to.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attached during inflation: the parent only provides layout params, and the root is
        // added below at most once. attachToParent set to true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(ResIdsAttr.activityLogin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        int id;
        // Every lookup first stores its id, so a break out of this block leaves id naming the
        // missing view for the message below. The binding is returned only when every lookup
        // succeeds.
        missingId: {
            id = ItemIds.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            IncludedBarBinding header = IncludedBarBinding.bind(headerView);
            id = ItemIds.backButton;
            // findChildViewById searches the root's descendants, and the result is cast to the
            // declared type, so a view with the right id but another class throws
            // ClassCastException.
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = ItemIds.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = ItemIds.emailInput;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }
            id = ItemIds.passwordInput;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }
            id = ItemIds.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            id = ItemIds.forgotPasswordButton;
            Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordButton == null) {
                break missingId;
            }
            id = ItemIds.registerButton;
            Button registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }
            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityLoginBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, header, backButton, cancelButton, emailInput, passwordInput, loginButton, forgotPasswordButton, registerButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For an absent login button, the message ends with the full resource name, whose last
        // part is id/loginButton.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
