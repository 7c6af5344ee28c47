/*
 * Data binding implementation that renders an order row: submit date, status text and colour, paid
 * label, pay and price spans, countdown, and the visibility of the price and status sections.
 * setOrder stores the order, marks it dirty and requests a rebind. executeBindings later takes and
 * clears the flags, reads the order's values once, derives the strings and visibilities, and
 * writes them to the views. Within a pass, dirty bits above 0x3 are set to choose branches,
 * chiefly 0x10, which decides whether the waiting or default status text is fetched.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pririno.model.OrderInfo;

import life.readerui.ItemIds;
import life.readerui.ResIdsString;
import life.tti.readerui.activity.RecyclerViewNoScroll;

public class OrderInfoItemBinding extends OrderDetailBinding4  {

	/**
	 * Ids of views that have no layout binding tag, mapped to slots 10 to 14 of the bindings
	 * array. Slots 0 to 9 are filled from tags.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ItemIds.orderRecyclerView, 10);
		sViewsWithIds.put(ItemIds.itemView, 11);
		sViewsWithIds.put(ItemIds.statusText, 12);
		sViewsWithIds.put(ItemIds.phoneText, 13);
		sViewsWithIds.put(ItemIds.itemLabel, 14);
	}
	// views
	private final LinearLayout mboundView0;
	private final TextView dateText2;
	private final TextView statusText2;
	private final TextView payText;
	private final TextView orderPayText;
	private final TextView priceText2;
	private final LinearLayout mboundView5;
	private final ConstraintLayout priceLayout;
	// dirty flags: 0x1 marks a new order, 0x2 a full rebind
	private long mDirtyFlags = -1L;

	public OrderInfoItemBinding(DataBindingComponent bindingComponent, View root) {
		// 15 is the size of the bindings array, covering slots 0 through 14.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
	}

	private OrderInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (TextView) bindings[12], (TextView) bindings[14], (TextView) bindings[11],
				(TextView) bindings[6], (TextView) bindings[13], (TextView) bindings[9],
				(RecyclerViewNoScroll) bindings[10]);
		// Each bound view has its tag cleared once mapBindings has used it to fill the array.
		this.priceText.setTag(null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.dateText2 = (TextView) bindings[1];
		this.dateText2.setTag(null);
		this.statusText2 = (TextView) bindings[2];
		this.statusText2.setTag(null);
		this.payText = (TextView) bindings[3];
		this.payText.setTag(null);
		this.orderPayText = (TextView) bindings[4];
		this.orderPayText.setTag(null);
		this.priceText2 = (TextView) bindings[5];
		this.priceText2.setTag(null);
		this.mboundView5 = (LinearLayout) bindings[7];
		this.mboundView5.setTag(null);
		this.priceLayout = (ConstraintLayout) bindings[8];
		this.priceLayout.setTag(null);
		this.timeText.setTag(null);
		setRootTag(root);
		// Makes the first pass apply every view.
		invalidateAll();
	}

	@Override
	public void setOrder(OrderInfo order) { 
	    this.order = order;
	    synchronized(this) {
	        mDirtyFlags |= 1;
	    }
	    // 21 is the variable id that setVariable routes to setOrder.
	    notifyPropertyChanged(21);
	    super.requestRebind();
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

	public void invalidateAll() {
		synchronized(this) {
			// Replaces the flags rather than ORing into them. Bit 0x2 on its own passes every 0x3
			// check in executeBindings.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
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
		// No observable fields are tracked, so changes to the order are picked up only through
		// setOrder.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			// The flags are read and cleared under one lock, so a concurrent setOrder leaves its
			// own bit for the next pass.
			mDirtyFlags = 0;
		}
		final OrderInfo order = this.order;
		String orderStatusValueStringStatusM = null;
		boolean orderStatusValueStringStatu = false;
		SpannableStringBuilder orderPayOrderInfo;
		String orderPayCountDown;
		boolean orderStatusValueStringStatu1;
		String orderPayBooleanOrd;
		int orderStatusValueStringStatu2;
		int orderStatusValueStringStatu3;
		SpannableStringBuilder orderPriceCurrencySp;
		int orderStatusStatusColor;
		int orderShowBtnCodeLis;
		String dateSubmitDate;
		if ((dirtyFlags & 0x3L) != 0) {
			int orderStatusValue;
			boolean orderShowBtnCodeList;
			int orderPaidValue;
			// A null order yields zeros, false and nulls. These bind as the status-not-started
			// text, the unpaid label, hidden price sections and priceText, and null date, spans
			// and countdown.
			if (order != null)
			{
				// read order.orderPaySpan(16, 12)
				orderPayOrderInfo = order.orderPaySpan(16, 12);
				// read order.priceCurrencySpan(16, 12)
				orderPriceCurrencySp = order.priceCurrencySpan(16, 12);
				// read order.statusValue
				orderStatusValue = order.getStatusValue();
				// read order.submitDate
				dateSubmitDate = order.getSubmitDate();
				// read order.statusColor
				orderStatusStatusColor = order.getStatusColor();
				// read order.showBtnCodeList
				orderShowBtnCodeList = order.getShowBtnCodeList();
				// read order.paid
				orderPaidValue = order.isPaid();
				// read order.payCountDown
				orderPayCountDown = order.getPayCountDown();
			} else {
				orderPayCountDown = null;
				orderPriceCurrencySp = null;
				orderPayOrderInfo = null;
				dateSubmitDate = null;
				orderPaidValue = 0;
				orderStatusValue = 0;
				orderStatusStatusColor = 0;
				orderShowBtnCodeList = false;
			}


			if ((dirtyFlags & 0x3L) != 0) {
				if(orderShowBtnCodeList) {
					dirtyFlags |= 0x2000L;
				} else {                    dirtyFlags |= 0x1000L;
				}
			}


			// read order.statusValue == 1
			orderStatusValueStringStatu = (orderStatusValue) == (1);
			// read order.statusValue == 2
			boolean orderStatusValueStringStatuC = (orderStatusValue) == (2);
			// read order.statusValue == 0
			orderStatusValueStringStatu1 = (orderStatusValue) == (0);
			// read order.showBtnCodeList ? 0 : 8
			orderShowBtnCodeLis = ((orderShowBtnCodeList) ? (0) : (8));
			// read order.paid == 1
			boolean orderPayIntegerPaid = (orderPaidValue) == (1);
			if ((dirtyFlags & 0x10L) != 0) {
				if(orderStatusValueStringStatu) {
					dirtyFlags |= 0x8L;
				} else {                    dirtyFlags |= 0x4L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if(orderStatusValueStringStatu) {
					dirtyFlags |= 0x200L;
				} else {                    dirtyFlags |= 0x100L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if(orderStatusValueStringStatuC) {
					dirtyFlags |= 0x80L;
				} else {                    dirtyFlags |= 0x40L;
				}
			}
			// Status 0 sets 0x20, and any other status sets 0x10. The status-text step below
			// depends on 0x10.
			if ((dirtyFlags & 0x3L) != 0) {
				if(orderStatusValueStringStatu1) {
					dirtyFlags |= 0x20L;
				} else {                    dirtyFlags |= 0x10L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if(orderPayIntegerPaid) {
					dirtyFlags |= 0x800L;
				} else {                    dirtyFlags |= 0x400L;
				}
			}


			// read order.statusValue == 1 ? 0 : 8
			orderStatusValueStringStatu2 = ((orderStatusValueStringStatu) ? (0) : (8));


			// read order.statusValue == 2 ? 0 : 8
			orderStatusValueStringStatu3 = ((orderStatusValueStringStatuC) ? (0) : (8));


			// read order.paid == 1 ? paidLabel : unpaidLabel
			orderPayBooleanOrd = ((orderPayIntegerPaid) ? (payText.getResources().getString(ResIdsString.paidLabel)) : (payText.getResources().getString(ResIdsString.unpaidLabel)));
		} else {
			// When neither bit of 0x3 is set, nothing is read or written, because the final block
			// is skipped as well. These defaults only give every local a definite value.
			orderPayCountDown = null;
			orderPayBooleanOrd = null;
			dateSubmitDate = null;
			orderPriceCurrencySp = null;
			orderPayOrderInfo = null;
			orderStatusValueStringStatu3 = 0;
			orderStatusStatusColor = 0;
			orderStatusValueStringStatu1 = false;
			orderStatusValueStringStatu2 = 0;
			orderShowBtnCodeLis = 0;
		}
		String stringStatusWaitingO = null;

// 0x10 was set in this pass only for a non-zero status. Status 1 picks statusWaiting, and any
// other non-zero status picks statusDefault. For status 0 the string stays null and is not used.
if ((dirtyFlags & 0x10L) != 0) {


		// read order.statusValue == 1 ? statusWaiting : statusDefault
		stringStatusWaitingO = ((orderStatusValueStringStatu) ? (statusText2.getResources().getString(ResIdsString.statusWaiting)) : (statusText2.getResources().getString(ResIdsString.statusDefault)));
}
if ((dirtyFlags & 0x3L) != 0) {



		// Worked values: status 0 shows statusNotStarted, status 1 shows statusWaiting, and status
		// 2 shows statusDefault.
		if(orderStatusValueStringStatu1) {
				orderStatusValueStringStatusM = statusText2.getResources().getString(ResIdsString.statusNotStarted);
			} else {
				orderStatusValueStringStatusM = stringStatusWaitingO;
			}
}

		if((dirtyFlags & 0x3L) != 0) {

			// 0 and 8 are View.VISIBLE and View.GONE, so priceText shows only when showBtnCodeList
			// is true.
			this.priceText.setVisibility(orderShowBtnCodeLis);
			TextViewBindingAdapter.setText(this.dateText2, dateSubmitDate);
			TextViewBindingAdapter.setText(this.statusText2, orderStatusValueStringStatusM);
			// The colour int is applied as given. A null order gives 0, which is fully
			// transparent.
			this.statusText2.setTextColor(orderStatusStatusColor);
			// A paid value of 1 gives paidLabel. Any other value, including the 0 a null order
			// gives, yields unpaidLabel.
			TextViewBindingAdapter.setText(this.payText, orderPayBooleanOrd);
			TextViewBindingAdapter.setText(this.orderPayText, orderPayOrderInfo);
			// priceText2 and priceLayout show only for status 1, and mboundView5 only for status
			// 2. For example, status 2 hides the price parts and shows mboundView5, while status 0
			// hides all three.
			this.priceText2.setVisibility(orderStatusValueStringStatu2);
			TextViewBindingAdapter.setText(this.priceText2, orderPriceCurrencySp);
			this.mboundView5.setVisibility(orderStatusValueStringStatu3);
			this.priceLayout.setVisibility(orderStatusValueStringStatu2);
			TextViewBindingAdapter.setText(this.timeText, orderPayCountDown);
		}
	}
}
