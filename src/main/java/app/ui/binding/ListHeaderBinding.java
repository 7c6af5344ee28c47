/*
 * Binds a layout with a toolbar, a container and a recycler list, where the expanded flag switches
 * between showing the container and showing the list. setExpanded records bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings applies both visibilities whenever
 * either bit is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import life.readerui.ItemIds;

public class ListHeaderBinding extends BaseCouponBinding  {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the toolbar is found by id, in slot 3; slots 0 to 2 come from the tagged views.
        viewIdMap.put(ItemIds.itemIdToolbar, 3);

    }
    // views
    private final LinearLayout rootLayout;

    public ListHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the length of the bindings array, matching the highest slot index, 3.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }
    private ListHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (androidx.appcompat.widget.Toolbar) bindings[3]
        );
        this.container.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerList.setTag(null);
        setRootTag(root);
        // Schedules the first bind so both visibilities are set from the current flag, which may
        // still be null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings
                // covers.
                mDirtyFlags = 0x2L;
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
    public void setExpanded(Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 10 is the same id that setVariable accepts for expanded.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a non-Boolean value for id 10 fails the cast.
        if (10 == variableId) {
            setExpanded((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the base receives 0 for them, so there is
        // nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one value for the whole pass even if setExpanded runs at the same
        // time.
        java.lang.Boolean mExpanded = this.mExpanded;


        // getExpanded()
        boolean mExpandedJavaLangBooleanFalse = false;
        int javaLangBooleanBooleanGONEJavaLangBooleanGONE = 0;
        int androidVisibilityViewVISIBLEAndroidVisibilityViewGONE = 0;


        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                // getExpanded()
                mExpandedJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(mExpanded);
                if((dirtyFlags & 0x3L) != 0) {
                    if(mExpandedJavaLangBooleanFalse) {
                            // Bits 0x28 and 0x14 only mark the branch taken; nothing below tests
                            // them.
                            dirtyFlags |= 0x28L;
                    }
                    else {
                            dirtyFlags |= 0x14L;
                    }
                }
            }


                // getExpanded() ? View.GONE : View.VISIBLE
                javaLangBooleanBooleanGONEJavaLangBooleanGONE = ((mExpandedJavaLangBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // getExpanded() ? View.VISIBLE : View.GONE
                androidVisibilityViewVISIBLEAndroidVisibilityViewGONE = ((mExpandedJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Expanded true gives container GONE and list VISIBLE; false or null gives container
        // VISIBLE and list GONE. Both are always written together, so exactly one of the two is
        // visible after a rebind.
        if ((dirtyFlags & 0x3L) != 0) {

            this.container.setVisibility(javaLangBooleanBooleanGONEJavaLangBooleanGONE);
            this.recyclerList.setVisibility(androidVisibilityViewVISIBLEAndroidVisibilityViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
