/*
 * An abstract data-binding base that declares seventeen view fields for a toolbar-with-list
 * layout: six ImageViews, a divider View, four ConstraintLayouts, a Toolbar, four TextViews and a
 * RecyclerView. Its constructor passes the binding component, root and local field count to
 * ViewDataBinding and assigns each view once. Subclasses supply the views from their own mapped
 * bindings array in the order of this parameter list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
  /**
   * Many parameters share a type, such as the six ImageViews and four ConstraintLayouts, so two
   * swapped arguments still compile but silently bind the wrong view.
   */
  protected ToolbarBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, View divider, ImageView backButton,
      ImageView closeButton, ImageView searchButton, ImageView menuButton, ImageView shareButton,
      ConstraintLayout headerLayout, ConstraintLayout bodyLayout, ConstraintLayout footerLayout,
      ConstraintLayout emptyLayout, Toolbar toolbar, TextView titleText, TextView subtitleText,
      TextView counterText, TextView statusText, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.divider = divider;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.searchButton = searchButton;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.emptyLayout = emptyLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.counterText = counterText;
    this.statusText = statusText;
    this.recyclerView = recyclerView;
  }

  public final ImageView avatar;

  public final View divider;

  public final ImageView backButton;

  public final ImageView closeButton;

  public final ImageView searchButton;

  public final ImageView menuButton;

  public final ImageView shareButton;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout bodyLayout;

  public final ConstraintLayout footerLayout;

  public final ConstraintLayout emptyLayout;

  public final Toolbar toolbar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView counterText;

  public final TextView statusText;

  public final RecyclerView recyclerView;
}
