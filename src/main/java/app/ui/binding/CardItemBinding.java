/*
 * Abstract data binding base for the card list item. It holds the item's views and the CardInfo
 * variable, while a subclass such as BankCardItemBinding supplies setCardInfo and the binding
 * logic. The subclass constructor passes the views in once, and they never change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pririno.model.CardInfo;

import com.daimajia.swipe.SwipeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding  {

	// views
	public  final android.widget.Button deleteButton ;
	public  final android.widget.ImageView iconLeft;
	public  final android.widget.ImageView iconRight;
	public  final com.daimajia.swipe.SwipeLayout swipeLayout;
	public  final android.widget.LinearLayout contentLayout;
	// variables
	protected CardInfo cardInfo;

	/**
	 * _localFieldCount is handed to ViewDataBinding as the number of observable fields it should
	 * track.
	 */
	protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button deleteButton, android.widget.ImageView iconLeft, android.widget.ImageView iconRight, com.daimajia.swipe.SwipeLayout swipeLayout, android.widget.LinearLayout contentLayout, android.widget.TextView bankNameText, android.widget.TextView tailNumberText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.deleteButton = deleteButton;
		this.iconLeft = iconLeft;
		this.iconRight = iconRight;
		this.swipeLayout = swipeLayout;
		this.contentLayout = contentLayout;
		this.bankNameText = bankNameText;
		this.tailNumberText = tailNumberText;
	}
	// views
	public  final android.widget.TextView bankNameText ;
	public  final android.widget.TextView tailNumberText ;

	public abstract void setCardInfo(CardInfo cardInfo);

	/**
	 * Returns the last card given to setCardInfo, or null before any has been set. It does not
	 * trigger a bind.
	 */
	public CardInfo getCardInfo() {
	    return cardInfo;
	}
}
