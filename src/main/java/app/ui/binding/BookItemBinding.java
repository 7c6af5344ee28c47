/*
 * Abstract data-binding base for a book list item. It holds the six bound views and the current
 * BookItem in mItem. Its inflate overloads delegate to ViewDataBinding.inflateInternal with the
 * book item layout. bindItem is implemented in BookItemBindingImpl, which stores the item and
 * schedules a rebind that copies its values into these views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import co.pririno.model.BookItem;
import life.readerui.ResIdsAttr;
import life.tti.readerui.activity.StrikeThroughTextView;

public abstract class BookItemBinding extends ViewDataBinding {
  /**
   * Holds the last item passed to bindItem and is read by the subclass when bindings execute. It
   * may be null.
   */
  protected BookItem mItem;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView recommendView;

  @NonNull
  public final StrikeThroughTextView priceView;

  @NonNull
  public final TextView discountView;

  protected BookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView coverView, @NonNull TextView authorView, @NonNull TextView titleView,
      @NonNull TextView recommendView, @NonNull StrikeThroughTextView priceView,
      @NonNull TextView discountView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.authorView = authorView;
    this.titleView = titleView;
    this.recommendView = recommendView;
    this.priceView = priceView;
    this.discountView = discountView;
  }

  public abstract void bindItem(@Nullable BookItem item);

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The shorter overload uses the process-wide default DataBindingComponent, which stays null
    // unless the app sets one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResIdsAttr.bookItemLayout, root, attachToRoot, component);
  }
}
