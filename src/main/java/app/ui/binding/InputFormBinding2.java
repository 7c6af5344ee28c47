/*
 * Binds the input_form layout, a form with a title, an action button, two dividers, an input field
 * inside a TextInputLayout, a helper row and an included title bar. bind resolves each child by id
 * in a fixed order, stops at the first one missing with a NullPointerException carrying its
 * resource name, and nests a TitleBarBinding for the included bar. The root ConstraintLayout is
 * stored twice, as root and as formLayout, so both refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import androidx.viewbinding.ViewBindings;

public final class InputFormBinding2 {
    private final ConstraintLayout root;

    public final Button actionButton;

    public final ConstraintLayout formLayout;

    public final LinearLayout helperRow;

    public final EditText inputField;

    public final TextInputLayout inputLayout;

    public final TitleBarBinding includedBar;

    public final TextView titleView;

    public final View dividerBottom;

    public final View dividerTop;

    private InputFormBinding2(ConstraintLayout root, Button actionButton,
            ConstraintLayout formLayout, LinearLayout helperRow,
            EditText inputField, TextInputLayout inputLayout,
            TitleBarBinding includedBar, TextView titleView,
            View dividerBottom, View dividerTop) {
        this.root = root;
        this.actionButton = actionButton;
        this.formLayout = formLayout;
        this.helperRow = helperRow;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.includedBar = includedBar;
        this.titleView = titleView;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
    }

    /**
     * Every lookup goes through findChildViewById, which only searches below the root; that is why
     * formLayout is taken from the root view itself instead of being looked up.
     */
    public static InputFormBinding2 bind(View view) {
        // Stops at the first child view that is missing and reports its id.
        int id;
        missingId: {
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.form_title);
            if (titleView == null) {
                id = ItemIds.form_title;
                break missingId;
            }

            Button actionButton = (Button) ViewBindings.findChildViewById(view, ItemIds.form_action);
            if (actionButton == null) {
                id = ItemIds.form_action;
                break missingId;
            }

            // Dividers are kept as plain View, so no cast can fail for them; only their presence
            // is checked.
            View dividerTop = ViewBindings.findChildViewById(view, ItemIds.divider_top);
            if (dividerTop == null) {
                id = ItemIds.divider_top;
                break missingId;
            }

            View dividerBottom = ViewBindings.findChildViewById(view, ItemIds.divider_bottom);
            if (dividerBottom == null) {
                id = ItemIds.divider_bottom;
                break missingId;
            }

            EditText inputField = (EditText) ViewBindings.findChildViewById(view, ItemIds.form_input);
            if (inputField == null) {
                id = ItemIds.form_input;
                break missingId;
            }

            LinearLayout helperRow = (LinearLayout) ViewBindings.findChildViewById(view, ItemIds.form_helper_row);
            if (helperRow == null) {
                id = ItemIds.form_helper_row;
                break missingId;
            }

            // This cast runs only after six lookups have succeeded, so a wrong root type surfaces
            // as ClassCastException once those children exist.
            ConstraintLayout formLayout = (ConstraintLayout) view;

            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, ItemIds.form_input_layout);
            if (inputLayout == null) {
                id = ItemIds.form_input_layout;
                break missingId;
            }

            View includedBar = ViewBindings.findChildViewById(view, ItemIds.form_title_bar);
            if (includedBar == null) {
                id = ItemIds.form_title_bar;
                break missingId;
            }
            // The included bar's own children are bound here; any exception TitleBarBinding.bind
            // throws propagates unchanged out of this method.
            TitleBarBinding binding_includedBar = TitleBarBinding.bind(includedBar);

            // Argument order follows the constructor, not the lookup order above; swapping the two
            // dividers would still compile, since both are View.
            return new InputFormBinding2(formLayout, actionButton, formLayout,
                    helperRow, inputField, inputLayout, binding_includedBar, titleView,
                    dividerBottom, dividerTop);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }

    public static InputFormBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InputFormBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent, null when called from the one-argument overload, only supplies layout
        // params; the root is attached below solely when attachToParent is true.
        View root = inflater.inflate(ResIdsAttr.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
