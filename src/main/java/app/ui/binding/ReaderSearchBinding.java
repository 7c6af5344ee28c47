/*
 * Binds the reader search layout: the root plus twelve children found by ID. One of them, the
 * search panel, is wrapped in its own nested ButtonBarBinding2 instead of being kept as a plain
 * view. inflate creates the layout without attaching it, adds it to the parent if asked, and hands
 * off to bind. bind checks the children in a fixed order and throws an exception naming the first
 * one missing. Several field names differ from the IDs they are looked up under, so the ID is the
 * key to edit, not the field name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ReaderSearchBinding {
  private final ConstraintLayout root;

  public final TextView titleText;

  public final ConstraintLayout toolbarLayout;

  public final ConstraintLayout contentLayout;

  /**
   * A nested binding over the search panel, built by ButtonBarBinding2.bind on the view found
   * under ItemIds.searchPanel.
   */
  public final ButtonBarBinding2 searchPanel;

  public final EditText searchInput;

  public final GridView resultGrid;

  public final AppCompatImageView clearButton;

  public final AppCompatImageView filterButton;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout emptyLayout;

  public final TextView countText;

  public final TextView hintText;

  private ReaderSearchBinding(ConstraintLayout root, TextView titleText,
      ConstraintLayout toolbarLayout, ConstraintLayout contentLayout, ButtonBarBinding2 searchPanel,
      EditText searchInput, GridView resultGrid, AppCompatImageView clearButton,
      AppCompatImageView filterButton, ConstraintLayout bottomLayout,
      ConstraintLayout emptyLayout, TextView countText, TextView hintText) {
    this.root = root;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
    this.contentLayout = contentLayout;
    this.searchPanel = searchPanel;
    this.searchInput = searchInput;
    this.resultGrid = resultGrid;
    this.clearButton = clearButton;
    this.filterButton = filterButton;
    this.bottomLayout = bottomLayout;
    this.emptyLayout = emptyLayout;
    this.countText = countText;
    this.hintText = hintText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ReaderSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so bind always gets the layout root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(ResIdsAttr.readerSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReaderSearchBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // Each lookup that fails breaks out with id still set to the missing view's ID; reaching the
    // return means every child was found.
    missingId: {
      id = ItemIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ItemIds.topBarLayout;
      // The field and the ID differ here: toolbarLayout is found under ItemIds.topBarLayout.
      ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ItemIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ItemIds.searchPanel;
      // Kept as a plain View because only the nested binding made from it is stored.
      View searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so any exception it throws
      // escapes before later views are checked.
      ButtonBarBinding2 binding_searchPanel = ButtonBarBinding2.bind(searchPanel);

      id = ItemIds.searchInput;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ItemIds.gridView;
      // resultGrid is found under ItemIds.gridView, and emptyLayout below it under
      // ItemIds.noResultsLayout; renaming a field does not change which ID is searched.
      GridView resultGrid = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (resultGrid == null) {
        break missingId;
      }

      id = ItemIds.clearButton;
      AppCompatImageView clearButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ItemIds.filterButton;
      AppCompatImageView filterButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = ItemIds.bottomLayout;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ItemIds.noResultsLayout;
      ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ItemIds.countText;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ItemIds.hintText;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException rather than the exception below.
      return new ReaderSearchBinding((ConstraintLayout) rootView, titleText, toolbarLayout,
          contentLayout, binding_searchPanel, searchInput, resultGrid, clearButton, filterButton,
          bottomLayout, emptyLayout, countText, hintText);
    }
    // The message ends with the full package:type/entry resource name of the first ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
