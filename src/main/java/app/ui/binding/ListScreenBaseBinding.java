/*
 * Holds the views of a list screen: a toolbar, header and subtitle texts, an empty-state text, a
 * divider, a recycler view, and a bottom bar with two buttons. No variables are bound, and a
 * subclass supplies the views found in the inflated layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBaseBinding extends androidx.databinding.ViewDataBinding {
  public final TextView emptyText;

  public final Button firstButton;

  public final TextView headerText;

  public final RecyclerView recyclerView;

  public final Button secondButton;

  public final TextView subtitleText;

  public final Toolbar toolbar;

  public final View divider;

  public final LinearLayout bottomBar;

  /**
   * The parameter order differs from the field order, and subclasses pass the views in this
   * parameter order.
   */
  protected ListScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText, Button firstButton, TextView subtitleText, Button secondButton,
      TextView emptyText, View divider, LinearLayout bottomBar, Toolbar toolbar,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.firstButton = firstButton;
    this.headerText = headerText;
    this.recyclerView = recyclerView;
    this.secondButton = secondButton;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.divider = divider;
    this.bottomBar = bottomBar;
  }
}
