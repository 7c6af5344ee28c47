/*
 * A data-binding class for a toolbar-with-list layout that has no variables or expressions. It
 * maps the root and seventeen children into slots and passes them to ToolbarBaseBinding. The
 * public constructor builds an 18-slot array from sViewsWithIds. The private constructor casts
 * each slot to the matching base parameter and marks the binding dirty, and executeBindings only
 * clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import life.readerui.ItemIds;

public class ToolbarListBinding2 extends ToolbarBaseBinding {
    /**
     * Gives each child with an ID a slot from 1 to 17. The private constructor reads these same
     * indices, so moving a slot here requires changing the matching cast.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ItemIds.toolbar, 1);
        sViewsWithIds.put(ItemIds.divider, 2);
        sViewsWithIds.put(ItemIds.headerLayout, 3);
        sViewsWithIds.put(ItemIds.menuButton, 4);
        sViewsWithIds.put(ItemIds.toolbarSubtitleText, 5);
        sViewsWithIds.put(ItemIds.backButton, 6);
        sViewsWithIds.put(ItemIds.bodyLayout, 7);
        sViewsWithIds.put(ItemIds.shareButton, 8);
        sViewsWithIds.put(ItemIds.counterText, 9);
        sViewsWithIds.put(ItemIds.closeButton, 10);
        sViewsWithIds.put(ItemIds.recyclerView, 11);
        sViewsWithIds.put(ItemIds.listFooterLayout, 12);
        sViewsWithIds.put(ItemIds.searchButton, 13);
        sViewsWithIds.put(ItemIds.toolbarTitleText, 14);
        sViewsWithIds.put(ItemIds.avatar, 15);
        sViewsWithIds.put(ItemIds.emptyLayout, 16);
        sViewsWithIds.put(ItemIds.statusText, 17);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ToolbarListBinding2(DataBindingComponent bindingComponent, View root) {
        // Eighteen slots: slot 0 for the root plus the seventeen mapped children.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 18, null,
                    sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any ID without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so a pass only clears the flags and hasPendingBindings then
        // returns false.
        synchronized (this) {
            dirtyFlags = 0;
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
        synchronized (this) {
            // 0x2 is the only bit used; any nonzero value keeps hasPendingBindings true until
            // executeBindings runs.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private ToolbarListBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, slot 15
        // (avatar) comes first, slot 14 (toolbarTitleText) becomes titleText, slot 5
        // (toolbarSubtitleText) becomes subtitleText, and slot 12 (listFooterLayout) becomes
        // footerLayout.
        super(bindingComponent, root, 0
            , (ImageView) bindings[15]
            , (View) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[10]
            , (ImageView) bindings[13]
            , (ImageView) bindings[4]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[16]
            , (Toolbar) bindings[1]
            , (TextView) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[17]
            , (RecyclerView) bindings[11]
            );
        // The root must be a LinearLayout; its tag is cleared, and setRootTag then links this
        // binding to the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
