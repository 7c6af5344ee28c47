/*
 * Declares the data-binding holder for a book card. The constructor stores the card's seven child
 * views in public final fields that callers read directly. Subclasses implement setItem to push a
 * BookItem into those views, and the static inflate overloads build an instance from the bookCard
 * layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import co.pririno.model.BookItem;

import life.readerui.ResIdsAttr;
import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class AbstractBookCardBinding extends ViewDataBinding {

    public final CardView cardView;
    public final TextView authorView;
    public final TextView countView;
    public final ImageView coverView;
    public final StrikeThroughTextView priceView;
    public final ImageView badgeView;
    public final TextView titleView;

    /**
     * Holds the last item a subclass stored from setItem, and getItem returns it. It stays null
     * until a subclass assigns it.
     */
    protected BookItem item;

    protected AbstractBookCardBinding(Object bindingComponent, View root, int localFieldCount,
                                      CardView card_view, StrikeThroughTextView priceView, TextView titleView,
                                      ImageView coverView, ImageView badgeView, TextView authorView, TextView countView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = card_view;
        this.priceView = priceView;
        this.titleView = titleView;
        this.coverView = coverView;
        this.badgeView = badgeView;
        this.authorView = authorView;
        this.countView = countView;
    }

    public abstract void setItem(BookItem item);

    public BookItem getItem() {
        return item;
    }

    /**
     * Takes the default binding component registered with DataBindingUtil and delegates to the
     * four-argument overload.
     */
    public static AbstractBookCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractBookCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                  Object bindingComponent) {
        // inflateInternal inflates ResIdsAttr.bookCard into root, attaching it only when
        // attachToRoot is true. It returns the binding that the data-binding runtime creates for
        // that layout, typed as this class.
        return ViewDataBinding.inflateInternal(inflater, ResIdsAttr.bookCard, root, attachToRoot, bindingComponent);
    }
}
