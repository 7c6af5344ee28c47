/*
 * Declares the data-binding base type for an order detail view: seven final view references,
 * including a RecyclerViewNoScroll, plus an OrderInfo variable. The constructor fixes the views.
 * The order lives in a protected field that subclasses write through their setOrder implementation
 * and that getOrder returns as is. No inflate factory is declared on this type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.OrderInfo;

import life.tti.readerui.activity.RecyclerViewNoScroll;

public abstract class OrderDetailBinding4 extends ViewDataBinding {
  protected OrderInfo order;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RecyclerViewNoScroll recyclerView;

  protected OrderDetailBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView phoneText, TextView addressText, TextView priceText,
      TextView statusText, TextView timeText, RecyclerViewNoScroll recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.addressText = addressText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.recyclerView = recyclerView;
  }

  /**
   * Left to subclasses, which decide how storing the order updates the views.
   */
  public abstract void setOrder(@Nullable OrderInfo order);

  public OrderInfo getOrder() {
    return order;
  }
}
