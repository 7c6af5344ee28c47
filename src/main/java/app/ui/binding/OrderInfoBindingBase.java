/*
 * Abstract base for a data binding over an order: it holds a toolbar, seventeen text views and a
 * non-scrolling recycler as public final fields, all assigned once in the constructor, plus the
 * bound OrderInfo. Subclasses implement setOrderInfo, and getOrderInfo returns whatever sits in
 * the protected mOrderInfo field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.pririno.model.OrderInfo;

import life.tti.readerui.activity.RecyclerViewNoScroll;

public abstract class OrderInfoBindingBase extends androidx.databinding.ViewDataBinding {

    public final Toolbar toolbar;

    public final TextView orderNoText;

    public final TextView orderDateText;

    public final TextView orderStatusText;

    public final TextView buyerNameText;

    public final TextView buyerPhoneText;

    public final TextView buyerAddressText;

    public final TextView priceText;

    public final TextView remarkText;

    public final TextView couponText;

    public final TextView totalText;

    public final TextView shippingText;

    public final TextView paymentText;

    public final TextView timeText;

    public final TextView trackingText;

    public final TextView productText;

    public final TextView sellerText;

    public final TextView noteText;

    public final RecyclerViewNoScroll itemList;

    /**
     * Protected so a subclass's setOrderInfo can assign it; it stays null until something sets it,
     * and getOrderInfo returns it as is.
     */
    protected OrderInfo mOrderInfo;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its observable-field tracking
     * from it; the view arguments are stored as given, with no null checks.
     */
    protected OrderInfoBindingBase(Object bindingComponent, View root, int localFieldCount
        , Toolbar toolbar
        , TextView orderNoText
        , TextView orderDateText
        , TextView orderStatusText
        , TextView buyerNameText
        , TextView buyerPhoneText
        , TextView buyerAddressText
        , TextView priceText
        , TextView remarkText
        , TextView couponText
        , TextView totalText
        , TextView shippingText
        , TextView paymentText
        , TextView timeText
        , TextView trackingText
        , TextView productText
        , TextView sellerText
        , TextView noteText
        , RecyclerViewNoScroll itemList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.orderNoText = orderNoText;
        this.orderDateText = orderDateText;
        this.orderStatusText = orderStatusText;
        this.buyerNameText = buyerNameText;
        this.buyerPhoneText = buyerPhoneText;
        this.buyerAddressText = buyerAddressText;
        this.priceText = priceText;
        this.remarkText = remarkText;
        this.couponText = couponText;
        this.totalText = totalText;
        this.shippingText = shippingText;
        this.paymentText = paymentText;
        this.timeText = timeText;
        this.trackingText = trackingText;
        this.productText = productText;
        this.sellerText = sellerText;
        this.noteText = noteText;
        this.itemList = itemList;
    }

    /**
     * No implementation exists here, so each concrete binding decides how the order reaches
     * mOrderInfo and the views.
     */
    public abstract void setOrderInfo(OrderInfo orderInfo);

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

}
