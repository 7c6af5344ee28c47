/*
 * Holds the views of a book card layout for subclasses that bind a BookItem into them. A subclass
 * locates its views and passes each one to the constructor, which stores it in a public final
 * field. The code that reads the item and fills these views lives in the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.BookItem;

import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class BookCardBaseBinding extends ViewDataBinding {

    public final CardView cardView;

    public final StrikeThroughTextView originalPriceView;

    public final TextView priceView;

    public final ImageView coverImage;

    public final ImageView badgeImage;

    public final TextView authorView;

    public final TextView discountView;

    /**
     * Subclasses read this in their binding pass; a null item binds empty text rather than
     * failing.
     */
    protected BookItem item;

    protected BookCardBaseBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, StrikeThroughTextView originalPriceView, TextView priceView, ImageView coverImage, ImageView badgeImage, TextView authorView, TextView discountView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.originalPriceView = originalPriceView;
        this.priceView = priceView;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.authorView = authorView;
        this.discountView = discountView;
    }
}
