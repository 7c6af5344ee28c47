/*
 * Data binding that shows a discount summary. The constructor maps 17 view slots, passes them to
 * the superclass and marks everything dirty. setViewModel stores the summary, sets bit 1 and
 * requests a rebind. executeBindings then snapshots and clears the flags, reads the discount flag,
 * book count and four price spans, and pushes them into seven views. A status label is chosen from
 * two string resources by the discount flag, and dateView is shown only when the price difference
 * span is non-empty.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.pririno.model.DiscountSummary;

import life.readerui.ItemIds;
import life.readerui.ResIdsString;
import life.tti.readerui.activity.RecyclerViewNoScroll;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class OrderDetailBinding extends SearchResultBinding {

    // view id -> slot in the mapped bindings array
    private static final SparseIntArray sViewIdIndex = new SparseIntArray();
    static {
        // Slots 8 to 16 are resolved by view id; slots 0 to 7 (the root and the seven views
        // written in executeBindings) have no entry here.
        sViewIdIndex.put(ItemIds.toolbar, 8);
        sViewIdIndex.put(ItemIds.itemRecycler, 9);
        sViewIdIndex.put(ItemIds.summaryLabel, 10);
        sViewIdIndex.put(ItemIds.detailLabel, 11);
        sViewIdIndex.put(ItemIds.inputLayout, 12);
        sViewIdIndex.put(ItemIds.inputEdit, 13);
        sViewIdIndex.put(ItemIds.titleLabel, 14);
        sViewIdIndex.put(ItemIds.noteLabel, 15);
        sViewIdIndex.put(ItemIds.hintLabel, 16);
    }

    private final LinearLayout mRootView;

    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; the higher bits 4 to 32 are only
     * ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public OrderDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewIdIndex));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 21, the view model, is accepted; any other id returns false.
        if (21 == variableId) {
            setViewModel((DiscountSummary) variable);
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
            mDirtyFlags = 0;
        }

        DiscountSummary viewModel = this.viewModel;
        // Either bit 1 or bit 2 refreshes all seven bound views together; there is no per-field
        // dirty tracking.
        long dirtyBits = dirtyFlags & 3;
        String discountBadgeText = null;
        boolean discounted = false;
        int discountBadgeVisible = 0;
        SpannableStringBuilder priceLocalSpan = null;
        String bookString = null;
        SpannableStringBuilder priceHkSpan = null;
        SpannableStringBuilder priceOrigSpan = null;
        SpannableStringBuilder priceDiffSpan = null;

        if (dirtyBits != 0) {

            // With a null view model, discounted stays false and the spans and count stay null.
            // The regular label is shown, the text views are cleared and dateView is hidden
            // because the difference length is 0.
            if (viewModel != null) {
                discounted = viewModel.getDiscounted();
                priceLocalSpan = viewModel.getPriceLocalSpan();
                priceHkSpan = viewModel.getPriceHkSpan();
                priceOrigSpan = viewModel.getPriceOrigSpan();
                bookString = viewModel.getBookCount();
                priceDiffSpan = viewModel.getPriceDiffSpan();
            }
            if (dirtyBits != 0) {
                dirtyFlags |= discounted ? 32L : 16L;
            }
            // The label lookup runs even for a null view model and falls back to the regular
            // label, since discounted defaults to false.
            discountBadgeText = statusView.getResources().getString(discounted ? ResIdsString.discountedLabel : ResIdsString.regularLabel);

            // Example: a difference span of length 5 gives true and visibility 0 (VISIBLE); a null
            // or empty span gives 8 (GONE).
            final int diffLen = priceDiffSpan != null ? priceDiffSpan.length() : 0;
            final boolean discountBadgeVisible1 = (diffLen > 0);

            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= discountBadgeVisible1 ? 8L : 4L;
            }
            discountBadgeVisible = discountBadgeVisible1 ? 0 : 8;
        }
        // Text goes through TextViewBindingAdapter.setText, which skips the update when the new
        // text equals what the view already shows.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(statusView, discountBadgeText);
            TextViewBindingAdapter.setText(countView, bookString);
            // dateView receives the visibility computed from the price difference length, not a
            // text value.
            dateView.setVisibility(discountBadgeVisible);
            TextViewBindingAdapter.setText(timeView, priceDiffSpan);
            TextViewBindingAdapter.setText(commentView, priceLocalSpan);
            TextViewBindingAdapter.setText(shareView, priceHkSpan);
            TextViewBindingAdapter.setText(footerView, priceOrigSpan);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(DiscountSummary viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Property id 21 matches the id accepted by setVariable.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 2, which the mask 3 in executeBindings still catches.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private OrderDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, so the slot numbers here are
        // not sequential; reordering these casts would hand the wrong view to a field.
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (EditText) bindings[13]
            , (LinearLayout) bindings[12]
            , (Toolbar) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[15]
            , (RecyclerViewNoScroll) bindings[9]
        );

        this.mRootView = (LinearLayout) bindings[0];
        // The root and the seven views written by executeBindings have their tags cleared before
        // setRootTag links the root to this binding.
        this.mRootView.setTag(null);
        this.statusView.setTag(null);
        this.countView.setTag(null);
        this.dateView.setTag(null);
        this.timeView.setTag(null);
        this.commentView.setTag(null);
        this.shareView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        // Running last ensures the first executeBindings refreshes every bound view.
        invalidateAll();
    }

}
