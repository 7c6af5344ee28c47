/*
 * Binds a BookItem to a book detail layout: the cover image, the title and caption, the price
 * spans, and whether the discount, price-description, presale and price containers are shown.
 * setItem and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings copies
 * and clears those bits under the lock and derives every displayed value from the item in one
 * pass. It then writes all of them to the views. Twelve views are mapped from the layout, and slot
 * 11 is located by id.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pririno.model.BookItem;
import co.pririno.model.ViewUtils;

import life.readerui.ItemIds;
import life.tti.readerui.activity.StrikeThroughTextView;

public class BookItemDetailBinding extends BookSummaryBinding {

    /**
     * Only slot 11 is located by view id.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 is set by setItem and bit 2 by invalidateAll; mask 3 decides whether executeBindings
     * rebinds. It is read and written only inside synchronized(this).
     */
    private long mDirtyFlags;

    private final LinearLayout mboundView0;

    private final FrameLayout mboundView2;

    private final ImageView mboundView3;

    private final TextView mboundView4;

    private final TextView mboundView5;

    private final LinearLayout mboundView7;

    public BookItemDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private BookItemDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 6, 8, 9, 10 and 11 go to the superclass fields, while slots 0, 2, 3, 4, 5 and 7
        // are kept below as private views.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (AppCompatImageView) bindings[11], (TextView) bindings[6], (TextView) bindings[10], (StrikeThroughTextView) bindings[9], (TextView) bindings[8]);
        this.mDirtyFlags = -1L;
        this.coverImage.setTag((Object) null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag((Object) null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag((Object) null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.subtitleView.setTag((Object) null);
        this.originalPriceView.setTag((Object) null);
        this.discountView.setTag((Object) null);
        setRootTag(root);
        // Replaces the -1 assigned at the start with 2, so the first pass binds all views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after each setItem
        // until the next pass.
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is the only variable this layout accepts; any other id returns false and leaves the
        // item unchanged.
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
        synchronized(this) {
            _dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BookItem item = this.item;
        String itemName = null;
        String itemImage = null;
        SpannableStringBuilder price = null;
        SpannableStringBuilder originalPrice = null;
        String priceDesc = null;
        String recommendedCaption = null;
        // Visibility values are View.VISIBLE (0) or View.GONE (8); they start as visible.
        int discountVisibility = 0;
        int priceDescVisibility = 0;
        int presaleVisibility = 0;
        int priceVisibility = 0;
        int originalPriceVisibility = 0;
        if ((_dirtyFlags & 3L) != 0L) {
            boolean showOrigPrice = false;
            boolean showPresale = false;
            boolean showDiscount = false;
            boolean showPrice = false;
            // With a null item every show flag stays false and every text stays null, so each view
            // whose visibility is set below ends up GONE.
            if (item != null) {
                itemName = item.getName();
                price = item.priceSpan(15, 10);
                itemImage = item.getImgUrl();
                showOrigPrice = item.getShowOrigPrice();
                priceDesc = item.getDiscountDesc();
                originalPrice = item.origPriceSpan(10, 10, true);
                showPresale = item.getShowPresale();
                showDiscount = item.getShowDiscount();
                showPrice = item.getShowPrice();
                recommendedCaption = item.getRecommendedCaption();
            }

            if ((_dirtyFlags & 3L) != 0L) {
                if (showOrigPrice) {
                    _dirtyFlags |= 512L;
                } else {
                    _dirtyFlags |= 256L;
                }
            }

            if ((_dirtyFlags & 3L) != 0L) {
                if (showPresale) {
                    _dirtyFlags |= 8L;
                } else {
                    _dirtyFlags |= 4L;
                }
            }

            if ((_dirtyFlags & 3L) != 0L) {
                if (showDiscount) {
                    _dirtyFlags |= 32L;
                } else {
                    _dirtyFlags |= 16L;
                }
            }

            if ((_dirtyFlags & 3L) != 0L) {
                if (showPrice) {
                    _dirtyFlags |= 128L;
                } else {
                    _dirtyFlags |= 64L;
                }
            }

            // Example: getShowOrigPrice() returning true gives 0 (visible), and false gives 8
            // (GONE).
            originalPriceVisibility = showOrigPrice ? 0 : 8;

            // The image view mboundView3 is hidden only when the description is null; an empty
            // string still leaves it visible.
            boolean hasPriceDesc = priceDesc != null;

            presaleVisibility = showPresale ? 0 : 8;

            discountVisibility = showDiscount ? 0 : 8;

            priceVisibility = showPrice ? 0 : 8;

            if ((_dirtyFlags & 3L) != 0L) {
                if (hasPriceDesc) {
                    _dirtyFlags |= 2048L;
                } else {
                    _dirtyFlags |= 1024L;
                }
            }

            if (!hasPriceDesc) {
                priceDescVisibility = 8;
            }
        }

        // Texts and visibilities are written in one block, and only when bit 1 or 2 was set;
        // otherwise the views keep their last values.
        if ((_dirtyFlags & 3L) != 0L) {
            ViewUtils.loadImage(this.coverImage, itemImage);
            this.mboundView2.setVisibility(discountVisibility);
            this.mboundView3.setVisibility(priceDescVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, priceDesc);
            this.mboundView5.setVisibility(presaleVisibility);
            this.mboundView7.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.titleView, itemName);
            TextViewBindingAdapter.setText(this.subtitleView, recommendedCaption);
            TextViewBindingAdapter.setText(this.originalPriceView, originalPrice);
            this.originalPriceView.setVisibility(originalPriceVisibility);
            TextViewBindingAdapter.setText(this.discountView, price);
        }

    }

    @Override
    public void setItem(BookItem book) {
        // The item is stored before the dirty bit is set, so the scheduled rebind reads the new
        // value.
        this.item = book;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Notifies listeners of property 2, then schedules executeBindings.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ItemIds.bookItemIcon, 11);
    }

}
