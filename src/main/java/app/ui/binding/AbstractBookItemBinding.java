/*
 * Declares the data-binding holder for a selectable book row. It exposes the row's checkbox, card,
 * price, title, action, cover, author, original-price and count views as public final fields.
 * Subclasses implement setItem and setPresenter to push a BookItem and a StateHolder into those
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.BookItem;

import life.tti.readerui.activity.StateHolder;
import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class AbstractBookItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final CardView cardView;
    public final TextView priceView;
    public final TextView titleView;
    public final LinearLayout actionLayout;
    public final ImageView coverView;
    public final TextView authorView;
    public final StrikeThroughTextView originalPriceView;
    public final TextView countView;
    /**
     * Only subclasses assign this through setPresenter, and nothing in this class reads it.
     */
    protected StateHolder presenter;
    protected BookItem item;

    /**
     * fieldId goes straight to ViewDataBinding as its local field count. The child views arrive
     * already located and are stored unchanged, so their order must match the parameter list.
     */
    protected AbstractBookItemBinding(Object component, View view, int fieldId,
                                      CheckBox checkBox, CardView cardView,
                                      TextView priceView, TextView titleView,
                                      LinearLayout actionLayout, ImageView coverView,
                                      TextView authorView, StrikeThroughTextView originalPriceView,
                                      TextView countView) {
        super(component, view, fieldId);
        this.checkBox = checkBox;
        this.cardView = cardView;
        this.priceView = priceView;
        this.titleView = titleView;
        this.actionLayout = actionLayout;
        this.coverView = coverView;
        this.authorView = authorView;
        this.originalPriceView = originalPriceView;
        this.countView = countView;
    }

    public abstract void setItem(BookItem item);

    public BookItem getItem() {
        return item;
    }
    public abstract void setPresenter(StateHolder holder);
}
