/*
 * Fills a book card laid out in a LinearLayout from a BookItem set through setItem or through
 * setVariable with id 2. setItem stores the item, sets dirty bit 1 and requests a rebind.
 * executeBindings takes and clears the flags, reads the item's name, cover, price string, price
 * span, discount text and four show flags, maps each flag to VISIBLE or GONE, and writes all views
 * in one block. Bit 2 marks a full invalidation, so mask 3 means "item changed or everything is
 * invalid".
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pririno.model.BookItem;
import co.pririno.model.ViewUtils;

import life.readerui.ItemIds;
import life.tti.readerui.activity.StrikeThroughTextView;

public class LinearBookCardBinding extends AbstractBookCardBinding {

    /**
     * Only the card view is found by id, into slot 8. The presale text (slot 2) and the root
     * LinearLayout (slot 0) are read straight from the array into private fields.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(ItemIds.bookCard, 8);
    }

    private final TextView presaleView;
    private final LinearLayout rootView;
    /**
     * All bits are set at construction so a rebind is pending before invalidateAll narrows the
     * flags to bit 2.
     */
    private long dirtyFlags = -1L;

    public LinearBookCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_ID_MAP));
    }

    private LinearBookCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the array mapBindings built: 8 card, 5 struck-through view, 4
        // price, 1 cover, 6 badge, 3 author, 7 count.
        super(bindingComponent, root, 0, (CardView) bindings[8], (StrikeThroughTextView) bindings[5], (TextView) bindings[4], (ImageView) bindings[1], (ImageView) bindings[6], (TextView) bindings[3], (TextView) bindings[7]);
        this.priceView.setTag(null);
        this.titleView.setTag(null);
        this.coverView.setTag(null);
        this.badgeView.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.presaleView = (TextView) bindings[2];
        this.presaleView.setTag(null);
        this.authorView.setTag(null);
        this.countView.setTag(null);
        this.setRootTag(root);
        // Sets bit 2 so the first pass writes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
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
        // Id 2 is cast to BookItem, so a value of another type throws ClassCastException. Every
        // other id returns false and is left to the caller.
        boolean variableSet = true;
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
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears under the lock, so a setItem that runs during this pass sets bit 1 for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BookItem item = this.item;
        long itemDirtyFlags = dirtyFlags & 3L;

        String itemName = null;
        String itemPrice = null;
        String itemDiscount = null;
        String itemCover = null;
        SpannableStringBuilder itemRealPrice = null;
        int origPriceVisibility = 0;
        int realPriceVisibility = 0;
        int discountVisibility = 0;
        int presaleVisibility = 0;
        if (itemDirtyFlags != 0L) {
            boolean showOrigPrice = false;
            boolean showPresale = false;
            boolean showDiscount = false;
            boolean showPrice = false;
            // A null item leaves all four flags false. All texts are then null, the cover loads
            // from a null address, and every shown view is GONE.
            if (item != null) {
                itemName = item.getName();
                itemCover = item.getImgUrl();
                showOrigPrice = item.getShowOrigPrice();
                itemDiscount = item.getDiscountDesc();
                showPresale = item.getShowPresale();
                itemPrice = item.getPrice();
                showDiscount = item.getShowDiscount();
                itemRealPrice = item.realPriceSpan(12, 10);
                showPrice = item.getShowPrice();
            }
            if (itemDirtyFlags != 0L) {
                // These bits go only into the local copy and lie outside mask 3, so the mask-3
                // tests below still match itemDirtyFlags.
                if (showOrigPrice) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            if ((dirtyFlags & 3L) != 0) {
                if (showPresale) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if ((dirtyFlags & 3L) != 0) {
                if (showDiscount) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 3L) != 0) {
                if (showPrice) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            origPriceVisibility = showOrigPrice ? 0 : 8;
            presaleVisibility = showPresale ? 0 : 8;
            if (showDiscount) {
                discountVisibility = 0;
            } else {
                discountVisibility = 8;
            }

            // realPriceVisibility starts at 0, so only a false showPrice hides that text.
            if (!showPrice) {
                realPriceVisibility = 8;
            }
        }

        if ((dirtyFlags & 3L) != 0) {
            // priceView takes getPrice() under showOrigPrice, titleView takes the realPriceSpan
            // result under showPrice, and countView takes the discount description. Example: with
            // showOrigPrice false and showPrice true, priceView is GONE and titleView is VISIBLE.
            TextViewBindingAdapter.setText(this.priceView, itemPrice);
            this.priceView.setVisibility(origPriceVisibility);
            TextViewBindingAdapter.setText(this.titleView, itemRealPrice);
            this.titleView.setVisibility(realPriceVisibility);
            ViewUtils.loadImage(this.coverView, itemCover);
            // badgeView and countView share discountVisibility, so they appear and disappear
            // together.
            this.badgeView.setVisibility(discountVisibility);
            this.presaleView.setVisibility(presaleVisibility);
            TextViewBindingAdapter.setText(this.authorView, itemName);
            TextViewBindingAdapter.setText(this.countView, itemDiscount);
            this.countView.setVisibility(discountVisibility);
        }

    }

    @Override
    public void setItem(BookItem item) {
        // The field is written outside the lock, and bit 1 then schedules the item section.
        // notifyPropertyChanged uses the same id 2 that setVariable accepts.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }
}
