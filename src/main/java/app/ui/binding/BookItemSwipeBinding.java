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

import p0.a_2;
import p0.c_2;

public class BookItemSwipeBinding extends SwipeBookItemBinding {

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
        this.mboundView1checkedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean bSelected = mboundView1.isChecked();
                StateHolder presenter = callback;
                if (presenter != null) {
                    presenter.setSelected(bSelected);
                }
            }
        };
        this.mboundView1.setTag(null);
        this.swipeLayout.setTag(null);
        this.coverView.setTag(null);
        this.titleView.setTag(null);
        this.authorView.setTag(null);
        this.priceView.setTag(null);
        this.discountView.setTag(null);
        w(root);
        requestRebind();
    }

    public void requestRebind() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        t();
    }

    @Override
    public boolean m() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindItem(BookItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.t();
    }

    @Override
    public void setCallback(StateHolder callback) {
        this.callback = callback;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.t();
    }

    @Override
    protected void g() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StateHolder callback = this.callback;
        BookItem item = this.item;
        boolean shelfEnabled = false;
        boolean selected = (dirtyFlags & 0x5) != 0 && callback != null ? callback.isSelected() : false;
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
            final boolean noPrice = dataGet_price == null;
            int shelfStatus = ViewDataBinding.safeUnbox(dataGetShelfStatus);
            if (itemDirty != 0) {
                dirtyFlags |= noPrice ? 16 : 8;
            }
            priceVisibility = noPrice ? View.GONE : View.VISIBLE;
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
        if ((dirtyFlags & 0x5) != 0) {
            a_2.a(this.mboundView1, selected);
        }
        if ((dirtyFlags & 0x6) != 0) {
            this.mboundView1.setEnabled(shelfEnabled);
            ViewUtils.loadImage(this.coverView, dataGetImgUrl);
            c_2.b(this.titleView, dataGetAuthorStr);
            c_2.b(this.authorView, dataGetName);
            c_2.b(this.priceView, dataOrigPriceSpan);
            this.priceView.setVisibility(priceVisibility);
            c_2.b(this.discountView, dataPriceSpan);
        }
        if ((dirtyFlags & 0x4) != 0) {
            a_2.b(this.mboundView1, null, this.mboundView1checkedAttrChanged);
        }
    }
}
