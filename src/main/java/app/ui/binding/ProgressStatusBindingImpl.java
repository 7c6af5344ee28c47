/*
 * Data-binding implementation that either shows a progress bar with one status string or hides it
 * and shows a finished string, driven by the inherited Boolean flag. setFlag stores the value,
 * marks it dirty and requests a rebind. executeBindings later snapshots and clears the dirty bits
 * under the object's lock. If either of the low two bits was set, it then updates the progress
 * bar's visibility and the status text. invalidateAll forces that same path.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import life.readerui.ResIdsString;

public class ProgressStatusBindingImpl extends BooleanStateBinding  {

    private static final SparseIntArray viewIdMap = null;

    private final LinearLayout rootLayout;
    private final TextView statusText;
    private final ProgressBar progressBar;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 2, which still
     * falls inside the 0x3 mask checked by executeBindings.
     */
    private long dirtyFlags = -1L;
    public ProgressStatusBindingImpl(DataBindingComponent component, View root) {
        // mapBindings collects three slots from the tree, which the private constructor reads as
        // root layout, progress bar and status text.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is handled; any other id returns false so the caller knows the
        // variable is not part of this layout.
        if (8 == variableId) {
            setFlag((Boolean) variable);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean androidAttrFlag = this.flag;
        String stringBilaProgress2GoneAndroidVisibilityToVisibilityGone = null;
        int androidAttrFlagProgressBarAndroidVisibilityGoneViewGone = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox maps a null flag to false, so null behaves like the unfinished state.
            boolean androidAttrFlagBoolean = ViewDataBinding.safeUnbox(androidAttrFlag);
            if ((dirtyFlags & 0x3L) != 0) {
                if (androidAttrFlagBoolean) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x4L;
                }
            }
            // Example: flag true selects progress_done and View.GONE, hiding the bar; false or
            // null selects progress_running and View.VISIBLE.
            stringBilaProgress2GoneAndroidVisibilityToVisibilityGone = this.statusText.getResources().getString(androidAttrFlagBoolean ? ResIdsString.progress_done : ResIdsString.progress_running);
            androidAttrFlagProgressBarAndroidVisibilityGoneViewGone = androidAttrFlagBoolean ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.progressBar.setVisibility(androidAttrFlagProgressBarAndroidVisibilityGoneViewGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, stringBilaProgress2GoneAndroidVisibilityToVisibilityGone);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        this.requestRebind();
    }


    @Override
    public void setFlag(Boolean flag) {
        this.flag = flag;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    private ProgressStatusBindingImpl(DataBindingComponent component, View root,
            Object[] bindings) {
        super(component, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        setRootTag(root);
        // Scheduling the first bind here sets the text and visibility even if setFlag is never
        // called, using the null-as-false case.
        this.invalidateAll();
    }

}
