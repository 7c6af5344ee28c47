/*
 * Binds the note editor layout's six views: toolbar, highlightText, editContent, textCount, the
 * editBar LinearLayout and editDone. inflate builds the tree unattached and calls bind, which
 * resolves the views by id in that order. getRoot gives the LinearLayout root. A binding is only
 * ever built with all six views present, so callers can use every field without null checks.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class NoteEditorBinding {
    private final LinearLayout rootView;

    public final Toolbar toolbar;

    public final TextView highlightText;

    public final EditText editContent;

    public final TextView textCount;

    public final LinearLayout editBar;

    public final TextView editDone;

    private NoteEditorBinding(LinearLayout rootView, Toolbar toolbar, TextView highlightText, EditText editContent, TextView textCount, LinearLayout editBar, TextView editDone) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.highlightText = highlightText;
        this.editContent = editContent;
        this.textCount = textCount;
        this.editBar = editBar;
        this.editDone = editDone;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static NoteEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // bind runs on the freshly inflated root whether or not it was attached. Lookups search by
        // id under that root, so attaching does not change what bind finds.
        View root = inflater.inflate(LayoutIds.noteEditor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NoteEditorBinding bind(View rootView) {
        int id;
        // Each step stores its id before searching and breaks on null. For example, if editContent
        // is missing, id stays at ViewIds.editContent and the views after it are never looked up.
        missingId: {
            id = ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ViewIds.highlightText;
            TextView highlightText = ViewBindings.findChildViewById(rootView, id);
            if (highlightText == null) {
                break missingId;
            }
            id = ViewIds.editContent;
            EditText editContent = ViewBindings.findChildViewById(rootView, id);
            if (editContent == null) {
                break missingId;
            }
            id = ViewIds.textCount;
            TextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }
            id = ViewIds.editBar;
            // The generic lookup casts to LinearLayout here, so a view of another type under
            // editBar's id throws ClassCastException.
            LinearLayout editBar = ViewBindings.findChildViewById(rootView, id);
            if (editBar == null) {
                break missingId;
            }
            id = ViewIds.editDone;
            TextView editDone = ViewBindings.findChildViewById(rootView, id);
            if (editDone == null) {
                break missingId;
            }
            return new NoteEditorBinding((LinearLayout) rootView, toolbar, highlightText, editContent, textCount, editBar, editDone);
        }
        // The failing id's resource name goes into the exception, so no half-built binding is
        // returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
