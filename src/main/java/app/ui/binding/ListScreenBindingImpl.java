/*
 * Connects the list screen layout to its base-class fields without binding any data. The
 * constructor maps all nine child views by id, and the binding pass only clears the dirty state.
 * hasPendingBindings reports true from construction until the first pass, because invalidateAll
 * sets bit 0x4.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import life.readerui.ItemIds;

public class ListScreenBindingImpl extends ListScreenBaseBinding  {

    /**
     * Each child view gets a fixed slot from 1 to 9, which the constructor then casts to the
     * matching base-class field.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ItemIds.toolbar, 1);
        sViewsWithIds.put(ItemIds.headerText, 2);
        sViewsWithIds.put(ItemIds.listDivider, 3);
        sViewsWithIds.put(ItemIds.recyclerView, 4);
        sViewsWithIds.put(ItemIds.bottomBar, 5);
        sViewsWithIds.put(ItemIds.secondButton, 6);
        sViewsWithIds.put(ItemIds.firstButton, 7);
        sViewsWithIds.put(ItemIds.subtitleText, 8);
        sViewsWithIds.put(ItemIds.emptyText, 9);
    }
    private final LinearLayout rootLayout;

    public ListScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots are used. Slot 0 holds the root LinearLayout, the only view whose tag is
        // cleared.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ListScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The initial -1 is replaced by 0x4, so a rebind is requested even though nothing is
        // bound.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound in this layout; only the pending state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
}
