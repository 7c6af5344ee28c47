/*
 * Concrete binding for toggle_item that drives a progress bar and a title from the two Boolean
 * variables. Each setter stores its value, sets its own dirty bit (0x1 for visibleFlag, 0x2 for
 * selectedFlag), notifies observers and requests a rebind; invalidateAll sets 0x4. executeBindings
 * takes and clears the flags under the lock, then reapplies only the parts whose inputs changed.
 * Mask 0x5 covers visibleFlag or a full invalidate, and mask 0x6 covers selectedFlag or a full
 * invalidate.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import life.readerui.R;

public class ToggleItemBindingImpl extends ToggleItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // null means there is no id-to-slot table; the constructor reads slots 0 to 2 from the
        // array that mapBindings returns.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final TextView titleText;

    public ToggleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, progressBar and titleText, in the order the private constructor reads
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ToggleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);

        setRootTag(root);
        // Replaces the initial -1 with 0x4 so the first executeBindings applies both masks: 0x4 &
        // 0x5 and 0x4 & 0x6 are both non-zero.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 8 and 11 match those the two setters pass to notifyPropertyChanged. Any other id
        // leaves state untouched and returns false.
        if (8 == variableId) {
            setVisibleFlag((java.lang.Boolean) variable);
        }
        else if (11 == variableId) {
            setSelectedFlag((java.lang.Boolean) variable);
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
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // its bit in the fresh value, where the rebind it requests picks it up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visibleFlag = this.visibleFlag;
        java.lang.Boolean selectedFlag = this.selectedFlag;

        if ((dirtyFlags & 0x5L) != 0) {

        boolean androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveVisibleFlag = false;
        int visibleFlagProgressBarAndroidVisibleGoneInt0 = 0;
        java.lang.String visibleFlagTitleTextString = null;

        // safeUnbox maps null to false, so an unset visibleFlag behaves like false: the progress
        // bar is VISIBLE and the title comes from R.string.toggle_off.
        androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveVisibleFlag = ViewDataBinding.safeUnbox(visibleFlag);
        if((dirtyFlags & 0x5L) != 0) {
            if(androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveVisibleFlag) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
            }
        }

        visibleFlagTitleTextString = titleText.getResources().getString(
                androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveVisibleFlag ? R.string.toggle_on : R.string.toggle_off);
        // A true visibleFlag hides the progress bar with GONE and picks R.string.toggle_on for the
        // title.
        visibleFlagProgressBarAndroidVisibleGoneInt0 = ((androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveVisibleFlag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        if ((dirtyFlags & 0x5L) != 0) {
            this.progressBar.setVisibility(visibleFlagProgressBarAndroidVisibleGoneInt0);
            TextViewBindingAdapter.setText(this.titleText, visibleFlagTitleTextString);
        }
        }
        // Both blocks touch titleText. On a full invalidate its text is set first and its
        // visibility second.
        if ((dirtyFlags & 0x6L) != 0) {

        boolean androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveSelectedFlag = false;
        int selectedFlagTitleTextAndroidVisibleGoneInt0 = 0;

        androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveSelectedFlag = ViewDataBinding.safeUnbox(selectedFlag);
        if((dirtyFlags & 0x6L) != 0) {
            if(androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveSelectedFlag) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

        // For example, setSelectedFlag(true) alone leaves dirty at 0x2, so 0x2 & 0x5 is 0 and the
        // text is not reset, while 0x2 & 0x6 is 2 and titleText becomes GONE. A null or false
        // value makes it VISIBLE.
        selectedFlagTitleTextAndroidVisibleGoneInt0 = ((androidDatabindingUtilityDataBinderConvertBooleanToPrimitiveSelectedFlag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        if ((dirtyFlags & 0x6L) != 0) {
            this.titleText.setVisibility(selectedFlagTitleTextAndroidVisibleGoneInt0);
        }
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including between a setter call and the pass it
            // requested.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setVisibleFlag(@Nullable java.lang.Boolean VisibleFlag) {

        this.visibleFlag = VisibleFlag;
        synchronized(this) {
            // Bit 0x1 is read through mask 0x5 in executeBindings, so only the progress bar and
            // title text are refreshed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSelectedFlag(@Nullable java.lang.Boolean SelectedFlag) {

        this.selectedFlag = SelectedFlag;
        synchronized(this) {
            // Bit 0x2 is read through mask 0x6, so only the title's visibility is refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
}
