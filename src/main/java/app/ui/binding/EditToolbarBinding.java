/*
 * Binds the views of the edit_toolbar layout: inflate builds the view tree and hands it to bind,
 * which looks up eight child views by id and wraps them with the root in a holder of final fields.
 * Lookups run in a fixed order, and the first missing one aborts binding with a
 * NullPointerException naming that resource id. Callers therefore get either an object with every
 * field non-null or no object at all. The root must be a LinearLayout, since bind casts it
 * unconditionally.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import androidx.viewbinding.ViewBindings;

public final class EditToolbarBinding {
    private final LinearLayout root;

    public final AppCompatEditText inputField;

    public final EditText plainInputField;

    public final ConstraintLayout contentLayout;

    public final TextView leftLabel;

    public final TextView rightLabel;

    public final TextView subtitleView;

    public final Toolbar toolbar;

    public final TextView titleView;

    private EditToolbarBinding(LinearLayout root, AppCompatEditText inputField,
            EditText plainInputField, ConstraintLayout contentLayout,
            TextView leftLabel, TextView rightLabel,
            TextView subtitleView, Toolbar toolbar, TextView titleView) {
        this.root = root;
        this.inputField = inputField;
        this.plainInputField = plainInputField;
        this.contentLayout = contentLayout;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches beneath the given view's
     * children and never matches the view itself, so a view that is not a ViewGroup fails at the
     * first id, edit_input. The labeled block lets every failure branch share one exit that
     * records the offending id.
     */
    public static EditToolbarBinding bind(View view) {
        // Stops at the first child view that is missing and reports its id.
        int id;
        missingId: {
            AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(view, ItemIds.edit_input);
            if (inputField == null) {
                id = ItemIds.edit_input;
                break missingId;
            }

            EditText plainInputField = (EditText) ViewBindings.findChildViewById(view, ItemIds.edit_plain_input);
            if (plainInputField == null) {
                id = ItemIds.edit_plain_input;
                break missingId;
            }

            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, ItemIds.edit_content);
            if (contentLayout == null) {
                id = ItemIds.edit_content;
                break missingId;
            }

            TextView leftLabel = (TextView) ViewBindings.findChildViewById(view, ItemIds.edit_left_label);
            if (leftLabel == null) {
                id = ItemIds.edit_left_label;
                break missingId;
            }

            TextView rightLabel = (TextView) ViewBindings.findChildViewById(view, ItemIds.edit_right_label);
            if (rightLabel == null) {
                id = ItemIds.edit_right_label;
                break missingId;
            }

            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, ItemIds.toolbar);
            if (toolbar == null) {
                id = ItemIds.toolbar;
                break missingId;
            }

            TextView titleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.toolbar_title);
            if (titleView == null) {
                id = ItemIds.toolbar_title;
                break missingId;
            }

            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, ItemIds.edit_subtitle);
            if (subtitleView == null) {
                id = ItemIds.edit_subtitle;
                break missingId;
            }

            // Reached only when all eight lookups succeeded; a root of another type throws
            // ClassCastException here rather than the missing-view error.
            return new EditToolbarBinding((LinearLayout) view, inputField, plainInputField,
                    contentLayout, leftLabel, rightLabel, subtitleView, toolbar, titleView);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the exception
        // message identifies which view the layout lacks.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
    }

    public static EditToolbarBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the tree is built detached and the root gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    public static EditToolbarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params for the root;
        // attachToParent is handled separately below, so the root is added at most once and bind
        // always receives the inflated root rather than the parent.
        View root = inflater.inflate(ResIdsAttr.edit_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
