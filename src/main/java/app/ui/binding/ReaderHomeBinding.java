/*
 * Binds the home screen's swipe layout and drives three panes from two Boolean variables. The list
 * shows when showHeader is true, the loading frame when showFooter is true, and the empty layout
 * only when both are false. setShowHeader and setShowFooter set bits 0x1 and 0x2, and
 * invalidateAll sets 0x4. executeBindings uses masks 0x5, 0x6 and 0x7, so each view is rewritten
 * only when one of its inputs or a full rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import life.readerui.ItemIds;

public class ReaderHomeBinding extends BaseSwipeBinding  {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 4 to 15 are found by id; slots 0 to 3 are the root, the list, the empty layout and
        // the loading frame, which the constructor untags.
        viewIdMap.put(ItemIds.itemIdFilterLayout, 4);
        viewIdMap.put(ItemIds.itemIdBanner, 5);
        viewIdMap.put(ItemIds.itemIdTabLayout, 6);
        viewIdMap.put(ItemIds.itemIdBack, 7);
        viewIdMap.put(ItemIds.itemIdDivider, 8);
        viewIdMap.put(ItemIds.itemIdError, 9);
        viewIdMap.put(ItemIds.itemIdSortTabs, 10);
        viewIdMap.put(ItemIds.itemIdRefresh, 11);
        viewIdMap.put(ItemIds.itemIdContentLayout, 12);
        viewIdMap.put(ItemIds.itemIdRoot, 13);
        viewIdMap.put(ItemIds.itemIdChips, 14);
        viewIdMap.put(ItemIds.itemIdSearch, 15);

    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;

    public ReaderHomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is the array length for slots 0 to 15.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, null, viewIdMap));
    }
    private ReaderHomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow BaseSwipeBinding's parameter order. The two TabLayouts (slots 6 and
        // 10) and the five ConstraintLayouts share types, so a swap would compile but bind the
        // wrong view.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[7]
                , (android.widget.ImageButton) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (com.google.android.material.chip.ChipGroup) bindings[14]
                , (android.view.View) bindings[8]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.FrameLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
                , (com.google.android.material.tabs.TabLayout) bindings[6]
                , (com.google.android.material.tabs.TabLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.emptyLayout.setTag(null);
        this.loadingFrame.setTag(null);
        // rootLayout2 is the slot-0 root; the base's rootLayout is a different view, found by id
        // in slot 13.
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
        // The first rebind applies all three visibilities from the flags, which are null at this
        // point and unbox as false.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Pending bits are replaced by 0x4, which all three masks include.
                mDirtyFlags = 0x4L;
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
    public void setShowHeader(Boolean ShowHeader) {
        this.mShowHeader = ShowHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Ids 10 and 18 are the property ids that setVariable uses for the header and the footer.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setShowFooter(Boolean ShowFooter) {
        this.mShowFooter = ShowFooter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for other ids; a non-Boolean value for 10 or 18 throws ClassCastException.
        if (10 == variableId) {
            setShowHeader((Boolean) variable);
        }
        else if (18 == variableId) {
            setShowFooter((Boolean) variable);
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
        // Each flag is read once, so this pass works with a single value of each.
        java.lang.Boolean showHeader = mShowHeader;
        java.lang.Boolean showFooter = mShowFooter;


        // getShowHeader()
        boolean getShowHeader = false;
        // !getShowHeader()
        boolean notShowHeader = false;
        // getShowFooter()
        boolean getShowFooter = false;
        // !getShowHeader() && !getShowFooter()
        boolean noHeaderAndNoFooter = false;
        int listViewVisibility = 0;
        int loadingFrameVisibility = 0;
        int emptyLayoutVisibility = 0;


        if ((dirtyFlags & 0x7L) != 0) {
                // Null unboxes as false, so an unset header hides the list. The header is unboxed
                // under 0x7, even when only the footer changed, because the empty layout depends
                // on it.
                getShowHeader = androidx.databinding.ViewDataBinding.safeUnbox(showHeader);
                if((dirtyFlags & 0x5L) != 0) {
                    if(getShowHeader) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // The list's visibility is computed only for a header change or a full rebind,
                // which matches the 0x5 mask used when it is applied.
                if ((dirtyFlags & 0x5L) != 0) {
                    // getShowHeader() ? View.VISIBLE : View.GONE
                    listViewVisibility = ((getShowHeader) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // notShowHeader feeds the empty-layout condition; bit 0x40 marks that the footer
                // must also be consulted.
                notShowHeader = !getShowHeader;
                if((dirtyFlags & 0x7L) != 0) {
                    if(notShowHeader) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                getShowFooter = androidx.databinding.ViewDataBinding.safeUnbox(showFooter);
                if((dirtyFlags & 0x6L) != 0) {
                    if(getShowFooter) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // getShowFooter() ? View.VISIBLE : View.GONE
                loadingFrameVisibility = ((getShowFooter) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Reached when the header is false. The footer is unboxed again so it is current even when
        // only the header changed and the 0x6 block was skipped.
        if ((dirtyFlags & 0x40L) != 0) {
                getShowFooter = androidx.databinding.ViewDataBinding.safeUnbox(showFooter);
                if((dirtyFlags & 0x6L) != 0) {
                    if(getShowFooter) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // The result starts as !footer and is cleared below when the header is shown.
                noHeaderAndNoFooter = !getShowFooter;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // This completes !header && !footer: with header true the result is forced to
                // false, whatever the footer is.
                if (!notShowHeader) {
                    noHeaderAndNoFooter = false;
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(noHeaderAndNoFooter) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // !getShowHeader() && !getShowFooter() ? View.VISIBLE : View.GONE
                emptyLayoutVisibility = ((noHeaderAndNoFooter) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: header false and footer false give empty VISIBLE, loading GONE and list GONE;
        // header false and footer true give empty GONE, loading VISIBLE and list GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.emptyLayout.setVisibility(emptyLayoutVisibility);
        }
        // The loading frame depends only on the footer or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {

            this.loadingFrame.setVisibility(loadingFrameVisibility);
        }
        // The list depends only on the header or a full rebind.
        if ((dirtyFlags & 0x5L) != 0) {

            this.listView.setVisibility(listViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
