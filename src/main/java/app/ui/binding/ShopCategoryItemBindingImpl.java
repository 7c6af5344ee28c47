/*
 * Binds a ShopCategoryInfo to a category row. The name is written on every pass, while the icon
 * and count views are hidden when the category id equals -100. invalidateAll and setCategoryInfo
 * set bits in mDirtyFlags and request a rebind. executeBindings copies and clears them under the
 * lock and updates the views only when bit 1 or 2 was set. All four views are located without an
 * id map.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import life.tti.readerui.bookstore.ShopCategoryInfo;

public class ShopCategoryItemBindingImpl extends ShopCategoryItemBinding {

    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    private final LinearLayout mboundView0;

    static {
        // No view is located by id, so mapBindings gets a null map.
        sViewsWithIds = null;
    }

    private ShopCategoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the icon, slot 1 the name and slot 2 the count; slot 0 is the root layout.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.icon.setTag((Object)null);
        this.nameView.setTag((Object)null);
        this.countView.setTag((Object)null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }

    public ShopCategoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 6 is the only one applied; others return false.
        if (6 == variableId) {
            setCategoryInfo((ShopCategoryInfo) variable);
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ShopCategoryInfo categoryInfo = this.mCategoryInfo;
        int topVisibility = 0;
        String categoryName = null;
        int categoryId = 0;
        boolean isAllCategory = false;

        if ((dirtyFlags & 3L) != 0L) {
            // A null info leaves categoryId at 0 and the name null, so the name is cleared and
            // both views stay visible.
            if (categoryInfo != null) {
                categoryId = categoryInfo.getCategoryId();
                categoryName = categoryInfo.getCategoryName();
            }

            if ((dirtyFlags & 3L) != 0L) {
                // Example: id -100 gives isAllCategory true and topVisibility 8 (View.GONE), while
                // id 5 keeps 0 (View.VISIBLE).
                isAllCategory = categoryId == -100;
                if (isAllCategory) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if (isAllCategory) {
                topVisibility = 8;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // icon and countView are set to the same visibility in each pass, so they are shown or
            // hidden together.
            this.icon.setVisibility(topVisibility);
            TextViewBindingAdapter.setText(this.nameView, categoryName);
            this.countView.setVisibility(topVisibility);
        }

    }

    @Override
    public void setCategoryInfo(ShopCategoryInfo categoryInfo) {
        this.mCategoryInfo = categoryInfo;
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property 6, then schedules executeBindings.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }
}
