/*
 * Binds an input-form layout to typed references for its header controls, check box, five
 * dividers, text fields and their layouts, and a nested title bar. inflate builds the tree from
 * ResIdsAttr.inputForm and passes it to bind. bind makes nineteen id lookups in a fixed order,
 * each nested inside the success of the previous one. The root's own cast sits between the fourth
 * edit field and the second input layout. The title-bar view is handed to TitleBarBinding.bind
 * only after every other view has been found. The first missing view ends the chain in a single
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class InputFormBinding {
    /**
     * Same object as container: the constructor receives the cast root for both parameters, so
     * getRoot and container return one view.
     */
    private final ConstraintLayout rootView;

    public final ImageButton backButton;
    public final TextView titleText;
    public final Button actionButton;
    public final AppCompatCheckBox checkBox;
    public final TextView subtitleText;
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final TextInputLayout inputLayout;
    public final EditText editText;
    public final EditText editText2;
    public final TextInputEditText editText3;
    public final TextInputEditText editText4;
    public final ConstraintLayout container;
    public final TextInputLayout inputLayout2;
    public final TextInputLayout inputLayout3;
    public final TextInputLayout inputLayout4;
    /**
     * Holds the result of TitleBarBinding.bind applied to the title-bar view found under this
     * root.
     */
    public final TitleBarBinding innerBinding;

    private InputFormBinding(ConstraintLayout view, ImageButton backButton, TextView titleText, Button actionButton,
                             AppCompatCheckBox checkBox, TextView subtitleText,
                             View divider1, View divider2, View divider3, View divider4, View divider5,
                             TextInputLayout inputLayout, EditText editText, EditText editText2,
                             TextInputEditText editText3, TextInputEditText editText4,
                             ConstraintLayout container, TextInputLayout inputLayout2, TextInputLayout inputLayout3,
                             TextInputLayout inputLayout4, TitleBarBinding innerBinding) {
        this.rootView = view;
        this.backButton = backButton;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.checkBox = checkBox;
        this.subtitleText = subtitleText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.inputLayout = inputLayout;
        this.editText = editText;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.container = container;
        this.inputLayout2 = inputLayout2;
        this.inputLayout3 = inputLayout3;
        this.inputLayout4 = inputLayout4;
        this.innerBinding = innerBinding;
    }

    /**
     * Inflates without a parent, leaving the form detached and without parent layout parameters.
     */
    public static InputFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated with attachToRoot false and attached by hand when attach is true. Parent must then
     * be non-null, because addView is called on it.
     */
    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(ResIdsAttr.inputForm, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    /**
     * A view whose id exists but whose type differs from the expected cast throws
     * ClassCastException at that cast, not the NullPointerException at the end.
     */
    public static InputFormBinding bind(View root) {
        int id;
        // id is reassigned before each lookup and left untouched after a miss, so the throw
        // reports the first missing view. For example, if backButton through divider2 are found
        // but divider3 is absent, id equals ItemIds.inputFormDivider3 at the throw.
        id = ItemIds.inputFormBackButton; ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(root, id);
        if (backButton != null) {
            id = ItemIds.inputFormTitleText; TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = ItemIds.inputFormActionButton; Button actionButton = (Button) ViewBindings.findChildViewById(root, id);
                if (actionButton != null) {
                    id = ItemIds.inputFormCheckBox; AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(root, id);
                    if (checkBox != null) {
                        id = ItemIds.inputFormSubtitleText; TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (subtitleText != null) {
                            // The dividers are kept as plain View, so any view type with these ids
                            // is accepted; only their presence is checked.
                            id = ItemIds.inputFormDivider1; View divider1 = ViewBindings.findChildViewById(root, id);
                            if (divider1 != null) {
                                id = ItemIds.inputFormDivider2; View divider2 = ViewBindings.findChildViewById(root, id);
                                if (divider2 != null) {
                                    id = ItemIds.inputFormDivider3; View divider3 = ViewBindings.findChildViewById(root, id);
                                    if (divider3 != null) {
                                        id = ItemIds.inputFormDivider4; View divider4 = ViewBindings.findChildViewById(root, id);
                                        if (divider4 != null) {
                                            id = ItemIds.inputFormDivider5; View divider5 = ViewBindings.findChildViewById(root, id);
                                            if (divider5 != null) {
                                                id = ItemIds.inputFormInputLayout; TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id);
                                                if (inputLayout != null) {
                                                    id = ItemIds.inputFormEditText; EditText editText = (EditText) ViewBindings.findChildViewById(root, id);
                                                    if (editText != null) {
                                                        id = ItemIds.inputFormEditText2; EditText editText2 = (EditText) ViewBindings.findChildViewById(root, id);
                                                        if (editText2 != null) {
                                                            id = ItemIds.inputFormEditText3; TextInputEditText editText3 = (TextInputEditText) ViewBindings.findChildViewById(root, id);
                                                            if (editText3 != null) {
                                                                id = ItemIds.inputFormEditText4; TextInputEditText editText4 = (TextInputEditText) ViewBindings.findChildViewById(root, id);
                                                                if (editText4 != null) {
                                                                    // The root itself serves as container, so no lookup
                                                                    // happens here. A root that is not a
                                                                    // ConstraintLayout fails with ClassCastException at
                                                                    // this point, before the remaining input layouts are
                                                                    // looked up.
                                                                    ConstraintLayout container = (ConstraintLayout) root;
                                                                    id = ItemIds.inputFormInputLayout2; TextInputLayout inputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(root, id);
                                                                    if (inputLayout2 != null) {
                                                                        id = ItemIds.inputFormInputLayout3; TextInputLayout inputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(root, id);
                                                                        if (inputLayout3 != null) {
                                                                            id = ItemIds.inputFormInputLayout4; TextInputLayout inputLayout4 = (TextInputLayout) ViewBindings.findChildViewById(root, id);
                                                                            if (inputLayout4 != null) {
                                                                                // The title bar is looked up like the other views;
                                                                                // if it is absent, control reaches the same throw
                                                                                // with id set to ItemIds.inputFormTitleBar.
                                                                                id = ItemIds.inputFormTitleBar;
                                                                                View titleBar = ViewBindings.findChildViewById(root, id);
                                                                                if (titleBar != null) {
                                                                                    // Any exception from binding the nested title bar
                                                                                    // propagates directly out of TitleBarBinding.bind
                                                                                    // instead of reaching the throw below.
                                                                                    TitleBarBinding inner = TitleBarBinding.bind(titleBar);
                                                                                    // container is passed twice, once as the root view
                                                                                    // and once as the container field.
                                                                                    return new InputFormBinding(container, backButton, titleText, actionButton, checkBox, subtitleText,
                                                                                            divider1, divider2, divider3, divider4, divider5, inputLayout, editText, editText2,
                                                                                            editText3, editText4, container, inputLayout2, inputLayout3, inputLayout4, inner);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a failed null check. The message is the ByteTransforms.transform
        // prefix followed by the full resource name of id.
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() { return rootView; }
}
