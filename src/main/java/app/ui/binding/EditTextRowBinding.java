/*
 * Binds a row layout holding an edit field and a label to typed references, either inflating
 * ResIdsAttr.editTextRow first or taking an existing root. bind looks up the edit field, then the
 * label, and throws a NullPointerException naming the first missing one. Otherwise it wraps both
 * with the root, which getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class EditTextRowBinding {
    private final LinearLayout rootView;

    public final EditText editText;
    public final TextView label;

    private EditTextRowBinding(LinearLayout view, EditText editText, TextView label) {
        this.rootView = view;
        this.editText = editText;
        this.label = label;
    }

    /**
     * Inflates without a parent, so the row is not attached and gets no parent layout parameters.
     */
    public static EditTextRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditTextRowBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // The inflater never attaches; parent must be non-null when attachToParent is true,
        // because addView is then called on it directly.
        View root = inflater.inflate(ResIdsAttr.editTextRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditTextRowBinding bind(View root) {
        int id;

        id = ItemIds.editTextRowEditText;
        EditText editText = (EditText) ViewBindings.findChildViewById(root, id);
        if (editText == null) {
            throw nullError(root, id);
        }

        id = ItemIds.editTextRowLabel;
        TextView label = (TextView) ViewBindings.findChildViewById(root, id);
        if (label == null) {
            throw nullError(root, id);
        }

        // Casting root to LinearLayout throws ClassCastException for any other root type, after
        // both lookups have succeeded.
        return new EditTextRowBinding((LinearLayout) root, editText, label);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * Joins the ByteTransforms.transform prefix to the full resource name of missingId to build
     * the exception bind throws.
     */
    private static NullPointerException nullError(View root, int missingId) {
        String missingView = root.getResources().getResourceName(missingId);
        String prefix = ByteTransforms.transform(new byte[]{}, new byte[]{});
        return new NullPointerException(prefix.concat(missingView));
    }
}
