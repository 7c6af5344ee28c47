/*
 * Binds a form layout, a LinearLayout with a toolbar, title, button, three edit fields and a
 * footer, to typed references. inflate builds the tree from ResIdsAttr.toolbarForm and passes it
 * to bind, which checks seven views one after another and throws at the first one missing. Each
 * failure goes through nullError, so the exception message names the missing view's resource.
 * getRoot returns the root the binding was created for.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ToolbarFormBinding {
    private final LinearLayout rootView;

    public final Button button;
    public final EditText editText1;
    public final EditText editText2;
    public final EditText editText3;
    public final Toolbar toolbar;
    public final TextView title;
    public final LinearLayout footer;

    private ToolbarFormBinding(LinearLayout view, Button button, EditText editText1,
                                EditText editText2, EditText editText3, Toolbar toolbar,
                                TextView title, LinearLayout footer) {
        this.rootView = view;
        this.button = button;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.toolbar = toolbar;
        this.title = title;
        this.footer = footer;
    }

    /**
     * Inflates without a parent, so the form is detached and gets no parent layout parameters.
     */
    public static ToolbarFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarFormBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // The inflater never attaches; the view is added to parent below only when attachToParent
        // is true, which then requires parent to be non-null.
        View root = inflater.inflate(ResIdsAttr.toolbarForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order button, three edit fields, toolbar, title, footer. With the button
     * present but editText1 missing, the throw names editText1 and the later views are never
     * looked up.
     */
    public static ToolbarFormBinding bind(View root) {
        int id;

        id = ItemIds.toolbarFormButton;
        Button button = (Button) ViewBindings.findChildViewById(root, id);
        if (button == null) {
            throw nullError(root, id);
        }

        id = ItemIds.toolbarFormEditText1;
        EditText editText1 = (EditText) ViewBindings.findChildViewById(root, id);
        if (editText1 == null) {
            throw nullError(root, id);
        }

        id = ItemIds.toolbarFormEditText2;
        EditText editText2 = (EditText) ViewBindings.findChildViewById(root, id);
        if (editText2 == null) {
            throw nullError(root, id);
        }

        id = ItemIds.toolbarFormEditText3;
        EditText editText3 = (EditText) ViewBindings.findChildViewById(root, id);
        if (editText3 == null) {
            throw nullError(root, id);
        }

        id = ItemIds.toolbarFormToolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, id);
        if (toolbar == null) {
            throw nullError(root, id);
        }

        id = ItemIds.toolbarFormTitle;
        TextView title = (TextView) ViewBindings.findChildViewById(root, id);
        if (title == null) {
            throw nullError(root, id);
        }

        id = ItemIds.toolbarFormFooter;
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (footer == null) {
            throw nullError(root, id);
        }

        // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
        // only after all seven views were found.
        return new ToolbarFormBinding((LinearLayout) root, button, editText1, editText2, editText3,
                toolbar, title, footer);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * Joins the ByteTransforms.transform prefix to the full resource name of missingId to build
     * the message thrown by bind.
     */
    private static NullPointerException nullError(View root, int missingId) {
        String missingView = root.getResources().getResourceName(missingId);
        String prefix = ByteTransforms.transform(new byte[]{}, new byte[]{});
        return new NullPointerException(prefix.concat(missingView));
    }
}
