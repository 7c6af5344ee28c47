/*
 * Fills a book card's views from a BookItem using dirty flags. setItem and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * object's lock. If bit 1 or 2 was set, it reads the item's fields and writes the cover image, the
 * text views and the formatted date. The constructor maps the inflated layout into an array of
 * eight views, and slots 6 and 7 of that array are found through sViewsWithIds.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pririno.model.BookItem;
import co.pririno.model.ViewUtils;

import life.readerui.ItemIds;
import life.readerui.ResIdsString;

public class BookCardBindingImpl extends BookCardBinding3 {

    /**
     * Maps view ids to slots of the bindings array handed to mapBindings; only the card view (slot
     * 6) and the button (slot 7) are located by id.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 means the item was replaced and bit 2 means a full invalidation; executeBindings acts
     * when either is set (mask 3). It is read and written only inside synchronized(this).
     */
    private long mDirtyFlags;

    private final ConstraintLayout mboundView0;

    private BookCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[7], (CardView) bindings[6], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[5]);
        this.mDirtyFlags = -1L;
        this.coverImage.setTag((Object)null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        this.titleText.setTag((Object)null);
        this.authorText.setTag((Object)null);
        this.sizeText.setTag((Object)null);
        this.dateText.setTag((Object)null);
        setRootTag(root);
        // Overwrites the -1 assigned above with 2, so the first executeBindings pass binds every
        // view.
        invalidateAll();
    }

    public BookCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is applied; any other id returns false so the caller knows the value
        // was not taken.
        if (2 == variableId) {
            setItem((BookItem) variable);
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
        // Snapshot and clear under the lock; a setItem that arrives after this point sets bit 1
        // again and is handled by the next pass instead of being lost.
        synchronized(this) {
            _dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BookItem item = this.item;
        String itemName = null;
        String imgUrl = null;
        String bookDateText = null;
        String bookSize = null;
        String bookDateStr = null;
        String author = null;
        // Example: after a single setItem the flags are 1, and 1 & 3 is 1, so the fields are read;
        // with a null item every string stays null.
        if ((_dirtyFlags & 3L) != 0L) {
            if (item != null) {
                itemName = item.getName();
                bookSize = item.getSize();
                bookDateStr = item.getDateStr();
                imgUrl = item.getImgUrl();
                author = item.getAuthorStr();
            }

            // Runs even when item is null, so the format string is then filled with a null date
            // argument.
            bookDateText = this.dateText.getResources().getString(ResIdsString.bookDateFormat, bookDateStr);
        }

        if ((_dirtyFlags & 3L) != 0L) {
            ViewUtils.loadImage(this.coverImage, imgUrl);
            TextViewBindingAdapter.setText(this.titleText, author);
            TextViewBindingAdapter.setText(this.authorText, itemName);
            TextViewBindingAdapter.setText(this.sizeText, bookSize);
            TextViewBindingAdapter.setText(this.dateText, bookDateText);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setItem(BookItem book) {
        this.item = book;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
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
        sViewsWithIds.put(ItemIds.cardView, 6);
        sViewsWithIds.put(ItemIds.bookCardButton, 7);
    }

}
