/*
 * Abstract data-binding base holding a toolbar, a container layout and a recycler list, plus an
 * expanded flag. Subclasses pass the three views up from their own binding arrays and implement
 * setExpanded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCouponBinding extends androidx.databinding.ViewDataBinding {

    /**
     * getExpanded returns this field; it stays null until a subclass's setExpanded assigns it.
     */
    protected Boolean mExpanded;

    public final androidx.appcompat.widget.Toolbar toolbar;
    public final LinearLayout container;
    public final RecyclerView recyclerList;


    protected BaseCouponBinding(Object bagHolder, View view, int localBagsSize,
        LinearLayout container,
        RecyclerView recyclerList,
        androidx.appcompat.widget.Toolbar toolbar) {
        super(bagHolder, view, localBagsSize);
        this.container = container;
        this.recyclerList = recyclerList;
        this.toolbar = toolbar;
    }

    /**
     * getExpanded reads mExpanded, so an implementation must assign that field for the getter to
     * see the new value.
     */
    public abstract void setExpanded(Boolean Expanded);

    public Boolean getExpanded() {
        return mExpanded;
    }
}
