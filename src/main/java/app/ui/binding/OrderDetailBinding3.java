/*
 * Binds an order-detail layout to one OrderInfo. setOrder stores the order, marks bit 0x1 and
 * requests a rebind; executeBindings then reads the order's strings and spans and writes them into
 * seven text views. Two rows are hidden by string comparison: the discount row when the coupon
 * string equals the value ByteTransforms.decode returns, and the amount row when the discount
 * string equals it. invalidateAll sets bit 0x2, and both bits fall in the single 0x3 mask, so any
 * change rebinds every view together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import co.pririno.model.OrderInfo;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;

public class OrderDetailBinding3 extends OrderDetailBaseBinding  {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Views found only by id go to slots 10 to 29; slots 0 to 9 hold the tagged views, several
        // of which receive text in executeBindings.
        viewIdMap.put(ItemIds.itemIdToolbar, 10);
        viewIdMap.put(ItemIds.itemIdDivider, 11);
        viewIdMap.put(ItemIds.itemIdScrollView, 12);
        viewIdMap.put(ItemIds.itemIdDetailEight, 13);
        viewIdMap.put(ItemIds.itemIdDetailOne, 14);
        viewIdMap.put(ItemIds.itemIdItemOne, 15);
        viewIdMap.put(ItemIds.itemIdTotal, 16);
        viewIdMap.put(ItemIds.itemIdCoupon, 17);
        viewIdMap.put(ItemIds.itemIdLogo, 18);
        viewIdMap.put(ItemIds.itemIdItemTwo, 19);
        viewIdMap.put(ItemIds.itemIdItemThree, 20);
        viewIdMap.put(ItemIds.itemIdContent, 21);
        viewIdMap.put(ItemIds.itemIdAvatar, 22);
        viewIdMap.put(ItemIds.itemIdStatus, 23);
        viewIdMap.put(ItemIds.itemIdImage, 24);
        viewIdMap.put(ItemIds.itemIdDetailNine, 25);
        viewIdMap.put(ItemIds.itemIdInfo, 26);
        viewIdMap.put(ItemIds.itemIdCheckBox, 27);
        viewIdMap.put(ItemIds.itemIdOrderNum, 28);
        viewIdMap.put(ItemIds.itemIdName, 29);

    }
    // views
    private final LinearLayout rootLayout;
    private final LinearLayout amountLayout;
    private final LinearLayout discountLayout;

    public OrderDetailBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 30 is the length of the bindings array, enough for slots 0 to 29.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 30, null, viewIdMap));
    }
    private OrderDetailBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the superclass constructor's parameter order. Most of them are
        // TextViews, so passing slots in the wrong order would compile but bind the wrong view.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[24]
                , (android.widget.TextView) bindings[29]
                , (android.widget.CheckBox) bindings[27]
                , (android.widget.ImageView) bindings[18]
                , (android.view.View) bindings[11]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.TextView) bindings[23]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (android.widget.ScrollView) bindings[12]
                , (androidx.appcompat.widget.Toolbar) bindings[10]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[1]
        );
        // These three layouts are held only by this class; amountLayout and discountLayout are the
        // rows whose visibility executeBindings toggles.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.amountLayout = (android.widget.LinearLayout) bindings[2];
        this.amountLayout.setTag(null);
        this.discountLayout = (android.widget.LinearLayout) bindings[4];
        this.discountLayout.setTag(null);
        // The tags are cleared on the text views this class fills, now that mapBindings has
        // located them.
        this.orderTimeView.setTag(null);
        this.detailTwoView.setTag(null);
        this.detailThreeView.setTag(null);
        this.detailFourView.setTag(null);
        this.detailFiveView.setTag(null);
        this.detailSixView.setTag(null);
        this.detailNineView.setTag(null);
        setRootTag(root);
        // Unless setOrder is called first, this bind runs with a null order: both rows become
        // visible and each text view receives null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag; 0x1 is set by setOrder.
                mDirtyFlags = 0x2L;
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
    public void setOrder(OrderInfo Order) {
        // The reference is stored as is, and changes inside the OrderInfo are not observed because
        // onFieldChange returns false. Call setOrder or invalidateAll again to refresh the views.
        this.order = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 21 is the id that setVariable maps to the order variable.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not an OrderInfo throws ClassCastException; null passes the cast and
        // makes the next rebind write null texts.
        if (21 == variableId) {
            setOrder((OrderInfo) variable);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read of the field keeps this pass consistent if setOrder runs meanwhile.
        final co.pririno.model.OrderInfo Order = order;
        java.lang.String orderDiscount = null;
        android.text.SpannableStringBuilder detailFiveViewCurrencyEndSpan = null;
        java.lang.String orderCoupon = null;
        android.text.SpannableStringBuilder detailTwoViewOrderPaySpan = null;
        java.lang.String detailThreeViewOrderTime = null;
        java.lang.String detailTwoViewOrderNum = null;
        boolean orderCouponEqualsDecoded = false;
        android.text.SpannableStringBuilder detailSixViewOrderCouponSpan = null;
        boolean orderDiscountEqualsDecoded = false;
        android.text.SpannableStringBuilder detailNineViewOrderTotalSpan = null;
        android.text.SpannableStringBuilder detailSixViewOrderDiscountSpan = null;
        int amountLayoutVisibility = 0;
        int discountLayoutVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null order every value stays null and both comparisons stay false, so
                // both rows show and every text view gets null.
                if (Order != null) {
                    // read Order.OrderTime
                    detailThreeViewOrderTime = Order.getOrderTime();
                    // read Order.Coupon
                    orderCoupon = Order.getOrderCoupon();
                    // read Order.orderPaySpan(16, 12)
                    detailTwoViewOrderPaySpan = Order.orderPaySpan(16, 12);
                    // read Order.OrderNum
                    detailTwoViewOrderNum = Order.getOrderNum();
                    // read Order.Discount
                    orderDiscount = Order.getOrderDiscount();
                    // read Order.priceCurrencySpan(13, 10)
                    detailFiveViewCurrencyEndSpan = Order.priceCurrencySpan(13, 10);
                    // read Order.orderDiscountSpan(13, 10)
                    detailSixViewOrderDiscountSpan = Order.orderDiscountSpan(13, 10);
                    // read Order.orderCouponSpan(13, 10)
                    detailSixViewOrderCouponSpan = Order.orderCouponSpan(13, 10);
                    // read Order.orderTotalSpan(13, 10)
                    detailNineViewOrderTotalSpan = Order.orderTotalSpan(13, 10);
                }


                // A null coupon counts as not matching, which leaves the discount row visible.
                // equals is called on the order's string, never on the decoded value.
                if (orderCoupon != null) {
                    orderCouponEqualsDecoded = orderCoupon.equals(ByteTransforms.decode(new byte[]{},
                            new byte[]{}));
                }
                // 0x20 and 0x10 only record the branch taken; nothing later tests them.
                if((dirtyFlags & 0x3L) != 0) {
                    if(orderCouponEqualsDecoded) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // A null discount likewise counts as not matching and keeps the amount row
                // visible.
                if (orderDiscount != null) {
                    orderDiscountEqualsDecoded = orderDiscount.equals(ByteTransforms.decode(new byte[]{},
                            new byte[]{}));
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // 0x8 and 0x4 are branch markers only, like the coupon pair above.
                    if(orderDiscountEqualsDecoded) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // The coupon comparison drives discountLayout and the discount comparison drives
                // amountLayout. Example: if the coupon matches and the discount does not,
                // discountLayout is GONE and amountLayout is VISIBLE.
                discountLayoutVisibility = orderCouponEqualsDecoded ? android.view.View.GONE : android.view.View.VISIBLE;
                amountLayoutVisibility = orderDiscountEqualsDecoded ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // All seven texts and both visibilities are written whenever bit 0x1 or 0x2 is pending;
        // there is no tracking per field.
        if ((dirtyFlags & 0x3L) != 0) {

            this.amountLayout.setVisibility(amountLayoutVisibility);
            this.discountLayout.setVisibility(discountLayoutVisibility);
            // In order, the views receive the discount span, the order number, the order time, the
            // pay span, the currency span, the coupon span and the total span.
            TextViewBindingAdapter.setText(this.orderTimeView, detailSixViewOrderDiscountSpan);
            TextViewBindingAdapter.setText(this.detailTwoView, detailTwoViewOrderNum);
            TextViewBindingAdapter.setText(this.detailThreeView, detailThreeViewOrderTime);
            TextViewBindingAdapter.setText(this.detailFourView, detailTwoViewOrderPaySpan);
            TextViewBindingAdapter.setText(this.detailFiveView, detailFiveViewCurrencyEndSpan);
            TextViewBindingAdapter.setText(this.detailSixView, detailSixViewOrderCouponSpan);
            TextViewBindingAdapter.setText(this.detailNineView, detailNineViewOrderTotalSpan);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
