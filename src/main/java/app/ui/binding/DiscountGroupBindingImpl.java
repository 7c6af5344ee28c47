/*
 * Binds a DiscountGroup to a row whose text view shows the volume discount description; that view
 * is hidden when the group has no discount. setDiscountGroup and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears the bits under the lock, and
 * writes the text and visibility only if bit 1 or 2 was set. The recycler view in slot 2 is found
 * by id and is not filled by this class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pririno.model.DiscountGroup;

import life.readerui.ItemIds;
import life.tti.readerui.activity.RecyclerViewNoScroll;

public class DiscountGroupBindingImpl extends DiscountGroupBinding {

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 means the group was replaced and bit 2 means a full invalidation. It is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags;

    private final LinearLayout mboundView0;

    private final TextView mboundView1;

    private DiscountGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the recycler view, while slots 0 and 1 are the root layout and the
        // description text.
        super(bindingComponent, root, 0, (RecyclerViewNoScroll) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }

    public DiscountGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is handled; other ids return false.
        if (9 == variableId) {
            setDiscountGroup((DiscountGroup) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long _dirtyFlags;
        synchronized(this) {
            _dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        DiscountGroup group = this.mDiscountGroup;
        String discountDesc = null;
        Object discount = null;
        int textVisibility = 0;
        if ((_dirtyFlags & 3L) != 0L) {
            // A null group leaves both values null, so the text is cleared and hidden.
            if (group != null) {
                discountDesc = group.getVolumeDiscountDesc();
                discount = group.getDiscount();
            }

            // Only null counts as no discount; any non-null value from getDiscount keeps the text
            // shown.
            boolean hasDiscount = discount != null;

            if ((_dirtyFlags & 3L) != 0L) {
                if (hasDiscount) {
                    _dirtyFlags |= 8L;
                } else {
                    _dirtyFlags |= 4L;
                }
            }

            if (!hasDiscount) {
                // 8 is View.GONE; otherwise the default 0 (View.VISIBLE) is kept.
                textVisibility = 8;
            }
        }

        if ((_dirtyFlags & 3L) != 0L) {
            this.mboundView1.setVisibility(textVisibility);
            TextViewBindingAdapter.setText(this.mboundView1, discountDesc);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setDiscountGroup(DiscountGroup group) {
        this.mDiscountGroup = group;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Notifies property 9, then schedules executeBindings.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ItemIds.discountList, 2);
    }

}
