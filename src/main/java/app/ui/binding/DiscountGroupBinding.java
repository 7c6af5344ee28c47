/*
 * Abstract data-binding holder for a discount group row. It keeps the row's non-scrolling recycler
 * view and the bound DiscountGroup, which the subclass's setDiscountGroup stores and
 * getDiscountGroup returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.pririno.model.DiscountGroup;

import life.tti.readerui.activity.RecyclerViewNoScroll;

public abstract class DiscountGroupBinding extends ViewDataBinding {

    public final RecyclerViewNoScroll recyclerView;

    protected DiscountGroup mDiscountGroup;

    protected DiscountGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerViewNoScroll recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setDiscountGroup(DiscountGroup mDiscountGroup);

    public DiscountGroup getDiscountGroup() {
        return mDiscountGroup;
    }
}
