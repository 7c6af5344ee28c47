/*
 * Binds one OrderInfo to an order detail layout. The constructor collects the inflated views
 * through mapBindings, clears their tags and calls invalidateAll. setOrderInfo stores the order,
 * marks it dirty and requests a rebind. executeBindings then snapshots and clears the dirty bits,
 * reads the order once, turns its flags into visibilities and resource strings, and writes them to
 * the views. The dirty-bit word is the state shared between callers and the binding pass, and it
 * is touched only under this object's lock.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import co.pririno.model.OrderInfo;

import life.readerui.ItemIds;
import life.readerui.ResIdsString;
import life.tti.readerui.activity.RecyclerViewNoScroll;

public class OrderDetailBinding2 extends OrderInfoBindingBase {

    /**
     * Maps ids of views that carry no binding expression to their slots, 17 to 23, in the array
     * mapBindings returns; the bound views fill slots 0 to 16 from their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ItemIds.toolbar, 17);
        sViewsWithIds.put(ItemIds.orderBookList, 18);
        sViewsWithIds.put(ItemIds.headerLabel, 19);
        sViewsWithIds.put(ItemIds.priceLabel, 20);
        sViewsWithIds.put(ItemIds.totalLabel, 21);
        sViewsWithIds.put(ItemIds.payLabel, 22);
        sViewsWithIds.put(ItemIds.footerLabel, 23);
    }
    private final LinearLayout rootLayout;
    private final LinearLayout unpaidLayout;
    private final LinearLayout statusLayout;
    private final LinearLayout nonExchangeLayout;
    private final LinearLayout nonExchangeDetailLayout;

    public OrderDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // Asks for 24 slots, which must cover the highest index used here, 23; null means there
        // are no included sub-bindings to map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }

    /**
     * Each cast must match the view type at that slot. The arguments follow the super
     * constructor's order, not slot order: for example, slot 17 is the Toolbar and slot 18 the
     * RecyclerViewNoScroll list.
     */
    private OrderDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[17], (TextView) bindings[2], (TextView) bindings[6],
                (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[20], (TextView) bindings[21],
                (TextView) bindings[22], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[19],
                (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[23], (TextView) bindings[11],
                (TextView) bindings[13], (TextView) bindings[9], (TextView) bindings[3],
                (RecyclerViewNoScroll) bindings[18]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.unpaidLayout = (LinearLayout) bindings[12];
        this.unpaidLayout.setTag(null);
        this.statusLayout = (LinearLayout) bindings[16];
        this.statusLayout.setTag(null);
        this.nonExchangeLayout = (LinearLayout) bindings[4];
        this.nonExchangeLayout.setTag(null);
        this.nonExchangeDetailLayout = (LinearLayout) bindings[7];
        this.nonExchangeDetailLayout.setTag(null);
        this.orderNoText.setTag(null);
        this.orderDateText.setTag(null);
        this.orderStatusText.setTag(null);
        this.buyerNameText.setTag(null);
        this.remarkText.setTag(null);
        this.couponText.setTag(null);
        this.shippingText.setTag(null);
        this.paymentText.setTag(null);
        this.trackingText.setTag(null);
        this.productText.setTag(null);
        this.sellerText.setTag(null);
        this.noteText.setTag(null);
        setRootTag(root);
        // Sets the pending bits to 2 and requests a rebind, so the views are filled once even if
        // setOrderInfo is never called; with no order they show the null-order defaults.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 21 is the only variable this layout accepts, the same id setOrderInfo passes to
        // notifyPropertyChanged; any other id returns false.
        if (21 == variableId) {
            setOrderInfo((OrderInfo) variable);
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
        // Copying and zeroing the flags under the lock means a setOrderInfo that runs during this
        // pass sets fresh bits for the next pass instead of being wiped out here.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        OrderInfo orderInfo = mOrderInfo;
        // Either bit 0x1 (new order) or 0x2 (invalidateAll) forces every value below to be
        // recomputed and every view rewritten; the initial all-ones word has both.
        long orderInfoDirty = dirtyFlags & 0x3L;

        String orderInfoOrderTime = null;
        String orderInfoBookCount = null;
        String orderInfoOrderNum = null;
        SpannableStringBuilder orderInfoOrderPaySpan = null;
        SpannableStringBuilder orderInfoPriceCurrencySpan = null;
        SpannableStringBuilder orderInfoOrderDiscountSpan = null;
        SpannableStringBuilder orderInfoOrderCouponSpan = null;
        SpannableStringBuilder orderInfoOrderTotalSpan = null;
        String orderTypeText = null;
        String payStatusText = null;
        int discountVisibility = 0;
        int couponVisibility = 0;
        int exchangeVisibility = 0;
        int statusVisibility = 0;
        int unpaidVisibility = 0;

        // With neither bit set nothing is computed and the final write block is skipped too, so
        // the views keep what they show.
        if (orderInfoDirty != 0) {
            int orderInfoStatusValue = 0;
            boolean orderInfoIsExchange = false;
            boolean orderInfoNoCupon = false;
            boolean orderInfoIsCode = false;
            boolean orderInfoNoDiscount = false;
            int orderInfoIsPaid = 0;

            // A null order leaves texts null, flags false and numbers 0. Status value 0 keeps the
            // status row visible, isPaid 0 shows the unpaid row and unpaid text, and the type text
            // is the normal one.
            if (orderInfo != null) {
                // read orderInfo.orderTime
                orderInfoOrderTime = orderInfo.getOrderTime();
                // read orderInfo.orderPaySpan(16, 12)
                orderInfoOrderPaySpan = orderInfo.orderPaySpan(16, 12);
                // read orderInfo.orderNum
                orderInfoOrderNum = orderInfo.getOrderNum();
                // read orderInfo.statusValue
                orderInfoStatusValue = orderInfo.getStatusValue();
                // read orderInfo.isExchange()
                orderInfoIsExchange = orderInfo.isExchange();
                // read orderInfo.noCupon
                orderInfoNoCupon = orderInfo.getNoCupon();
                // read orderInfo.bookCount
                orderInfoBookCount = orderInfo.getBookCount();
                // read orderInfo.priceCurrencySpan(13, 10)
                orderInfoPriceCurrencySpan = orderInfo.priceCurrencySpan(13, 10);
                // read orderInfo.isCode()
                orderInfoIsCode = orderInfo.isCode();
                // read orderInfo.orderDiscountSpan(13, 10)
                orderInfoOrderDiscountSpan = orderInfo.orderDiscountSpan(13, 10);
                // read orderInfo.orderCouponSpan(13, 10)
                orderInfoOrderCouponSpan = orderInfo.orderCouponSpan(13, 10);
                // read orderInfo.orderTotalSpan(13, 10)
                orderInfoOrderTotalSpan = orderInfo.orderTotalSpan(13, 10);
                // read orderInfo.noDiscount
                orderInfoNoDiscount = orderInfo.getNoDiscount();
                // read orderInfo.isPaid
                orderInfoIsPaid = orderInfo.isPaid();
            }
            // Each condition adds one bit of a pair recording which branch it took, for example
            // 0x800 for an exchange order and 0x400 otherwise. These bits go only into the local
            // copy, never into mDirtyFlags.
            if (orderInfoDirty != 0) {
                if (orderInfoIsExchange) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderInfoNoCupon) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderInfoIsCode) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderInfoNoDiscount) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read orderInfo.statusValue == 0
            boolean orderInfoStatusValueInt0 = orderInfoStatusValue == 0;
            // 8 and 0 are View.GONE and View.VISIBLE. An exchange order hides both non-exchange
            // layouts, and the coupon and discount flags hide their text views the same way.
            exchangeVisibility = orderInfoIsExchange ? 8 : 0;
            couponVisibility = orderInfoNoCupon ? 8 : 0;
            orderTypeText = orderStatusText.getResources()
                    .getString(orderInfoIsCode ? ResIdsString.orderTypeCode : ResIdsString.orderTypeNormal);
            discountVisibility = orderInfoNoDiscount ? 8 : 0;
            // read orderInfo.isPaid == 1
            boolean orderInfoIsPaidInt1 = orderInfoIsPaid == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderInfoStatusValueInt0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderInfoIsPaidInt1) {
                    dirtyFlags |= 0x2200L;
                } else {
                    dirtyFlags |= 0x1100L;
                }
            }

            // The status row is visible only when statusValue is 0; statusValue 3, for instance,
            // gives 8 and hides it.
            statusVisibility = orderInfoStatusValueInt0 ? 0 : 8;
            payStatusText = remarkText.getResources()
                    .getString(orderInfoIsPaidInt1 ? ResIdsString.payStatusPaid : ResIdsString.payStatusUnpaid);
            unpaidVisibility = orderInfoIsPaidInt1 ? 8 : 0;
        }
        // orderDateText and buyerNameText follow the no-discount flag, and orderDateText shows the
        // discount span. couponText and sellerText follow the no-coupon flag, and sellerText shows
        // the coupon span.
        if ((dirtyFlags & 0x3L) != 0) {
            this.unpaidLayout.setVisibility(unpaidVisibility);
            this.statusLayout.setVisibility(statusVisibility);
            this.nonExchangeLayout.setVisibility(exchangeVisibility);
            this.nonExchangeDetailLayout.setVisibility(exchangeVisibility);
            TextViewBindingAdapter.setText(this.orderNoText, orderInfoBookCount);
            this.orderDateText.setVisibility(discountVisibility);
            TextViewBindingAdapter.setText(this.orderDateText, orderInfoOrderDiscountSpan);
            TextViewBindingAdapter.setText(this.orderStatusText, orderTypeText);
            this.buyerNameText.setVisibility(discountVisibility);
            TextViewBindingAdapter.setText(this.remarkText, payStatusText);
            this.couponText.setVisibility(couponVisibility);
            TextViewBindingAdapter.setText(this.shippingText, orderInfoOrderNum);
            TextViewBindingAdapter.setText(this.paymentText, orderInfoOrderTime);
            TextViewBindingAdapter.setText(this.trackingText, orderInfoOrderPaySpan);
            TextViewBindingAdapter.setText(this.productText, orderInfoPriceCurrencySpan);
            this.sellerText.setVisibility(couponVisibility);
            TextViewBindingAdapter.setText(this.sellerText, orderInfoOrderCouponSpan);
            TextViewBindingAdapter.setText(this.noteText, orderInfoOrderTotalSpan);
        }
    }
    // bit 0x1: orderInfo changed, bit 0x2: invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        this.mOrderInfo = orderInfo;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Replaces the pending bits with 2 instead of adding to them. Any earlier 0x1 is dropped, but
     * 2 alone passes the 0x3 test, so the next pass still rebinds everything.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
