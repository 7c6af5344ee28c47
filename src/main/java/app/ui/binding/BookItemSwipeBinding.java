/*
 * Binds a BookItem and a StateHolder callback to a swipeable book row. The constructor maps nine
 * views, passes them to SwipeBookItemBinding and creates an inverse listener that forwards the
 * checkbox state to the callback. setCallback, bindItem and invalidateAll set bits 0, 1 and 2 of
 * mDirtyFlags and request a rebind. executeBindings consumes those bits to refresh the checkbox,
 * texts, prices and cover image, and it installs the checkbox listener only on a full rebind.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.BookItem;
import co.pririno.model.ViewUtils;

import com.daimajia.swipe.SwipeLayout;

import java.math.BigDecimal;

import life.readerui.ItemIds;
import life.tti.readerui.activity.StateHolder;
import life.tti.readerui.activity.StrikeThroughTextView;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class BookItemSwipeBinding extends SwipeBookItemBinding {

    /**
     * Slots 7 and 8, the swipe button and swipe menu, are found by layout id. The tagged views
     * occupy slots 0 to 6 of the nine-slot array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: callback, bit 1: item, bit 2: full rebind
    private long mDirtyFlags = -1L;
    private InverseBindingListener mboundView1checkedAttrChanged;

    static {
        sViewsWithIds.put(ItemIds.swipeButton, 7);
        sViewsWithIds.put(ItemIds.swipeMenu, 8);
    }

    public BookItemSwipeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                null, sViewsWithIds));
    }

    private BookItemSwipeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (Button) bindings[7], (CheckBox) bindings[1], (LinearLayout) bindings[8],
                (SwipeLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[4],
                (TextView) bindings[3], (StrikeThroughTextView) bindings[5], (TextView) bindings[6]);
        // When the user toggles selectBox, this listener pushes the new checked state into the
        // current callback through setEnabled. It reads mCallback at event time, so with no
        // callback set the change is dropped.
        this.mboundView1checkedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean bSelected = selectBox.isChecked();
                StateHolder presenter = mCallback;
                if (presenter != null) {
                    presenter.setEnabled(bSelected);
                }
            }
        };
        this.selectBox.setTag(null);
        this.swipeLayout.setTag(null);
        this.coverView.setTag(null);
        this.titleView.setTag(null);
        this.authorView.setTag(null);
        this.priceView.setTag(null);
        this.discountView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2 and discards other pending bits. Bit 2 falls inside both masks 0x5
            // and 0x6, so every view refreshes and the listener is reinstalled.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindItem(BookItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setCallback(StateHolder callback) {
        this.mCallback = callback;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 20 matches the callback id handled in setVariable.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            bindItem((BookItem) variable);
        }
        else if (20 == variableId) {
            setCallback((StateHolder) variable);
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StateHolder callback = this.mCallback;
        BookItem item = this.mItem;
        boolean shelfEnabled = false;
        // The checked state is read from the callback only when bit 0 or bit 2 is set. A null
        // callback yields false, which leaves the box unchecked.
        boolean selected = (dirtyFlags & 0x5) != 0 && callback != null ? callback.isEnabled() : false;
        long itemDirty = dirtyFlags & 0x6;
        String dataGetName;
        SpannableStringBuilder dataPriceSpan;
        String dataGetImgUrl;
        SpannableStringBuilder dataOrigPriceSpan;
        int priceVisibility;
        String dataGetAuthorStr;
        if (itemDirty != 0) {
            BigDecimal dataGet_price;
            Integer dataGetShelfStatus;
            if (item != null) {
                dataGetName = item.getName();
                dataPriceSpan = item.priceSpan(15, 10);
                dataGetImgUrl = item.getImgUrl();
                dataGetAuthorStr = item.getAuthorStr();
                dataOrigPriceSpan = item.origPriceSpan(13, 12, true);
                dataGet_price = item.get_price();
                dataGetShelfStatus = item.getShelfStatus();
            } else {
                dataPriceSpan = null;
                dataGetImgUrl = null;
                dataGetShelfStatus = null;
                dataOrigPriceSpan = null;
                dataGet_price = null;
                dataGetName = null;
                dataGetAuthorStr = null;
            }
            // A null price hides priceView, which shows origPriceSpan. discountView has no
            // visibility binding and always shows priceSpan.
            final boolean noPrice = dataGet_price == null;
            int shelfStatus = ViewDataBinding.safeUnbox(dataGetShelfStatus);
            if (itemDirty != 0) {
                dirtyFlags |= noPrice ? 16 : 8;
            }
            priceVisibility = noPrice ? View.GONE : View.VISIBLE;
            // The checkbox is enabled only when the unboxed shelf status is exactly 1. A null
            // status unboxes to 0 and disables it, and a null item does the same.
            if (shelfStatus == 1) {
                shelfEnabled = true;
            }
        } else {
            priceVisibility = 0;
            dataPriceSpan = null;
            dataGetImgUrl = null;
            dataGetAuthorStr = null;
            dataOrigPriceSpan = null;
            dataGetName = null;
        }
        // Uses mask 0x5 (callback or full rebind), so changing only the item keeps the box's
        // current checked state.
        if ((dirtyFlags & 0x5) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.selectBox, selected);
        }
        // Item-driven views refresh on bit 1 or bit 2. With a null item, every text and the image
        // URL passed here are null.
        if ((dirtyFlags & 0x6) != 0) {
            this.selectBox.setEnabled(shelfEnabled);
            ViewUtils.loadImage(this.coverView, dataGetImgUrl);
            TextViewBindingAdapter.setText(this.titleView, dataGetAuthorStr);
            TextViewBindingAdapter.setText(this.authorView, dataGetName);
            TextViewBindingAdapter.setText(this.priceView, dataOrigPriceSpan);
            this.priceView.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.discountView, dataPriceSpan);
        }
        // Runs only on a full rebind, as in the constructor's invalidateAll. The first argument is
        // null, so only the inverse-binding listener is attached and no plain checked-change
        // listener.
        if ((dirtyFlags & 0x4) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.selectBox, null, this.mboundView1checkedAttrChanged);
        }
    }
}
