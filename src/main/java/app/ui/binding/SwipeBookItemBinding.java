/*
 * Abstract data-binding base for a swipeable book row. The row is a SwipeLayout with a delete
 * button, a selection checkbox and a content layout holding cover, title, author, price and
 * discount views. Besides the BookItem in mItem it keeps a StateHolder callback in mCallback. Both
 * are set through abstract methods left to the concrete binding, and no inflate helpers are
 * declared here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import co.pririno.model.BookItem;
import com.daimajia.swipe.SwipeLayout;
import life.tti.readerui.activity.StateHolder;
import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class SwipeBookItemBinding extends ViewDataBinding {
  /**
   * Protected so that a subclass implementing setCallback can store the value where getCallback
   * reads it.
   */
  protected StateHolder mCallback;

  protected BookItem mItem;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final CheckBox selectBox;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final StrikeThroughTextView priceView;

  @NonNull
  public final TextView discountView;

  protected SwipeBookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button deleteButton, @NonNull CheckBox selectBox,
      @NonNull LinearLayout contentLayout, @NonNull SwipeLayout swipeLayout,
      @NonNull ImageView coverView, @NonNull TextView titleView, @NonNull TextView authorView,
      @NonNull StrikeThroughTextView priceView, @NonNull TextView discountView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.selectBox = selectBox;
    this.contentLayout = contentLayout;
    this.swipeLayout = swipeLayout;
    this.coverView = coverView;
    this.titleView = titleView;
    this.authorView = authorView;
    this.priceView = priceView;
    this.discountView = discountView;
  }

  public abstract void setCallback(@Nullable StateHolder callback);

  /**
   * Returns whatever mCallback holds, which is null until a value is stored in it.
   */
  public StateHolder getCallback() {
    return mCallback;
  }

  public abstract void bindItem(@Nullable co.pririno.model.BookItem item);
}
