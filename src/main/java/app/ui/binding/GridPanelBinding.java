/*
 * Wraps the grid panel layout and exposes its title text, header, grid, icon and footer as final
 * fields found by ID. inflate creates the layout without attaching it, adds it to the parent if
 * asked, and hands off to bind. bind looks up each child in a fixed order, then either returns a
 * complete binding or throws an exception naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class GridPanelBinding {
  private final ConstraintLayout root;

  public final TextView titleText;

  public final ConstraintLayout headerLayout;

  public final GridView gridView;

  public final AppCompatImageView iconView;

  public final ConstraintLayout footerLayout;

  private GridPanelBinding(ConstraintLayout root, TextView titleText, ConstraintLayout headerLayout,
      GridView gridView, AppCompatImageView iconView, ConstraintLayout footerLayout) {
    this.root = root;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.gridView = gridView;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static GridPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes attachToParent as false and adds the view afterwards, so bind receives the layout's
    // own root rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResIdsAttr.gridPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridPanelBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // The labeled block lets each failed lookup break out while id still holds the ID of the
    // missing view; reaching the return means all five views were found.
    missingId: {
      id = ItemIds.panelTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ItemIds.topBarLayout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ItemIds.gridView;
      GridView gridView = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = ItemIds.iconView;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ItemIds.footerLayout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException instead of the NullPointerException below.
      return new GridPanelBinding((ConstraintLayout) rootView, titleText, headerLayout, gridView,
          iconView, footerLayout);
    }
    // getResourceName gives the full package:type/entry name of the missing ID, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
