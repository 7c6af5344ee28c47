/*
 * Data binding implementation of the favorites screen with tabs. setBottomVisible stores the
 * value, sets a dirty bit under the lock and requests a rebind. executeBindings then shows either
 * the top or the bottom toolbar according to bottomVisible, and shows the bottom bar only when
 * both visibility values are true. Bit 0x4 marks bottomVisible changes and bit 0x8 a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

import life.readerui.ItemIds;
import life.tti.readerui.view.LockableViewPager;

public class TabsBinding extends MyFavoritesBinding {

    /**
     * Maps eight ids to slots 4 to 11. Slots 0 to 3 are the tagged root, top toolbar, bottom
     * toolbar and bottom bar, whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ItemIds.content_panel, 4);
        viewIdMap.put(ItemIds.empty_text, 5);
        viewIdMap.put(ItemIds.favorites_title, 6);
        viewIdMap.put(ItemIds.favorites_subtitle, 7);
        viewIdMap.put(ItemIds.favorites_divider, 8);
        viewIdMap.put(ItemIds.tab_layout, 9);
        viewIdMap.put(ItemIds.view_pager, 10);
        viewIdMap.put(ItemIds.action_button, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 8.
     */
    private long dirtyFlags = -1L;

    public TabsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: four tagged views plus the eight ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, viewIdMap));
    }

    private TabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[11]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (View) bindings[8]
                , (LinearLayout) bindings[3]
                , (TabLayout) bindings[9]
                , (Toolbar) bindings[1]
                , (LinearLayout) bindings[4]
                , (Toolbar) bindings[2]
                , (TextView) bindings[5]
                , (LockableViewPager) bindings[10]
        );
        this.bottomBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomToolbar.setTag(null);
        this.topToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in both the 0xd and the 0xc masks, so a full rebind updates the bottom
            // bar and both toolbars.
            dirtyFlags = 8L;
        }
        requestRebind();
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
    public void setBottomVisible(@Nullable Boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
        synchronized (this) {
            // Bit 4 is also in both masks, so a change refreshes the toolbars and the bottom bar
            // together.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 15 is accepted; other ids return false and a non-Boolean value throws
        // ClassCastException.
        if (15 == variableId) {
            setBottomVisible((Boolean) variable);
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
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Taking and clearing the flags under the lock keeps later setter calls for the next
            // pass.
            dirtyFlags = 0L;
        }
        Boolean topVisible = this.topVisible;
        Boolean bottomVisible = this.bottomVisible;
        long visibleFlags = flags & 0xdL;
        int goneVisibility = 8;
        int bottomBarVisibility = 0;
        boolean bottomVisibleValue;
        int bottomToolbarVisibility;
        int topToolbarVisibility;
        if (visibleFlags != 0L) {
            // safeUnbox turns a null bottomVisible into false.
            bottomVisibleValue = safeUnbox(bottomVisible);
            if (visibleFlags != 0L) {
                if (bottomVisibleValue) {
                    flags |= 0x20L;
                } else {
                    flags |= 0x10L;
                }
            }
            if ((flags & 0xcL) != 0L) {
                flags |= bottomVisibleValue ? 2176L : 1088L;
            }
            if ((flags & 0xcL) != 0L) {
                // The toolbars are exclusive: true gives bottom toolbar VISIBLE (0) and top GONE
                // (8), false the opposite.
                bottomToolbarVisibility = bottomVisibleValue ? 0 : 8;
                topToolbarVisibility = bottomVisibleValue ? 8 : 0;
            } else {
                topToolbarVisibility = 0;
                bottomToolbarVisibility = 0;
            }
        } else {
            topToolbarVisibility = 0;
            bottomVisibleValue = false;
            bottomToolbarVisibility = 0;
        }
        boolean topVisibleValue;
        // topVisible is read only when bit 0x20 was set above, which happens only when
        // bottomVisible is true; otherwise it stays false.
        if ((0x20L & flags) != 0L) {
            topVisibleValue = safeUnbox(topVisible);
        } else {
            topVisibleValue = false;
        }
        long barFlags = flags & 0xdL;
        if (barFlags != 0L) {
            // the bottom bar shows only when both flags are set
            if (!bottomVisibleValue) {
                topVisibleValue = false;
            }
            if (barFlags != 0L) {
                flags |= topVisibleValue ? 512L : 256L;
            }
            // For example, bottomVisible true with a null topVisible unboxes to false, so the bar
            // is GONE (8) while the bottom toolbar shows.
            bottomBarVisibility = topVisibleValue ? 0 : goneVisibility;
        }
        if ((flags & 0xdL) != 0L) {
            this.bottomBar.setVisibility(bottomBarVisibility);
        }
        // The toolbars change only for bits 4 or 8, so a pass raised by bit 1 alone updates just
        // the bottom bar.
        if ((flags & 0xcL) != 0L) {
            this.topToolbar.setVisibility(topToolbarVisibility);
            this.bottomToolbar.setVisibility(bottomToolbarVisibility);
        }
    }
}
