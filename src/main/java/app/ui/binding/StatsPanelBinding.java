/*
 * Binds an existing stats panel view. Three text views are found by ID, and footerLayout is the
 * root view itself rather than a child. Only bind is offered, so the caller inflates the layout. A
 * missing text view stops bind with an exception that ends with its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import life.readerui.ItemIds;
import life.readerui.ByteTransforms;

public final class StatsPanelBinding {
  private final ConstraintLayout root;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView countText;

  public final ConstraintLayout footerLayout;

  private StatsPanelBinding(ConstraintLayout root, TextView titleText, TextView subtitleText,
      TextView countText, ConstraintLayout footerLayout) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.footerLayout = footerLayout;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static StatsPanelBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // Each lookup that fails breaks out with id still holding that view's ID, which then ends up
    // in the exception message.
    missingId: {
      id = ItemIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ItemIds.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ItemIds.countText;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // No lookup is done here: footerLayout and root are the same ConstraintLayout instance, so a
      // change made through either field affects the whole panel.
      ConstraintLayout footerLayout = (ConstraintLayout) rootView;

      return new StatsPanelBinding((ConstraintLayout) rootView, titleText, subtitleText, countText,
          footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
