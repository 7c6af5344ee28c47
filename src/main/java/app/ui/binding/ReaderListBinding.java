/*
 * Drives the visibility of three panels from two nullable `Boolean` variables using a data binding
 * dirty-flag scheme. `setShowFirst` and `setShowSecond` store a value, set a dirty bit, notify the
 * property and request a rebind. `executeBindings` later takes and clears the flags under a lock
 * and sets visibility only on views whose inputs changed. The constructor maps the inflated views
 * into slots, passes them to `BookActionsBinding`, and calls `invalidateAll` so the first pass
 * applies every value.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import life.readerui.ItemIds;

public class ReaderListBinding extends BookActionsBinding {
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Sends the views with these two ids to binding slots 4 and 5 of the array built by
     * `mapBindings`.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    // 0x1: showFirst changed, 0x2: showSecond changed, 0x4: full rebind requested
    private long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ItemIds.itemIdUpperX0, 4);
        viewIds.put(ItemIds.itemIdUpperO, 5);
    }

    public ReaderListBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // `mapBindings` fills an array of six slots, which the private constructor reads by index,
        // with slot 0 as the root `LinearLayout`.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, viewIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 10 routes to `showFirst` and 15 to `showSecond`; any other id returns false.
        // A non-`Boolean` value throws `ClassCastException`, while null is stored as is.
        boolean variableSet = true;
        if (10 == variableId) {
            setShowFirst((Boolean) variable);
        }
        else if (15 == variableId) {
            setShowSecond((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so field-change callbacks never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long localFlags;
        // Copies and clears the flags under the lock the setters also use, so a setter running
        // during this pass keeps its bit for the next pass.
        synchronized (this) {
            localFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean showBottom = this.showFirst;
        Boolean showRight = this.showSecond;
        // Bit 0x1 (`showFirst`) or 0x4 (full rebind) means the right panel and list need
        // recomputing.
        long changed = localFlags & 5L;

        boolean bottomVisible = false;
        int bottomVisibility = 0;
        boolean rightVisible = false;
        int rightVisibility = 0;
        int listVisibility = 0;

        if (changed != 0) {
            // `safeUnbox` turns null into false.
            bottomVisible = ViewDataBinding.safeUnbox(showBottom);
            if (changed != 0) {
                localFlags |= bottomVisible ? 0x410L : 0x208L;
            }
            // When `showFirst` is true, the right panel gets 8 (GONE) and the list 0 (VISIBLE);
            // when it is false or null, the reverse.
            rightVisibility = bottomVisible ? 8 : 0;
            listVisibility = bottomVisible ? 0 : 8;
        }

        // `showSecond` is read whenever any of the three bits is set, because the bottom panel
        // depends on both values; 0x40 marks that it was true.
        if ((localFlags & 7L) != 0) {
            rightVisible = ViewDataBinding.safeUnbox(showRight);
            if ((localFlags & 7L) != 0) {
                localFlags |= rightVisible ? 0x40L : 0x20L;
            }
        }

        // Re-reads `showFirst` when `showSecond` was true, so the AND below has a real value even
        // if the first block was skipped. Example: flags 0x2 with both true leaves `bottomVisible`
        // false until this read makes it true.
        if ((localFlags & 0x40L) != 0) {
            bottomVisible = ViewDataBinding.safeUnbox(showBottom);
            if ((localFlags & 5L) != 0) {
                localFlags |= bottomVisible ? 0x410L : 0x208L;
            }
        }

        if ((localFlags & 7L) != 0) {
            bottomVisible = rightVisible && bottomVisible;
            if ((localFlags & 7L) != 0) {
                localFlags |= bottomVisible ? 256L : 128L;
            }
            // The bottom panel is VISIBLE only when both values are true. Example: `showFirst`
            // true and `showSecond` false gives 8.
            bottomVisibility = bottomVisible ? 0 : 8;
        }

        // Only 0x1 or 0x4 touch these two views, so a change to `showSecond` alone (0x2) leaves
        // them as they were.
        if ((localFlags & 5L) != 0) {
            this.rightPanel.setVisibility(rightVisibility);
            this.itemList.setVisibility(listVisibility);
        }

        if ((localFlags & 7L) != 0) {
            this.bottomPanel.setVisibility(bottomVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass runs, and again after any setter or
            // `invalidateAll`.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setShowFirst(@Nullable Boolean show) {
        this.showFirst = show;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Notifies with the same id 10 that `setVariable` maps to this setter.
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setShowSecond(@Nullable Boolean show) {
        this.showSecond = show;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x4 alone passes every mask in `executeBindings`, so all
            // three visibilities are recomputed.
            this.dirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    private ReaderListBinding(DataBindingComponent component, @NonNull View view, @NonNull Object[] bindings) {
        // Slot 5 becomes the `Button`, slot 4 and slots 2 and 3 the `LinearLayout`s, and slot 1
        // the `RecyclerView`, in the order the superclass constructor takes them.
        super(component, view, 0,
                (Button) bindings[5],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[2],
                (LinearLayout) bindings[3],
                (RecyclerView) bindings[1]);

        // Clears the tags that data binding placed on these views for mapping.
        this.rightPanel.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomPanel.setTag(null);
        this.itemList.setTag(null);

        // `setRootTag` links this binding to its root view, then `invalidateAll` schedules the
        // first full pass.
        this.setRootTag(view);
        this.invalidateAll();
    }
}
