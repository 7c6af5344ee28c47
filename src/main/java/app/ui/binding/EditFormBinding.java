/*
 * Locates the edit form's root LinearLayout and seven child views, hands them to
 * EditFormBaseBinding, and does no other binding. It has no variables and no observed fields. Its
 * dirty flag only records whether a binding pass has run since the last invalidation, and
 * executeBindings just clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import life.readerui.ItemIds;

public class EditFormBinding extends EditFormBaseBinding {

    /**
     * Each view id goes to a fixed slot of the eight-slot array from mapBindings. These slots must
     * agree with the casts in the private constructor; for example, slot 4 is cast to the sort
     * Spinner and slot 6 to the keyword EditText.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(ItemIds.toolbar, 1);
        VIEW_ID_MAP.put(ItemIds.titleInput, 2);
        VIEW_ID_MAP.put(ItemIds.noteInput, 3);
        VIEW_ID_MAP.put(ItemIds.sortSpinner, 4);
        VIEW_ID_MAP.put(ItemIds.filterSpinner, 5);
        VIEW_ID_MAP.put(ItemIds.keywordInput, 6);
        VIEW_ID_MAP.put(ItemIds.labelView, 7);
    }

    private final LinearLayout rootView;
    private long dirtyFlags = -1L;

    public EditFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_ID_MAP));
    }

    private EditFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[2], (TextView) bindings[7], (EditText) bindings[3], (EditText) bindings[6], (Spinner) bindings[4], (Spinner) bindings[5], (Toolbar) bindings[1]);
        // Slot 0 has no id entry and holds the LinearLayout kept as rootView. Clearing its tag
        // removes the binding tag mapBindings used to find it.
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses, so hasPendingBindings stays true until
            // executeBindings clears it.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and reports every variable id as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

    }
}
