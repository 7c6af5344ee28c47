/*
 * Abstract data-binding base for a search result layout. It holds sixteen views and a nullable
 * DiscountSummary that a concrete subclass binds through setViewModel. The constructor passes the
 * binding component, root and field count to ViewDataBinding and stores each view once; the fields
 * are final, so they never change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import co.pririno.model.DiscountSummary;
import life.tti.readerui.activity.RecyclerViewNoScroll;

public abstract class SearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorView;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final TextView footerAction;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView likeView;

  @NonNull
  public final TextView ratingView;

  @NonNull
  public final RecyclerViewNoScroll recyclerList;

  @NonNull
  public final TextView shareView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected so that the subclass's setViewModel can store the value it binds from; the value may
   * be null.
   */
  @Nullable
  protected DiscountSummary viewModel;

  /**
   * Views are taken in this parameter order, not in the declaration order above, so a subclass
   * must pass them in exactly this order. Swapping two TextView arguments still compiles but binds
   * the wrong views.
   */
  protected SearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorView, TextView descriptionView, EditText searchInput,
      LinearLayout listContainer, Toolbar toolbar, TextView statusView, TextView countView,
      TextView dateView, TextView timeView, TextView ratingView, TextView commentView,
      TextView shareView, TextView likeView, TextView footerView, TextView footerAction,
      RecyclerViewNoScroll recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.descriptionView = descriptionView;
    this.searchInput = searchInput;
    this.listContainer = listContainer;
    this.toolbar = toolbar;
    this.statusView = statusView;
    this.countView = countView;
    this.dateView = dateView;
    this.timeView = timeView;
    this.ratingView = ratingView;
    this.commentView = commentView;
    this.shareView = shareView;
    this.likeView = likeView;
    this.footerView = footerView;
    this.footerAction = footerAction;
    this.recyclerList = recyclerList;
  }

  /**
   * Each subclass decides how the new view model reaches the views.
   */
  public abstract void setViewModel(@Nullable DiscountSummary viewModel);
}
