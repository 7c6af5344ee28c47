/*
 * Binds a layout holding a toolbar, an action button, two further buttons and a button bar, and
 * sets view visibility from the Boolean fields mShowCancel and mShowConfirm held by
 * ButtonBarBinding. The setter records a change as a bit in dirtyFlags and requests a rebind.
 * executeBindings later copies and clears those bits under the object's lock, then updates only
 * the views whose bits were set. The public constructor maps the inflated tree into six slots, and
 * the private constructor passes them to the superclass and calls invalidateAll, so the first pass
 * refreshes every view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import life.readerui.ItemIds;

public class ControlsBarBinding extends ButtonBarBinding {
    /**
     * Maps the IDs of child views that have no binding expressions to their slot in the bindings
     * array: slot 4 is cast to Toolbar and slot 5 to the second Button argument of the private
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ItemIds.toolbar, 4);
        sViewsWithIds.put(ItemIds.actionButton, 5);
    }

    private final LinearLayout rootLayout;

    /**
     * Holds a bit for each pending change, read and written only under this object's lock;
     * starting at -1 counts as "all dirty" until the constructor's invalidateAll sets it to 0x10.
     */
    private long dirtyFlags = -1;

    public ControlsBarBinding(DataBindingComponent bindingComponent, View root) {
        // Builds six slots: index 0 is the root LinearLayout and 1 to 5 are the children that the
        // private constructor casts.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, null,
                    sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable ID 17 is stored; any other ID returns false, which tells the caller that
        // this binding does not use it.
        if (17 == variableId) {
            setShowCancel((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed up is 0), so a field
        // change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step, so a setter that runs during the
        // pass sets its bit again for the next pass and the change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Boolean showCancel = this.mShowCancel;
        boolean showCancelJavaLangBooleanFalse = false;
        Boolean showConfirm = this.mShowConfirm;
        boolean showConfirmJavaLangBooleanFalse = false;
        int buttonBarVisibility = 0;
        int cancelButtonVisibility = 0;
        int retryButtonVisibility = 0;

        // A bit in mask 0x11 (0x10 comes from invalidateAll) means the cancel flag is read again;
        // safeUnbox turns a null Boolean into false.
        if ((dirtyFlags & 0x11L) != 0) {
            showCancelJavaLangBooleanFalse = ViewDataBinding.safeUnbox(
                    showCancel);
            if((dirtyFlags & 0x11L) != 0) {
                if(showCancelJavaLangBooleanFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // True hides the bar and false or null shows it; for example, mShowCancel = true gives
            // View.GONE.
            buttonBarVisibility = (showCancelJavaLangBooleanFalse) ? View.GONE : View.VISIBLE;
        }
        // Bit 0x08, set by setShowCancel, or 0x10 falls in mask 0x18 and causes the confirm flag
        // to be read again.
        if ((dirtyFlags & 0x18L) != 0) {
            showConfirmJavaLangBooleanFalse = ViewDataBinding.safeUnbox(
                    showConfirm);
            if((dirtyFlags & 0x18L) != 0) {
                if(showConfirmJavaLangBooleanFalse) {
                        dirtyFlags |= 0x500L;
                }
                else {
                        dirtyFlags |= 0x280L;
                }
            }
            // The two buttons are never shown together: true shows cancelButton and hides
            // retryButton, and false or null does the reverse.
            cancelButtonVisibility = (showConfirmJavaLangBooleanFalse) ? View.VISIBLE : View.GONE;
            retryButtonVisibility = (showConfirmJavaLangBooleanFalse) ? View.GONE : View.VISIBLE;
        }
        // Views are written only when their own mask matched, so a pass started by bit 0x08 alone
        // leaves buttonBar untouched (0x08 & 0x11 is 0).
        if ((dirtyFlags & 0x18L) != 0) {
            this.cancelButton.setVisibility(cancelButtonVisibility);
            this.retryButton.setVisibility(retryButtonVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.buttonBar.setVisibility(buttonBarVisibility);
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

    @Override
    public void setShowCancel(Boolean showCancel) {
        this.mShowConfirm = showCancel;
        // Sets bit 0x08, which executeBindings uses to refresh cancelButton and retryButton.
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Notifies listeners of property 17, then schedules executeBindings through requestRebind.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing. 0x10 lies in both masks, so the next pass refreshes all
            // three views, and any bits that were pending are replaced.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private ControlsBarBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (Button) bindings[5]
            , (Button) bindings[2]
            , (LinearLayout) bindings[1]
            , (Toolbar) bindings[4]
            );
        // Clears the tags that mapping relied on for each bound view; setRootTag then links this
        // binding to the root view.
        this.cancelButton.setTag(null);
        this.retryButton.setTag(null);
        this.buttonBar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
