/*
 * Binds one BookItem and a StateHolder into a list row with a checkbox, a cover image and title,
 * author and price texts. Each setter stores its value, sets its bit in dirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, derives texts and visibilities only
 * for the inputs whose bits are set, and writes them to the views. A change to the checkbox flows
 * the other way, through checkListener, into the presenter's enabled state. Bit 1 marks the
 * presenter, bit 2 the item and bit 4 a full invalidation, so mask 5 means "presenter or
 * everything" and mask 6 means "item or everything".
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pririno.model.BookItem;
import co.pririno.model.ViewUtils;

import life.readerui.ItemIds;
import life.tti.readerui.activity.StateHolder;
import life.tti.readerui.activity.StrikeThroughTextView;

public class BookListItemBinding extends AbstractBookItemBinding {

    /**
     * Maps the card view's id to slot 8 of the nine-slot array that mapBindings returns.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * Inverse binding that runs when the checkbox's checked state changes and copies it into
     * presenter.setEnabled. If no presenter is set, the change is dropped.
     */
    private InverseBindingListener checkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = BookListItemBinding.this.checkBox.isChecked();
            StateHolder presenter = BookListItemBinding.this.presenter;
            if (presenter != null) {
                presenter.setEnabled(checked);
            }

        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction. The
     * constructor's invalidateAll then narrows it to bit 4.
     */
    private long dirtyFlags = -1;

    static {
        VIEW_ID_MAP.put(ItemIds.listCard, 8);
    }

    private BookListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match the array mapBindings filled. Slot 0 is the LinearLayout passed
        // as actionLayout, and slot 8 is the card found through VIEW_ID_MAP.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (CardView) bindings[8], (TextView) bindings[7], (TextView) bindings[4], (LinearLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[3], (StrikeThroughTextView) bindings[5], (TextView) bindings[6]);
        // Clears the view tags that mapBindings read to locate these views.
        this.checkBox.setTag(null);
        this.priceView.setTag(null);
        this.titleView.setTag(null);
        this.actionLayout.setTag(null);
        this.coverView.setTag(null);
        this.authorView.setTag(null);
        this.originalPriceView.setTag(null);
        this.countView.setTag(null);
        this.setRootTag(root);
        // Sets bit 4 so the first pass binds every view and also registers checkListener.
        this.invalidateAll();
    }

    public BookListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_ID_MAP));
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, because bit 4 alone falls inside both
            // masks 5 and 6 and so runs every section of executeBindings.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true while any dirty bit, including the initial -1, has not yet been consumed.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((BookItem) variable);
        }
        else if (20 == variableId) {
            setPresenter((StateHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here (localFieldCount is 0), so a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags under the lock. A setter that runs during this pass then sets
        // bits for the next pass instead of having them lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StateHolder holder = this.presenter;
        BookItem item = this.item;
        // Nonzero when the presenter changed or everything is invalid, that is bit 1 or bit 4.
        long presenterDirtyFlags = dirtyFlags & 5L;

        int checkBoxVisibility = 0;
        boolean checked = false;

        if (presenterDirtyFlags != 0L) {
            boolean pinned = false;
            if (holder != null) {
                pinned = holder.isPinned();
                checked = holder.isEnabled();
            }
            if (presenterDirtyFlags != 0L) {
                if (pinned) {
                    // These bits are ORed only into the local copy, since this.dirtyFlags was
                    // already cleared, so they steer the rest of this pass and nothing later.
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }

            // With no presenter, pinned stays false, so the checkbox is GONE and unchecked.
            checkBoxVisibility = pinned ? View.VISIBLE : View.GONE;
        }

        // Mask 6 combines the item bit 2 with the full-invalidation bit 4.
        long itemDirtyFlags = dirtyFlags & 6L;
        String name = null;
        String cover = null;
        String author = null;
        boolean buyBook = false;
        SpannableStringBuilder price = null;
        SpannableStringBuilder totalPrice = null;
        int priceVisibility = 0;
        if (itemDirtyFlags != 0L) {
            Integer shelfStatus = null;
            if (item != null) {
                name = item.getName();
                price = item.priceSpan(15, 10);
                totalPrice = item.origPriceSpan(13, 13, true);
                cover = item.getImgUrl();
                author = item.getAuthorStr();
                shelfStatus = item.getShelfStatus();
            }

            // A shelf status of 0 (or none) means the book is not on the shelf yet
            buyBook = ViewDataBinding.safeUnbox(shelfStatus) == 0;
            if (itemDirtyFlags != 0L) {
                if (buyBook) {
                    // 336 sets bits 256, 64 and 16, none of which is tested below. 168 sets bits
                    // 128, 32 and 8, which opens the showOrigPrice and showPrice sections. So
                    // those two getters are read only when buyBook is false.
                    dirtyFlags |= 336L;
                } else {
                    dirtyFlags |= 168L;
                }
            }

            if (buyBook) {
                // The price text view is VISIBLE (0) for a book still to buy and GONE (8)
                // otherwise.
                priceVisibility = 0;
            } else {
                priceVisibility = 8;
            }

        }

        // Bit 32 is present only when the item section above chose 168.
        long origPriceDirtyFlags = dirtyFlags & 0x20L;
        int origPriceVisibility = 0;
        if (origPriceDirtyFlags != 0L) {
            boolean showOrigPrice = false;
            if (item != null) {
                showOrigPrice = item.getShowOrigPrice();
            }
            if (origPriceDirtyFlags != 0L) {
                if (showOrigPrice) {
                    dirtyFlags |= 16384L;
                } else {
                    dirtyFlags |= 8192L;
                }
            }

            if (showOrigPrice) {
                origPriceVisibility = View.VISIBLE;
            } else {
                origPriceVisibility = View.GONE;
            }
        }

        // Bit 128 likewise comes only from the 168 branch above.
        long showPriceDirtyFlags = dirtyFlags & 0x80L;
        int showPriceVisibility = 0;
        if (showPriceDirtyFlags != 0L) {
            boolean showPrice = false;
            if (item != null) {
                showPrice = item.getShowPrice();
            }

            if (showPriceDirtyFlags != 0L) {
                if (showPrice) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }

            }

            if (showPrice) {
                showPriceVisibility = View.VISIBLE;
            } else {
                showPriceVisibility = View.GONE;
            }
        }

        // Same mask as itemDirtyFlags, but read again after the bits above were added.
        long bindDirtyFlags = 6L & dirtyFlags;
        int countVisibility = 0;
        int originalPriceVisibility = 0;
        if (bindDirtyFlags != 0L) {
            // Example: with buyBook true, both values are 8 (GONE). With buyBook false, showPrice
            // true and showOrigPrice false, countVisibility is 0 and originalPriceVisibility is 8.
            countVisibility = buyBook ? 8 : showPriceVisibility;
            originalPriceVisibility = buyBook ? 8 : origPriceVisibility;
        }

        if ((dirtyFlags & 5L) != 0L) {
            // Runs on presenter or full changes. CompoundButtonBindingAdapter.setChecked skips the
            // call when the state already matches, which keeps the inverse listener from feeding
            // back into itself.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // Registers checkListener only on a full invalidation; a plain item or presenter
            // change does not register it again.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkListener);
        }

        // An item change or full invalidation rewrites every row text and visibility. A
        // presenter-only change (flags 1) skips this block and touches just the checkbox.
        if (bindDirtyFlags != 0L) {
            this.priceView.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.titleView, author);
            ViewUtils.loadImage(this.coverView, cover);
            TextViewBindingAdapter.setText(this.authorView, name);
            this.originalPriceView.setVisibility(originalPriceVisibility);
            TextViewBindingAdapter.setText(this.originalPriceView, totalPrice);
            this.countView.setVisibility(countVisibility);
            TextViewBindingAdapter.setText(this.countView, price);
        }

    }

    @Override
    public void setItem(BookItem item) {
        // The field is written outside the lock, and bit 2 then marks the item-dependent views for
        // the next pass. notifyPropertyChanged uses the same id 2 that setVariable accepts.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPresenter(StateHolder presenter) {
        // Same pattern with bit 1 and id 20; only the checkbox section depends on it.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(20);
        super.requestRebind();
    }
}
