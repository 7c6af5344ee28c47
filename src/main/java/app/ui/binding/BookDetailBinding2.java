/*
 * Binds a BookItem to a book detail layout and shows or hides parts of it depending on the global
 * DefaultStore.store. The constructor maps the layout once into a 20-slot array, passes fifteen of
 * those views to ReaderActivityBinding and keeps five unnamed containers itself. bindItem and
 * invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings later consumes
 * those bits to recompute visibility, enabled state and purchase-dependent labels. Only the
 * full-rebind bit (value 2) re-applies the store-dependent containers.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.pririno.model.BookItem;
import co.pririno.model.Store;

import life.readerui.DefaultStore;
import life.readerui.ItemIds;
import life.readerui.ResIdsString;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class BookDetailBinding2 extends ReaderActivityBinding {
    /**
     * Assigns array slots 14 to 19 to views that mapBindings must find by layout id rather than by
     * binding tag: the toolbar, its title, the web view, the body layout, the progress bar and the
     * related list.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: item changed, bit 1: full rebind (store dependent views)
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final View mboundView3;
    private final View mboundView6;
    private final LinearLayout mboundView8;

    static {
        sViewsWithIds.put(ItemIds.toolbar, 14);
        sViewsWithIds.put(ItemIds.toolbarTitle, 15);
        sViewsWithIds.put(ItemIds.webView, 16);
        sViewsWithIds.put(ItemIds.bodyLayout, 17);
        sViewsWithIds.put(ItemIds.progressBar, 18);
        sViewsWithIds.put(ItemIds.related_list, 19);
    }

    public BookDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // 20 is the size of the array mapBindings fills. Slots 14 to 19 come from sViewsWithIds,
        // and the lower slots hold the tagged views whose tags the private constructor clears.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20,
                null, sViewsWithIds));
    }

    private BookDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, so no observable fields are tracked, and onFieldChange below
        // accordingly reports no change.
        super(bindingComponent, root, 0,
                (Button) bindings[11], (Button) bindings[9], (TextView) bindings[13], (Button) bindings[4],
                (TextView) bindings[12], (Button) bindings[5], (TextView) bindings[7], (Button) bindings[10],
                (Button) bindings[2], (LinearLayout) bindings[17], (ProgressBar) bindings[18], (Toolbar) bindings[14],
                (TextView) bindings[15], (WebView) bindings[16], (RecyclerView) bindings[19]);
        // Clears the binding tags mapBindings used to locate these views. setRootTag then ties the
        // root view to this binding.
        this.backButton.setTag(null);
        this.nextButton.setTag(null);
        this.titleView.setTag(null);
        this.menuButton.setTag(null);
        this.pageLabel.setTag(null);
        this.bookmarkButton.setTag(null);
        this.progressView.setTag(null);
        this.settingsButton.setTag(null);
        this.fontButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. No item data reaches the views until executeBindings
        // runs.
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 2, the full-rebind bit, rather than OR-ing it in. The next
     * executeBindings therefore recomputes both the item-driven views (it tests mask 3) and the
     * store-dependent containers.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            bindItem((BookItem) variable);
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
        BookItem item = this.mItem;
        // On a full rebind, extra marker bits record which store branch applies. They live only in
        // the local copy, because mDirtyFlags has already been cleared.
        long storeDirty = dirtyFlags & 2L;
        if (storeDirty != 0L) {
            if (storeDirty != 0L) {
                dirtyFlags |= DefaultStore.store == Store.Normal ? 32768L : 16384L;
            }
            if ((dirtyFlags & 2L) != 0L) {
                dirtyFlags |= DefaultStore.store != Store.Normal ? 32L : 16L;
            }
        }
        long itemDirty = dirtyFlags & 3L;
        int salesModelOne;
        boolean hasItem;
        int bought;
        String progressText;
        String bookmarkText;
        String pageText;
        String fontText;
        int readButtonVisibility;
        int freeVisibility;
        int paidVisibility;
        if (itemDirty != 0L) {
            boolean hideReadButton;
            boolean free;
            Integer hasBuy;
            Integer salesModel;
            // A null item makes both flags false and leaves the boxed values null, which safeUnbox
            // turns into 0. The result is the paid, not-bought layout with nextButton, menuButton
            // and bookmarkButton disabled.
            if (item != null) {
                hideReadButton = item.getHideReadButton();
                free = item.isFree();
                hasBuy = item.getHasBuy();
                salesModel = item.getSalesModel();
            } else {
                hasBuy = null;
                salesModel = null;
                hideReadButton = false;
                free = false;
            }
            if (itemDirty != 0L) {
                dirtyFlags |= hideReadButton ? 8388608L : 4194304L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= free ? 33554440L : 16777220L;
            }
            // salesModelOne starts at 1 and is cleared unless the unboxed sales model equals
            // exactly 1. For example, a sales model of 2 or null gives 0.
            salesModelOne = 1;
            hasItem = item != null;
            // free switches between two view groups. A free item shows pageLabel, bookmarkButton
            // and mboundView6 and hides backButton, titleView, progressView, fontButton and
            // mboundView3; a paid item does the reverse.
            readButtonVisibility = hideReadButton ? View.GONE : View.VISIBLE;
            paidVisibility = free ? View.GONE : View.VISIBLE;
            freeVisibility = free ? View.VISIBLE : View.GONE;
            int hasBuyValue = ViewDataBinding.safeUnbox(hasBuy);
            int salesModelValue = ViewDataBinding.safeUnbox(salesModel);
            // Only a hasBuy of exactly 1 counts as bought. A value of 0, 2 or null selects the buy
            // labels below.
            bought = hasBuyValue == 1 ? 1 : 0;
            if (salesModelValue != 1) {
                salesModelOne = 0;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= bought != 0 ? 2237056L : 1118528L;
            }
            if ((dirtyFlags & 0x40000L) != 0L) {
                dirtyFlags |= bought != 0 ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0x10000L) != 0L) {
                dirtyFlags |= salesModelOne != 0 ? 2048L : 1024L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (salesModelOne != 0) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // Each label is resolved through the resources of the view that will display it. When
            // bought, progressView and pageLabel both get boughtLabel, and bookmarkButton and
            // fontButton both get boughtHint.
            progressText = this.progressView.getResources()
                    .getString(bought != 0 ? ResIdsString.boughtLabel : ResIdsString.buyLabel);
            bookmarkText = this.bookmarkButton.getResources()
                    .getString(bought != 0 ? ResIdsString.boughtHint : ResIdsString.buyHint);
            pageText = this.pageLabel.getResources()
                    .getString(bought != 0 ? ResIdsString.boughtLabel : ResIdsString.buyAllLabel);
            fontText = this.fontButton.getResources()
                    .getString(bought != 0 ? ResIdsString.boughtHint : ResIdsString.buyAllHint);
        } else {
            progressText = null;
            bookmarkText = null;
            pageText = null;
            fontText = null;
            hasItem = false;
            bought = 0;
            readButtonVisibility = 0;
            salesModelOne = 0;
            freeVisibility = 0;
            paidVisibility = 0;
        }
        // Each fallback is looked up only when its marker bit was set above. 0x10000 comes with
        // the not-bought branch, and 0x40000 comes with a sales model other than 1; otherwise the
        // fallback stays null.
        String titleFallback = (dirtyFlags & 0x10000L) != 0L
                ? this.titleView.getResources().getString(
                        salesModelOne != 0 ? ResIdsString.salesModelLabel : ResIdsString.buyAllLabel) : null;
        String settingsFallback = (dirtyFlags & 0x40000L) != 0L
                ? this.settingsButton.getResources().getString(
                        bought != 0 ? ResIdsString.boughtHint : ResIdsString.buyAllHint) : null;
        long bindDirty = dirtyFlags & 3L;
        String settingsText;
        String titleText;
        if (bindDirty != 0L) {
            // The four cases for titleView and settingsButton are as follows. Bought with sales
            // model 1 gives boughtLabel and buyAllHint. Not bought with model 1 gives
            // salesModelLabel and buyAllHint. Not bought with model 0 gives buyAllLabel and
            // buyAllHint. Bought with model 0 gives boughtLabel and boughtHint.
            titleText = bought != 0 ? this.titleView.getResources().getString(ResIdsString.boughtLabel) : titleFallback;
            settingsText = salesModelOne != 0
                    ? this.settingsButton.getResources().getString(ResIdsString.buyAllHint) : settingsFallback;
        } else {
            titleText = null;
            settingsText = null;
        }

        // All item-driven updates share mask 3, so an item change and a full rebind apply the same
        // set of properties.
        if (bindDirty != 0L) {
            this.backButton.setVisibility(paidVisibility);
            this.nextButton.setEnabled(hasItem);
            this.titleView.setVisibility(paidVisibility);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.menuButton.setEnabled(hasItem);
            this.pageLabel.setVisibility(freeVisibility);
            TextViewBindingAdapter.setText(this.pageLabel, pageText);
            this.bookmarkButton.setVisibility(freeVisibility);
            this.bookmarkButton.setEnabled(hasItem);
            TextViewBindingAdapter.setText(this.bookmarkButton, bookmarkText);
            this.progressView.setVisibility(paidVisibility);
            TextViewBindingAdapter.setText(this.progressView, progressText);
            // settingsButton follows hideReadButton rather than free, so it can stay visible for
            // both free and paid items.
            this.settingsButton.setVisibility(readButtonVisibility);
            TextViewBindingAdapter.setText(this.settingsButton, settingsText);
            this.fontButton.setVisibility(paidVisibility);
            TextViewBindingAdapter.setText(this.fontButton, fontText);
            this.mboundView3.setVisibility(paidVisibility);
            this.mboundView6.setVisibility(freeVisibility);
        }

        // DefaultStore.store is re-read only on a full rebind, so a later change to it takes
        // effect only after invalidateAll. Exactly one container shows: mboundView8 for
        // Store.Normal and mboundView1 for any other store.
        if ((dirtyFlags & 2L) != 0L) {
            Store store = DefaultStore.store;
            this.mboundView1.setVisibility(store != Store.Normal ? View.VISIBLE : View.GONE);
            this.mboundView8.setVisibility(store == Store.Normal ? View.VISIBLE : View.GONE);
        }
    }

}
