/*
 * Declares the data-binding view holder for a book card. It keeps references to the card's action
 * button, card container, cover image and four text views, plus the BookItem being shown. A
 * subclass finds the views, passes them to the constructor, and implements setItem, which stores
 * the item in the protected field that getItem returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.BookItem;

public abstract class BookCardBinding3 extends ViewDataBinding {

    public final Button actionButton;

    public final CardView cardView;

    public final ImageView coverImage;

    public final TextView titleText;

    public final TextView authorText;

    public final TextView sizeText;

    public final TextView dateText;

    /**
     * Written by the subclass's setItem; it stays null until an item is bound.
     */
    protected BookItem item;

    protected BookCardBinding3(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, CardView cardView, ImageView coverImage, TextView titleText, TextView authorText, TextView sizeText, TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.cardView = cardView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.authorText = authorText;
        this.sizeText = sizeText;
        this.dateText = dateText;
    }

    public abstract void setItem(BookItem item);

    public BookItem getItem() {
        return this.item;
    }
}
