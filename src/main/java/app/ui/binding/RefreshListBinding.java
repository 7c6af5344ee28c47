/*
 * Concrete data binding for a `ConstraintLayout` holding a swipe-refresh container and a list. It
 * declares no variables, so `executeBindings` only clears the dirty flags. The constructor maps
 * views into slots, hands the two widgets to `RecyclerRefreshBinding`, and schedules one initial
 * pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import life.readerui.ItemIds;

public class RefreshListBinding extends RecyclerRefreshBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Sends the view with the first id to slot 1 and the second to slot 2; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    /**
     * Starts as all bits set until the constructor's `invalidateAll` replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ItemIds.itemIdUpperZ4, 1);
        viewIds.put(ItemIds.itemIdUpperV4, 2);
    }

    public RefreshListBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, viewIds));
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
        // No views depend on variables, so a pass only resets the flags, after which
        // `hasPendingBindings` returns false.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    private RefreshListBinding(DataBindingComponent component, @NonNull View view, @NonNull Object[] bindings) {
        // Slot 2 becomes the `RecyclerView` and slot 1 the `SwipeRefreshLayout`, matching the
        // superclass parameter order.
        super(component, view, 0,
                (RecyclerView) bindings[2],
                (SwipeRefreshLayout) bindings[1]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root; `setRootTag` then ties this binding to the view.
        this.rootLayout.setTag(null);

        this.setRootTag(view);
        this.invalidateAll();
    }
}
