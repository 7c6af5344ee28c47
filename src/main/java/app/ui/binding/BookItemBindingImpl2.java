/*
 * Binds a book item and a free flag to a list row. The setters store a value, set a dirty bit and
 * request a rebind; executeBindings later reads the bits, derives texts and visibilities, and
 * writes only the views whose inputs changed. Bit 0x1 marks the item, 0x2 the free flag and 0x4 a
 * full refresh, so mask 0x5 selects the item part and 0x6 the flag part. mDirtyFlags is shared
 * between the setters and the binding pass and is only read or written under the object's lock.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import co.pririno.model.BookItem;

import java.math.BigDecimal;

import life.readerui.ItemIds;
import life.readerui.ResIdsString;
import life.tti.readerui.activity.StrikeThroughTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class BookItemBindingImpl2 extends BookItemBaseBinding  {

    /**
     * Maps the ids of the two views that are looked up by id to slots in the bindings array: 5 for
     * the container and 6 for the discount text.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ItemIds.container, 5);
        sViewsWithIds.put(ItemIds.discountText, 6);
    }
    private final ConstraintLayout rootLayout;
    private final TextView quantityText;

    public BookItemBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // Seven slots are used, with index 0 holding the root and the other indices filled by the
        // layout's remaining views.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private BookItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (TextView) bindings[1]
            , (StrikeThroughTextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root, quantity, name and price views have their tags cleared after mapping. The
        // container and discount text, found by id, keep theirs.
        this.rootLayout.setTag(null);
        this.quantityText = (TextView) bindings[2];
        this.quantityText.setTag(null);
        this.nameText.setTag(null);
        this.origPriceText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        // Sets every part dirty so that the first pass writes every view. Until this runs, the
        // field still holds -1.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits, including the -1 start value, with
                // only the full-refresh bit, which both masks 0x5 and 0x6 include.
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
    public void setBookItem(BookItem BookItem) {
        // The field is written before the bit is set under the lock, so a pass that sees bit 0x1
        // also reads the new item.
        this.mBookItem = BookItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This id is the same one setVariable dispatches on for the book item.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setFree(Boolean Free) {
        this.mFree = Free;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setBookItem((BookItem) variable);
        }
        else if (22 == variableId) {
            setFree((Boolean) variable);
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
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter that runs during the pass
        // marks bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String bookItemName = null;
        BookItem bookItem = mBookItem;
        String quantityString = null;
        BigDecimal bookItemPrice = null;
        Boolean free = mFree;
        SpannableStringBuilder bookItemOrigPriceSpan = null;
        int origPriceVisibility = 0;
        Integer bookItemQuantity = null;
        int quantityVisibility = 0;
        SpannableStringBuilder bookItemRealPriceSpan = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null item every derived value stays null, so the name and price texts are
                // set to null and the original price is hidden.
                if (bookItem != null) {
                    // read bookItem.name
                    bookItemName = bookItem.getName();
                    // read bookItem.origPriceSpan(13, 12, false)
                    bookItemOrigPriceSpan = bookItem.origPriceSpan(13, 12, false);
                    // read bookItem.realPriceSpan(13, 10)
                    bookItemRealPriceSpan = bookItem.realPriceSpan(13, 10);
                    // read bookItem.quantity
                    bookItemQuantity = bookItem.getQuantity();
                    // read bookItem.price
                    bookItemPrice = bookItem.get_price();
                }

                // This runs even when the item is null, and then passes a null quantity to the
                // format string.
                quantityString = quantityText.getResources().getString(ResIdsString.quantityFormat, bookItemQuantity);

                boolean priceMissing = bookItemPrice == null;
                if((dirtyFlags & 0x5L) != 0) {
                    if(priceMissing) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // the original price is only shown when the item has a price
                origPriceVisibility = priceMissing ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null free flag unboxes to false, which hides the quantity. Only true leaves
                // quantityVisibility at 0, which is View.VISIBLE.
                boolean isFree = androidx.databinding.ViewDataBinding.safeUnbox(free);
                if((dirtyFlags & 0x6L) != 0) {
                        dirtyFlags |= isFree
                                ?                         0x40L
                                :                         0x20L;
                }
                if (!isFree) {
                    quantityVisibility = View.GONE;
                }
        }
        // Quantity visibility follows the flag bits, while the quantity text follows the item bits
        // below. A change to only one input leaves the other untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.quantityText.setVisibility(quantityVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.quantityText, quantityString);
            TextViewBindingAdapter.setText(this.nameText, bookItemName);
            this.origPriceText.setVisibility(origPriceVisibility);
            TextViewBindingAdapter.setText(this.origPriceText, bookItemOrigPriceSpan);
            TextViewBindingAdapter.setText(this.priceText, bookItemRealPriceSpan);
        }
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
}
