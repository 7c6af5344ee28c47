/*
 * Applies six bound variables to the book detail views. Each setter stores its value, sets one bit
 * in mDirtyFlags and asks for a rebind. executeBindings later copies and clears those bits and
 * touches only the views whose variables changed. The four Boolean flags drive the visibility of
 * the header, info, notes and actions areas, and the title goes to summaryText. The
 * DiscountSummary supplies text for authorText, summaryView, dateText and pagesText, and it also
 * decides ratingText's visibility. setVariable routes numeric variable ids to the same setters,
 * and invalidateAll sets a separate bit that every mask in executeBindings includes.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import co.pririno.model.DiscountSummary;
import life.readerui.ItemIds;
import life.readerui.ResIdsString;

/**
 * Data binding implementation for the book detail layout.
 * Applies the data variables to the views of the layout.
 */
public class BookDetailBindingImpl extends BookDetailBinding {

    /**
     * Maps the ids of views that carry no binding tag to slots 13 to 18 of the array that
     * mapBindings fills. Slots 0 to 12 come from tagged views, so the 19 slots requested in the
     * public constructor must cover both ranges.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ItemIds.toolbar, 13);
        sViewsWithIds.put(ItemIds.comment_list, 14);
        sViewsWithIds.put(ItemIds.related_list, 15);
        sViewsWithIds.put(ItemIds.detail_title, 16);
        sViewsWithIds.put(ItemIds.chapter_list, 17);
        sViewsWithIds.put(ItemIds.tag_text, 18);
    }
    // views
    @NonNull
    private final LinearLayout infoHeader;
    @NonNull
    private final TextView summaryView;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout notesLayout;
    @NonNull
    private final LinearLayout headerLayout;
    @NonNull
    private final LinearLayout actionsLayout;
    @NonNull
    private final ConstraintLayout rootContent;

    /**
     * Pending-change bits: 0x1 showHeader, 0x2 showInfo, 0x4 showNotes, 0x8 showActions, 0x10
     * title, 0x20 item, 0x40 full invalidation. Every read and write happens under
     * synchronized(this). The initial -1L is replaced by 0x40 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and returns 19 slots, which the private constructor casts into the
     * base-class fields and the private view fields below.
     */
    public BookDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private BookDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because no observable fields are watched, which matches
        // onFieldChange returning false. Each slot index must match the layout, or the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (life.tti.readerui.activity.RecyclerViewNoScroll) bindings[14]
            , (life.tti.readerui.activity.RecyclerViewNoScroll) bindings[15]
            , (life.tti.readerui.activity.RecyclerViewNoScroll) bindings[17]
            );
        // Clears the tag that let mapBindings place each view. The views found through
        // sViewsWithIds (titleText, toolbar, tagText and the three lists) keep their tags.
        this.authorText.setTag(null);
        this.infoLayout.setTag(null);
        // These private views are driven by executeBindings but are not exposed by the base class.
        this.infoHeader = (android.widget.LinearLayout) bindings[0];
        this.infoHeader.setTag(null);
        this.summaryView = (android.widget.TextView) bindings[11];
        this.summaryView.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.notesLayout = (android.widget.LinearLayout) bindings[3];
        this.notesLayout.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[5];
        this.headerLayout.setTag(null);
        this.actionsLayout = (android.widget.LinearLayout) bindings[6];
        this.actionsLayout.setTag(null);
        this.rootContent = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.rootContent.setTag(null);
        this.dateText.setTag(null);
        this.summaryText.setTag(null);
        this.pagesText.setTag(null);
        this.ratingText.setTag(null);
        // Links this binding to root, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending single bits are replaced by 0x40. Nothing is
            // lost, because every mask in executeBindings contains 0x40.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowActions(@Nullable Boolean ShowActions) {
        this.showActions = ShowActions;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // These property ids are the same ones setVariable dispatches on, so both entry points
        // mark the same bit.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setShowNotes(@Nullable Boolean ShowNotes) {
        this.showNotes = ShowNotes;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable DiscountSummary Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setShowInfo(@Nullable Boolean ShowInfo) {
        this.showInfo = ShowInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setShowHeader(@Nullable Boolean ShowHeader) {
        this.showHeader = ShowHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false and changes nothing. For a known id, a value of the wrong
        // type throws ClassCastException at the cast, while null passes through to the setter.
        boolean variableSet = true;
        if (13 == variableId) {
            setShowActions((Boolean) variable);
        }
        else if (14 == variableId) {
            setShowNotes((Boolean) variable);
        }
        else if (21 == variableId) {
            setItem((DiscountSummary) variable);
        }
        else if (3 == variableId) {
            setTitle((String) variable);
        }
        else if (10 == variableId) {
            setShowInfo((Boolean) variable);
        }
        else if (12 == variableId) {
            setShowHeader((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A setter called during this pass sets a
        // fresh bit and gets another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads every variable once, so all views in this pass see the same snapshot even if a
        // setter runs meanwhile.
        Boolean showHeader = this.showHeader;
        Boolean showInfo = this.showInfo;
        Boolean showNotes = this.showNotes;
        Boolean showActions = this.showActions;
        String title = this.title;
        DiscountSummary item = this.item;

        int androidxDatabindingViewDataBindingSafeUnboxShowHeader = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowNotesInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowActionsInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowInfoInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowInfoVisibleInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowInfo = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowActions = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowHeader1 = false;
        String itemGetBookCount = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowNotes = false;
        String itemGetLabel = null;
        SpannableStringBuilder itemGetHkAndLocalSpan = null;
        SpannableStringBuilder itemGetPriceDiffSpan = null;
        String bookCountText = null;
        String labelText = null;
        boolean itemGetPriceDiffSpanNotEmpty = false;
        int itemGetPriceDiffSpanVisibility = 0;

        // The mask 0x41 means the showHeader bit or full invalidation. safeUnbox turns a null
        // Boolean into false, so a null flag hides headerLayout with GONE.
        if ((dirtyFlags & 0x41L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showHeader)
            androidxDatabindingViewDataBindingSafeUnboxShowHeader1 = ViewDataBinding.safeUnbox(showHeader);
            if((dirtyFlags & 0x41L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowHeader1) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            androidxDatabindingViewDataBindingSafeUnboxShowHeader = androidxDatabindingViewDataBindingSafeUnboxShowHeader1 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // showInfo yields two opposite visibilities. When true, infoLayout gets GONE while
        // scrollView and rootContent get VISIBLE. When false or null, it is the reverse.
        if ((dirtyFlags & 0x42L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showInfo)
            androidxDatabindingViewDataBindingSafeUnboxShowInfo = ViewDataBinding.safeUnbox(showInfo);
            if((dirtyFlags & 0x42L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowInfo) {
                        dirtyFlags |= 0x40100L;
                }
                else {
                        dirtyFlags |= 0x20080L;
                }
            }
            // read (androidx.databinding.ViewDataBinding.safeUnbox(showInfo)) ? (View.GONE) : (View.VISIBLE)
            androidxDatabindingViewDataBindingSafeUnboxShowInfoInt = ((androidxDatabindingViewDataBindingSafeUnboxShowInfo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read (androidx.databinding.ViewDataBinding.safeUnbox(showInfo)) ? (View.VISIBLE) : (View.GONE)
            androidxDatabindingViewDataBindingSafeUnboxShowInfoVisibleInt = ((androidxDatabindingViewDataBindingSafeUnboxShowInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same pattern for the showActions bit 0x8: only TRUE shows actionsLayout, and
        // null or false gives GONE.
        if ((dirtyFlags & 0x48L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showActions)
            androidxDatabindingViewDataBindingSafeUnboxShowActions = ViewDataBinding.safeUnbox(showActions);
            if((dirtyFlags & 0x48L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowActions) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            androidxDatabindingViewDataBindingSafeUnboxShowActionsInt = androidxDatabindingViewDataBindingSafeUnboxShowActions ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Uses the same pattern for the showNotes bit 0x4, which drives notesLayout.
        if ((dirtyFlags & 0x44L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showNotes)
            androidxDatabindingViewDataBindingSafeUnboxShowNotes = ViewDataBinding.safeUnbox(showNotes);
            if((dirtyFlags & 0x44L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowNotes) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            androidxDatabindingViewDataBindingSafeUnboxShowNotesInt = androidxDatabindingViewDataBindingSafeUnboxShowNotes ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Runs when item changes or on full invalidation. With a null item, all four getter
        // results stay null.
        if ((dirtyFlags & 0x60L) != 0) {

                if (item != null) {
                    // read item.getHkAndLocalSpan()
                    itemGetHkAndLocalSpan = item.getHkAndLocalSpan();
                    // read item.getBookCount()
                    itemGetBookCount = item.getBookCount();
                    // read item.getPriceDiffSpan()
                    itemGetPriceDiffSpan = item.getPriceDiffSpan();
                    // read item.getLabel()
                    itemGetLabel = item.getLabel();
                }

                // format the book count and the label with their string resources
                bookCountText = this.authorText.getResources().getString(ResIdsString.book_count, itemGetBookCount);
                // Both strings are formatted even when item is null, so the resource formats then
                // receive a null argument.
                labelText = this.dateText.getResources().getString(ResIdsString.label, itemGetLabel);

                // read (itemGetPriceDiffSpan != null) ? (itemGetPriceDiffSpan.length() > 0) : (false)
                itemGetPriceDiffSpanNotEmpty = (itemGetPriceDiffSpan != null) ? (itemGetPriceDiffSpan.length() > 0) : (false);
            if((dirtyFlags & 0x60L) != 0) {
                if(itemGetPriceDiffSpanNotEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // An empty or null span gives GONE, and a span of length 3 gives VISIBLE. The span
            // itself is shown by pagesText, while only this visibility goes to ratingText.
            itemGetPriceDiffSpanVisibility = itemGetPriceDiffSpanNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // The mask 0x50 means the title bit or full invalidation. The title is written to
        // summaryText, not to titleText.
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, title);
        }
        // Applies all item-derived values together, since they share the 0x60 mask.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.authorText, bookCountText);
            TextViewBindingAdapter.setText(this.summaryView, itemGetHkAndLocalSpan);
            TextViewBindingAdapter.setText(this.dateText, labelText);
            TextViewBindingAdapter.setText(this.pagesText, itemGetPriceDiffSpan);
            this.ratingText.setVisibility(itemGetPriceDiffSpanVisibility);
        }
        // Each apply block uses the same mask as the block that computed its value. A view
        // therefore never receives the default 0 left in a local that was not computed.
        if ((dirtyFlags & 0x42L) != 0) {
            this.infoLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowInfoInt);
            this.scrollView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowInfoVisibleInt);
            this.rootContent.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowInfoVisibleInt);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.notesLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowNotesInt);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.headerLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowHeader);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.actionsLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowActionsInt);
        }
    }
}
