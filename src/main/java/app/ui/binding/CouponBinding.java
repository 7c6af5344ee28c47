/*
 * Binds a dialog layout in which the button container, the list and the footer take their
 * visibility from two Boolean variables, loading and empty. setLoading and setEmpty store the
 * value, set dirty bit 0x1 or 0x2, notify the property id and request a rebind. executeBindings
 * then takes the accumulated bits under the object lock and writes visibility only to the views
 * whose inputs changed. invalidateAll sets bit 0x8, which every mask used here includes, so a full
 * rebind touches all three views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import life.readerui.ItemIds;

public class CouponBinding extends DialogBaseBinding  {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Maps the button's id to slot 4 of the bindings array; mapBindings fills slots 0 to 3
        // from the root's tagged views.
        viewIdMap.put(ItemIds.itemIdButton, 4);

    }
    // views
    private final LinearLayout headerLayout;
    private final LinearLayout footerLayout;

    public CouponBinding(androidx.databinding.DataBindingComponent underBag, View root) {
        // 5 is the length of the array mapBindings returns, covering slots 0 to 4 read by the
        // private constructor.
        this(underBag, root, androidx.databinding.ViewDataBinding.mapBindings(underBag, root, 5, null, viewIdMap));
    }
    private CouponBinding(androidx.databinding.DataBindingComponent underBag, View root, Object[] bindings) {
        // The 0 tells the base there are no observable fields to track, which matches
        // onFieldChange returning false.
        super(underBag, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        // Tags on the bound views are cleared once mapBindings has located them.
        this.buttonContainer.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[3];
        this.footerLayout.setTag(null);
        this.recyclerView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies all three visibilities
        // rather than leaving the layout's defaults.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any pending bits are replaced by 0x8, which
                // the 0x9 and 0xb masks both cover.
                mDirtyFlags = 0x8L;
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
    public void setLoading(Boolean Loading) {
        // Only the dirty bit is guarded by the lock; executeBindings reads the field after it has
        // taken and cleared the bits.
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 10 is the same id that setVariable maps to loading.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setEmpty(Boolean Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids other than 10 and 15; a non-Boolean value for either id throws
        // ClassCastException.
        boolean variableSet = true;
        if (10 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (15 == variableId) {
            setEmpty((Boolean) variable);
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
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass adds fresh bits and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean mLoading = this.mLoading;
        java.lang.Boolean mEmpty = this.mEmpty;

        // getLoading()
        boolean getLoading = false;
        // getEmpty()
        boolean getEmpty = false;
        // getLoading() && getEmpty()
        boolean loadingAndEmpty = false;
        // These defaults are only written when the matching mask is dirty, and in that case the
        // value is always computed first.
        int buttonContainerVisibility = 0;
        int recyclerViewVisibility = 0;
        int footerLayoutVisibility = 0;

        if ((dirtyFlags & 0x9L) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset loading flag behaves as
                // not loading.
                getLoading = androidx.databinding.ViewDataBinding.safeUnbox(mLoading);
                if((dirtyFlags & 0x9L) != 0) {
                    if(getLoading) {
                            // The higher bits 0x800, 0x20, 0x400 and 0x10 only record which branch
                            // was taken; none of them is tested later in this method.
                            dirtyFlags |= 0x820L;
                    }
                    else {
                            dirtyFlags |= 0x410L;
                    }
                }
                // getLoading() ? View.GONE : View.VISIBLE
                buttonContainerVisibility = ((getLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // getLoading() ? View.VISIBLE : View.GONE
                recyclerViewVisibility = ((getLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xbL) != 0) {
                getEmpty = androidx.databinding.ViewDataBinding.safeUnbox(mEmpty);
                if((dirtyFlags & 0xbL) != 0) {
                    if(getEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        // Bit 0x80 is set only when empty is true, so loading is unboxed again here. Example: with
        // only setEmpty pending (0x2), the 0x9 block is skipped and getLoading is still false;
        // this block reads loading as true, so the footer becomes VISIBLE.
        if ((dirtyFlags & 0x80L) != 0) {
                getLoading = androidx.databinding.ViewDataBinding.safeUnbox(mLoading);
                if((dirtyFlags & 0x9L) != 0) {
                    if(getLoading) {
                            dirtyFlags |= 0x820L;
                    }
                    else {
                            dirtyFlags |= 0x410L;
                    }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
                // This is a short-circuit AND: loading is consulted only when empty is true, which
                // is the same case in which the 0x80 block loaded it.
                loadingAndEmpty = getEmpty ? getLoading : false;
                if((dirtyFlags & 0xbL) != 0) {
                    if(loadingAndEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // getLoading() && getEmpty() ? View.VISIBLE : View.GONE
                footerLayoutVisibility = ((loadingAndEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The container and the list change only when loading or a full rebind is pending.
        // Example: loading true and empty false gives container GONE, list VISIBLE and footer
        // GONE.
        if ((dirtyFlags & 0x9L) != 0) {

            this.buttonContainer.setVisibility(buttonContainerVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        // The footer also reacts to empty, hence the wider 0xb mask.
        if ((dirtyFlags & 0xbL) != 0) {

            this.footerLayout.setVisibility(footerLayoutVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
