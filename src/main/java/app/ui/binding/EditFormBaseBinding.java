/*
 * Declares the views of an edit form: three text inputs, a label, two spinners and a toolbar. The
 * constructor only stores the views a subclass has located and binds no data, so callers reach
 * these views through the public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class EditFormBaseBinding extends ViewDataBinding {
    public final EditText titleInput;
    public final TextView labelView;
    public final EditText noteInput;
    public final EditText keywordInput;
    public final Spinner sortSpinner;
    public final Spinner filterSpinner;
    public final Toolbar toolbar;

    /**
     * Each argument is stored as given; a view that mapBindings did not find arrives here as null.
     */
    protected EditFormBaseBinding(Object bindingComponent, View root, int localFieldCount, EditText titleInput, TextView labelView, EditText noteInput, EditText keywordInput, Spinner sortSpinner, Spinner filterSpinner, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.titleInput = titleInput;
        this.labelView = labelView;
        this.noteInput = noteInput;
        this.keywordInput = keywordInput;
        this.sortSpinner = sortSpinner;
        this.filterSpinner = filterSpinner;
        this.toolbar = toolbar;
    }
}
