/*
 * Data binding implementation that shows a card's bank name and tail number in a swipeable list
 * item. Views are found once through mapBindings, and the bound card is kept in the inherited
 * cardInfo field. setCardInfo and invalidateAll set dirty bits and request a rebind. The framework
 * later calls executeBindings, which takes and clears the bits under the object lock and then
 * writes text into the two TextViews.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pririno.model.CardInfo;

import com.daimajia.swipe.SwipeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;

public class BankCardItemBinding extends CardItemBinding  {

	/**
	 * Maps view ids to their slots in the bindings array. mapBindings fills slots 0 to 2 from
	 * layout tags and slots 3 to 6 from these ids.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ItemIds.cardContentLayout, 3);
		sViewsWithIds.put(ItemIds.itemView, 4);
		sViewsWithIds.put(ItemIds.iconRight, 5);
		sViewsWithIds.put(ItemIds.iconLeft, 6);
	}

	public BankCardItemBinding(DataBindingComponent bindingComponent, View root) {
		// 7 is the size of the bindings array, one slot per view, for indices 0 through 6.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
	}

	private BankCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (Button) bindings[4], (ImageView) bindings[6], (ImageView) bindings[5],
				(SwipeLayout) bindings[0], (LinearLayout) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
		// Clears the binding tags on the three tagged views once mapBindings has read them.
		this.swipeLayout.setTag(null);
		this.bankNameText.setTag(null);
		this.tailNumberText.setTag(null);
		setRootTag(root);
		// Makes the first executeBindings pass apply every view.
		invalidateAll();
	}

    @Override
    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        synchronized(this) {
            // Bit 0x1 is set under the same lock that executeBindings uses to take and clear the
            // flags.
            dirtyFlags |= 1;
        }
        // 4 is the same variable id that setVariable routes to this method.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

	@Override
	public boolean hasPendingBindings() {
	    synchronized(this) {
	        if (dirtyFlags != 0) {
	            return true;
	        }
	    }
        return false;
	}

	public void invalidateAll() {
		synchronized(this) {
			// Replaces the flags rather than ORing into them. executeBindings tests only the 0x3
			// mask, so bit 0x2 on its own still rebinds both text views.
			dirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only variable id 4 is accepted. Any other id returns false and leaves the binding
		// unchanged.
		if (4 == variableId) {
			setCardInfo((CardInfo) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are tracked, since the constructor passes 0 local fields, so no
		// field change ever triggers a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// The flags are read and reset in one step, so a setCardInfo that races with this pass
			// sets a fresh bit and gets a rebind of its own.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final CardInfo cardInfo = this.cardInfo;
		java.lang.String cardInfoBankName = null;
		java.lang.String cardInfoTailNumbers = null;
		java.lang.String cardInfoTailNumberBank = null;
		java.lang.String cardInfoTailNumberToString = null;

		if ((dirtyFlags & 0x3L) != 0) {


			// With no card, both values stay null before the tail text is assembled.
			if (cardInfo != null)
			{
				// read cardInfo.tailNumber
				cardInfoTailNumbers = cardInfo.getTailNumber();
				// read cardInfo.bankName
				cardInfoBankName = cardInfo.getBankName();
			}


			// Java string concatenation turns a null tail number into the text null, so for a null
			// card the tail view shows that text while the bank name view is given null.
			cardInfoTailNumberBank = ByteTransforms.transform(new byte[]{}, new byte[]{}) + cardInfoTailNumbers;


			cardInfoTailNumberToString = cardInfoTailNumberBank + ByteTransforms.transform(new byte[]{}, new byte[]{});
	}
		if((dirtyFlags & 0x3L) != 0) {

			TextViewBindingAdapter.setText(this.bankNameText, cardInfoBankName);
			TextViewBindingAdapter.setText(this.tailNumberText, cardInfoTailNumberToString);
		}
	}
	// dirty flags: 0x1 marks a new card, 0x2 a full rebind
	private  long dirtyFlags = -1L;
}
