/*
 * Typed view holder for the scrolling page detail layout: a header, two images, three constraint
 * sections, a non-scrolling item list and nine text views. inflate inflates the layout into an
 * optional parent and calls bind. bind looks up sixteen children in a fixed order and builds the
 * holder only when every one is found. The first missing id stops binding with a
 * NullPointerException that names that resource. All fields are final and are set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.tti.readerui.view.ListViewNoScroll;

public final class PageDetailBinding {
  /**
   * bind casts the root it receives to ScrollView, so a root of any other type fails with
   * ClassCastException.
   */
  private final ScrollView rootView;

  public final TextView amountText;

  public final TextView codeText;

  public final TextView dateText;

  public final TextView feeText;

  /**
   * Kept as a plain View, because bind does not cast it.
   */
  public final View headerView;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  /**
   * The cast in bind requires a ListViewNoScroll or a subclass of it at this id.
   */
  public final ListViewNoScroll itemList;

  public final ConstraintLayout layoutBottom;

  public final ConstraintLayout layoutMiddle;

  public final ConstraintLayout layoutTop;

  public final TextView nameText;

  public final TextView noteText;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Called only from bind, after all sixteen lookups have succeeded.
   */
  private PageDetailBinding(ScrollView rootView, View headerView, ImageView imageLeft,
      ImageView imageRight, ConstraintLayout layoutBottom, ConstraintLayout layoutMiddle,
      ConstraintLayout layoutTop, ListViewNoScroll itemList, TextView amountText,
      TextView codeText, TextView dateText, TextView feeText, TextView nameText,
      TextView noteText, TextView statusText, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.codeText = codeText;
    this.dateText = dateText;
    this.feeText = feeText;
    this.headerView = headerView;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.itemList = itemList;
    this.layoutBottom = layoutBottom;
    this.layoutMiddle = layoutMiddle;
    this.layoutTop = layoutTop;
    this.nameText = nameText;
    this.noteText = noteText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the view by hand so the binding's root is the layout
   * rather than parent. attachToParent set to true needs a non-null parent, or addView throws
   * NullPointerException.
   */
  public static PageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With a null parent, the inflated root gets no layout params from a container.
    View root = inflater.inflate(ResIdsAttr.pageDetailLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup so that, after a break, it names the view that was missing.
   * dateText, nameText, statusText, subtitleText and titleText are read from the page-prefixed
   * ids, and feeText and noteText from ids of their own names.
   */
  public static PageDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = ItemIds.headerView;
      // There is no cast here, so any view type with this id is accepted.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ItemIds.imageLeft;
      ImageView imageLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = ItemIds.imageRight;
      ImageView imageRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = ItemIds.layoutBottom;
      ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = ItemIds.layoutMiddle;
      ConstraintLayout layoutMiddle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = ItemIds.layoutTop;
      ConstraintLayout layoutTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = ItemIds.itemList;
      ListViewNoScroll itemList = (ListViewNoScroll) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The text views are looked up after the list, so a missing list is reported before any
      // missing text view.
      id = ItemIds.amountText;
      TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ItemIds.codeText;
      TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = ItemIds.pageDate;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ItemIds.feeText;
      TextView feeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = ItemIds.pageName;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ItemIds.noteText;
      TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ItemIds.pageStatus;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ItemIds.pageSubtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ItemIds.pageTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every lookup returned a view by this point, so no field is null.
      return new PageDetailBinding((ScrollView) rootView, headerView, imageLeft, imageRight,
          layoutBottom, layoutMiddle, layoutTop, itemList, amountText, codeText, dateText,
          feeText, nameText, noteText, statusText, subtitleText, titleText);
    }
    // getResourceName turns the numeric id into its resource name for the message, which begins
    // with the ByteTransforms result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
