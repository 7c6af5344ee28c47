/*
 * Abstract data-binding holder for an order detail screen. It keeps references to the header,
 * status, toolbar, scroll area and a run of item and detail text views, plus the OrderInfo being
 * shown. A concrete subclass builds it from the inflated views and implements setOrder, which
 * decides how the order's values reach those views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.OrderInfo;

public abstract class OrderDetailBaseBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns it; it is left for the subclass's setOrder and binding code to
     * fill and read.
     */
    protected OrderInfo order;

    public final ImageView imageView;

    public final TextView nameView;

    public final CheckBox checkBox;

    public final ImageView logoView;

    public final View dividerView;

    public final ImageView avatarView;

    public final LinearLayout infoLayout;

    public final TextView statusView;

    public final ConstraintLayout contentLayout;

    public final ScrollView scrollView;

    public final Toolbar toolbar;

    public final TextView orderNumView;

    public final TextView orderTimeView;

    public final TextView itemOneView;

    public final TextView itemTwoView;

    public final TextView itemThreeView;

    public final TextView couponView;

    public final TextView totalView;

    public final TextView detailOneView;

    public final TextView detailTwoView;

    public final TextView detailThreeView;

    public final TextView detailFourView;

    public final TextView detailFiveView;

    public final TextView detailSixView;

    public final TextView detailSevenView;

    public final TextView detailEightView;

    public final TextView detailNineView;

    /**
     * Hands bindingComponent, root and localFieldCount to ViewDataBinding, then stores each view
     * in its field. Views are matched purely by position, and many share the TextView type.
     * Passing two of them in swapped order still compiles, and the only sign is text landing in
     * the wrong view.
     */
    protected OrderDetailBaseBinding(Object bindingComponent, View root,
            int localFieldCount, ImageView imageView, TextView nameView, CheckBox checkBox, ImageView logoView, View dividerView, ImageView avatarView, LinearLayout infoLayout, TextView statusView, ConstraintLayout contentLayout, ScrollView scrollView, Toolbar toolbar, TextView orderNumView, TextView orderTimeView, TextView itemOneView, TextView itemTwoView, TextView itemThreeView, TextView couponView, TextView totalView, TextView detailOneView, TextView detailTwoView, TextView detailThreeView, TextView detailFourView, TextView detailFiveView, TextView detailSixView, TextView detailSevenView, TextView detailEightView, TextView detailNineView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.nameView = nameView;
        this.checkBox = checkBox;
        this.logoView = logoView;
        this.dividerView = dividerView;
        this.avatarView = avatarView;
        this.infoLayout = infoLayout;
        this.statusView = statusView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.orderNumView = orderNumView;
        this.orderTimeView = orderTimeView;
        this.itemOneView = itemOneView;
        this.itemTwoView = itemTwoView;
        this.itemThreeView = itemThreeView;
        this.couponView = couponView;
        this.totalView = totalView;
        this.detailOneView = detailOneView;
        this.detailTwoView = detailTwoView;
        this.detailThreeView = detailThreeView;
        this.detailFourView = detailFourView;
        this.detailFiveView = detailFiveView;
        this.detailSixView = detailSixView;
        this.detailSevenView = detailSevenView;
        this.detailEightView = detailEightView;
        this.detailNineView = detailNineView;
    }

    /**
     * Implemented by the concrete binding; this class neither stores the argument nor updates any
     * view itself.
     */
    public abstract void setOrder(OrderInfo order);
}
