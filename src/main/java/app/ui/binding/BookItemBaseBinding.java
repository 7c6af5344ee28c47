/*
 * Holds the views of a book list row and the two values it shows, a book item and a free flag. A
 * subclass stores those values through the abstract setters and pushes them into the views during
 * its binding pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pririno.model.BookItem;

import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class BookItemBaseBinding extends androidx.databinding.ViewDataBinding {
  public final LinearLayout container;

  public final TextView discountText;

  public final TextView nameText;

  public final StrikeThroughTextView origPriceText;

  public final TextView priceText;

  protected BookItem mBookItem;

  protected Boolean mFree;

  /**
   * Subclasses must pass the views in this parameter order, which differs from the field order.
   * Each view is stored by name.
   */
  protected BookItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView nameText, StrikeThroughTextView origPriceText,
      TextView discountText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.discountText = discountText;
    this.nameText = nameText;
    this.origPriceText = origPriceText;
    this.priceText = priceText;
  }

  public abstract void setBookItem(BookItem bookItem);

  public abstract void setFree(Boolean free);
}
