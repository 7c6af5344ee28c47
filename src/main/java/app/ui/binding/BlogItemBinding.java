/*
 * Data binding for a blog list item that writes the item's blog title into nameView whenever the
 * bound item changes. The constructor maps the inflated views into a three-slot array, hands the
 * image and text views to the superclass, and ends with invalidateAll. setBlogItem and
 * invalidateAll set dirty bits under the object lock and request a rebind. executeBindings later
 * takes and clears those bits in one locked step and, if bit 1 or 2 is set, copies getBlogTitle
 * into the text view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import co.pririno.model.DiscoverBlogItem;

import life.readerui.ItemIds;

public class BlogItemBinding extends DiscoverBlogItemBinding {

    // view id -> slot in the mapped bindings array
    private static final SparseIntArray sViewIdIndex = new SparseIntArray();
    static {
        // Only the image view is resolved by id here; slots 0 and 1 (the card root and the name
        // view) are filled by mapBindings without an entry in this table.
        sViewIdIndex.put(ItemIds.image, 2);
    }

    private final CardView mCardView;

    /**
     * Bit 1 marks a new blog item and bit 2 a full invalidation; executeBindings reacts to either
     * one through the mask 3.
     */
    private long mDirtyFlags = -1L;

    public BlogItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewIdIndex));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the blogItem variable; any other id returns false so the caller knows
        // nothing was applied.
        if (1 == variableId) {
            setBlogItem((DiscoverBlogItem) variable);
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
        final long dirtyFlags;
        // Reading and clearing the flags under the same lock the setters use means a concurrent
        // setter either lands before the snapshot or leaves its bit set for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        DiscoverBlogItem blogItem = this.blogItem;
        // Example: after invalidateAll the flags are 2, and 2 & 3 = 2, so the title is rebound;
        // flags of 0 give 0 and the text view is left untouched.
        long dirtyBits = dirtyFlags & 3L;
        String value = null;

        if (dirtyBits != 0) {
            // A null item leaves value null, so the text view is set to null rather than skipped.
            if (blogItem != null) {
                value = blogItem.getBlogTitle();
            }
        }
        if (dirtyBits != 0) {
            nameView.setText(value);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setBlogItem(DiscoverBlogItem blogItem) {
        this.blogItem = blogItem;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Property id 1 is the same id that setVariable accepts for this variable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, replacing any pending bits with 2, which still falls inside
            // the mask 3 that executeBindings tests.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private BlogItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        this.mCardView = (CardView) bindings[0];
        this.mCardView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Because this runs last, the first binding pass sees bit 2 and applies the current item.
        invalidateAll();
    }

}
