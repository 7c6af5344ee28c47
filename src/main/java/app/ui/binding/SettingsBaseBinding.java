/*
 * Holds the views of a settings screen: two toolbars, a list, title and subtitle texts, an action
 * button and a bottom section. It also holds two Boolean flags that the subclass's binding pass
 * reads to choose which of these are visible.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SettingsBaseBinding extends androidx.databinding.ViewDataBinding {
  public final LinearLayout bottomSection;

  public final RecyclerView listView;

  public final Button actionButton;

  public final TextView subtitleText;

  public final Toolbar toolbar;

  public final TextView titleText;

  public final Toolbar secondaryToolbar;

  protected Boolean mShowPrimary;

  protected Boolean mShowSecondary;

  /**
   * Subclasses pass the views in this parameter order, not in the field order.
   */
  protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView titleText, TextView subtitleText, LinearLayout bottomSection,
      RecyclerView listView, Toolbar toolbar, Toolbar secondaryToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bottomSection = bottomSection;
    this.listView = listView;
    this.toolbar = toolbar;
    this.secondaryToolbar = secondaryToolbar;
  }
}
