/*
 * Holds the two child views that swipe-list bindings share, a LinearLayout container and a
 * SwipeRefreshLayout, as final fields set once by the subclass constructor; all other arguments go
 * straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeListBaseBinding extends ViewDataBinding {
  protected SwipeListBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout listContainer, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.swipeRefresh = swipeRefresh;
  }

  public final LinearLayout listContainer;

  public final SwipeRefreshLayout swipeRefresh;
}
