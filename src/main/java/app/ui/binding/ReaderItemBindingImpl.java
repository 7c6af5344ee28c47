/*
 * Concrete binding for the item_reader layout. The public constructor lets mapBindings gather
 * fifteen views into an array, placing views that carry ids at the slots given by the map below.
 * The private constructor then hands those views to the base class in its parameter order. Its
 * only binding writes the inherited text into labelTwo whenever the low dirty bits are set, which
 * invalidateAll guarantees for the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import life.readerui.ItemIds;
import life.tti.readerui.activity.StrikeThroughTextView;

public class ReaderItemBindingImpl extends ReaderItemBinding2  {

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    // Slots of the bindings array for views that carry an id
    static {
        // Slots 0 and 1 are absent here; the constructor takes them as the root layout and
        // labelTwo, the two views whose tags it clears.
        viewIdMap.put(ItemIds.content_start, 2);
        viewIdMap.put(ItemIds.label_three, 3);
        viewIdMap.put(ItemIds.strike_text, 4);
        viewIdMap.put(ItemIds.label_one, 5);
        viewIdMap.put(ItemIds.content_end, 6);
        viewIdMap.put(ItemIds.item_divider_bottom, 7);
        viewIdMap.put(ItemIds.bottom_start, 8);
        viewIdMap.put(ItemIds.item_title, 9);
        viewIdMap.put(ItemIds.item_icon_start, 10);
        viewIdMap.put(ItemIds.bottom_end, 11);
        viewIdMap.put(ItemIds.item_subtitle, 12);
        viewIdMap.put(ItemIds.item_icon_end, 13);
        viewIdMap.put(ItemIds.item_divider_top, 14);
    }

    public ReaderItemBindingImpl(DataBindingComponent component, View root) {
        // An array of 15 covers slots 0 through 14, the highest index used in the map.
        this(component, root, ViewDataBinding.mapBindings(component, root, 15, null, viewIdMap));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set and the value is discarded, so setting a variable
        // never changes what is shown.
        boolean variableSet = true;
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
        // Example: after construction dirtyFlags is 2, and 2 & 0x3 is nonzero, so labelTwo
        // receives text, which is null until a subclass or same-package code assigns it.
        String androidOnTextChangedString = this.text;
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTwo, androidOnTextChangedString);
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

    private ReaderItemBindingImpl(DataBindingComponent component, View root,
            Object[] bindings) {
        // The order of these casts, not the id map, decides which field gets which view;
        // bindings[1] becomes labelTwo.
        super(component, root, 0
            , (AppCompatImageView) bindings[10]
            , (AppCompatImageView) bindings[13]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[12]
            , (View) bindings[14]
            , (View) bindings[7]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (StrikeThroughTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[3]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // labelTwo is read here only after super has stored it, so the field is already set.
        this.labelTwo.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

}
