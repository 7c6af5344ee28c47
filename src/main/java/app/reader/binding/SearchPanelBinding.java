/*
 * Gives typed access to the search panel: back and clear buttons, a filter bar, suggestion and
 * result RecyclerViews, three tag rows, a SearchInput and two text views. inflate turns the layout
 * resource into a view tree and passes it to bind. bind resolves eleven children in a fixed order
 * and only then calls the private constructor. The first missing child stops the lookups and
 * raises a NullPointerException with its resource name, so a returned binding has every child
 * field non-null. A view that is already inflated can be passed to bind directly.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;
import co.pririno.ui.SearchInput;

public final class SearchPanelBinding {
  /**
   * The panel's root, cast to LinearLayout in bind; getRoot returns it so callers can attach or
   * display the whole panel.
   */
  private final LinearLayout rootView;

  public final AppCompatImageView backButton;

  public final AppCompatImageView clearButton;

  public final LinearLayout filterBar;

  public final RecyclerView suggestionList;

  public final LinearLayout tagRow1;

  public final LinearLayout tagRow2;

  public final LinearLayout tagRow3;

  public final RecyclerView resultList;

  /**
   * A project view type; bind casts the found view to it, so the layout must declare that class
   * for this id.
   */
  public final SearchInput searchInput;

  public final TextView hintText;

  public final TextView counterText;

  /**
   * Private, so every instance goes through bind's null checks.
   */
  private SearchPanelBinding(LinearLayout rootView,
      AppCompatImageView backButton, AppCompatImageView clearButton,
      LinearLayout filterBar, RecyclerView suggestionList,
      LinearLayout tagRow1, LinearLayout tagRow2, LinearLayout tagRow3,
      RecyclerView resultList, SearchInput searchInput,
      TextView hintText, TextView counterText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.filterBar = filterBar;
    this.suggestionList = suggestionList;
    this.tagRow1 = tagRow1;
    this.tagRow2 = tagRow2;
    this.tagRow3 = tagRow3;
    this.resultList = resultList;
    this.searchInput = searchInput;
    this.hintText = hintText;
    this.counterText = counterText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, while parent still gives the root its
    // layout params; addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.searchPanelLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchPanelBinding bind(View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each step records the id before looking it up, so a break leaves id naming exactly the view
    // not found. For example, a layout lacking tagRow2 exits at the sixth lookup and reports
    // tagRow2 even if later ids are also missing.
    missingId: {
      id = ViewIds.backButton;
      AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.clearButton;
      AppCompatImageView clearButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ViewIds.filterBar;
      LinearLayout filterBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = ViewIds.suggestionList;
      RecyclerView suggestionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = ViewIds.tagRow1;
      LinearLayout tagRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagRow1 == null) {
        break missingId;
      }

      id = ViewIds.tagRow2;
      LinearLayout tagRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagRow2 == null) {
        break missingId;
      }

      id = ViewIds.tagRow3;
      LinearLayout tagRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagRow3 == null) {
        break missingId;
      }

      id = ViewIds.resultList;
      RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ViewIds.searchInput;
      SearchInput searchInput = (SearchInput) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.counterText;
      TextView counterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      return new SearchPanelBinding((LinearLayout) rootView, backButton, clearButton, filterBar,
          suggestionList, tagRow1, tagRow2, tagRow3, resultList, searchInput, hintText,
          counterText);
    }
    // Only reached after a break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
