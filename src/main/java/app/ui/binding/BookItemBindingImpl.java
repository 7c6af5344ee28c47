/*
 * Implements the book item binding by copying fields of a BookItem into the item's views. bindItem
 * stores the item and sets a dirty bit, and the data binding runtime later calls executeBindings.
 * executeBindings snapshots and clears the dirty bits under the object lock, reads all the item's
 * values at once, turns boolean flags into visibilities and writes texts, spans and the cover
 * image. Every access to mDirtyFlags is synchronized on this, so an item set while bindings run
 * keeps its bit for the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BookItemBindingImpl extends BookItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * Bit 0x1 marks a new item and 0x2 a full invalidation, and executeBindings only writes views
     * when one of them (mask 0x3) is set. Starting at -1 marks every bit until the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public BookItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 12 views indexed by the numbers in the layout's binding
        // tags, and the private constructor picks them out by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private BookItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 1, 7, 6, 8, 11 and 10 become the public cover, author, title, recommend, price
        // and discount views. Index 0 is the root, and 2, 3, 4, 5 and 9 go into the private
        // mboundView fields. The 0 tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (life.tti.readerui.activity.StrikeThroughTextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                );
        // Each mapped view's tag is cleared, and setRootTag then records this binding on the root
        // view.
        this.coverView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.authorView.setTag(null);
        this.titleView.setTag(null);
        this.recommendView.setTag(null);
        this.priceView.setTag(null);
        this.discountView.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write every view even before any item is set. In
        // that case all texts are cleared and every toggled view is hidden.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so any pending 0x1 is replaced. That still triggers a
            // full pass because 0x2 also passes the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the item variable
        if (2 == variableId) {
            // The cast throws ClassCastException when a value of another type is supplied for
            // variable 2. Any other id leaves the binding untouched and returns false.
            bindItem((co.pririno.model.BookItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void bindItem(@Nullable co.pririno.model.BookItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 2 are told of the new item. requestRebind then schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a bindItem arriving after
            // this point sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemAuthorStr = null;
        android.text.SpannableStringBuilder itemPriceSpan = null;
        boolean itemShowOrigPrice = false;
        android.text.SpannableStringBuilder itemOrigPriceSpan = null;
        co.pririno.model.BookItem item = this.mItem;
        java.lang.String itemName = null;
        boolean hasDiscountDesc = false;
        java.lang.String itemDiscountDesc = null;
        boolean itemShowPresale = false;
        java.lang.String itemRecommendedCaption = null;
        java.lang.String itemImgUrl = null;
        boolean itemShowDiscount = false;
        int presaleVisibility = 0;
        int priceVisibility = 0;
        int discountVisibility = 0;
        int origPriceVisibility = 0;
        boolean itemShowPrice = false;
        int discountIconVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item none of these getters run, so all strings and spans stay null
                // and all show flags stay false.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.priceSpan(15, 10)
                    itemPriceSpan = item.priceSpan(15, 10);
                    // read item.imgUrl
                    itemImgUrl = item.getImgUrl();
                    // read item.authorStr
                    itemAuthorStr = item.getAuthorStr();
                    // read item.showOrigPrice
                    itemShowOrigPrice = item.getShowOrigPrice();
                    // read item.discountDesc
                    itemDiscountDesc = item.getDiscountDesc();
                    // read item.origPriceSpan(10, 10, true)
                    itemOrigPriceSpan = item.origPriceSpan(10, 10, true);
                    // read item.showPresale
                    itemShowPresale = item.getShowPresale();
                    // read item.showDiscount
                    itemShowDiscount = item.getShowDiscount();
                    // read item.showPrice
                    itemShowPrice = item.getShowPrice();
                    // read item.recommendedCaption
                    itemRecommendedCaption = item.getRecommendedCaption();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowOrigPrice) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowPresale) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowDiscount) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowPrice) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read itemShowOrigPrice ? 0 : 8
                origPriceVisibility = (itemShowOrigPrice) ? (0) : (8);
                // read (itemDiscountDesc) != (null)
                hasDiscountDesc = (itemDiscountDesc) != (null);
                // read itemShowPresale ? 0 : 8
                presaleVisibility = (itemShowPresale) ? (0) : (8);
                // read itemShowDiscount ? 0 : 8
                discountVisibility = (itemShowDiscount) ? (0) : (8);
                // read itemShowPrice ? 0 : 8
                priceVisibility = (itemShowPrice) ? (0) : (8);
            if((dirtyFlags & 0x3L) != 0) {
                if(hasDiscountDesc) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read hasDiscountDesc ? 0 : 8
                discountIconVisibility = (hasDiscountDesc) ? (0) : (8);
        }
        // Visibility values are View.VISIBLE (0) and View.GONE (8). For example, an item with
        // showPrice false and discountDesc "10% off" gives priceVisibility 8, which hides
        // mboundView9, and discountIconVisibility 0, which shows mboundView3. The discount icon
        // depends only on discountDesc being non-null, while mboundView2 follows showDiscount.
        if ((dirtyFlags & 0x3L) != 0) {

            co.pririno.model.ViewUtils.loadImage(this.coverView, itemImgUrl);
            this.mboundView2.setVisibility(discountVisibility);
            this.mboundView3.setVisibility(discountIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemDiscountDesc);
            this.mboundView5.setVisibility(presaleVisibility);
            this.mboundView9.setVisibility(priceVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorView, itemAuthorStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recommendView, itemRecommendedCaption);
            // priceView, the strike-through view, receives origPriceSpan and is hidden unless
            // showOrigPrice is true. discountView receives priceSpan.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, itemOrigPriceSpan);
            this.priceView.setVisibility(origPriceVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountView, itemPriceSpan);
        }
    }
}
