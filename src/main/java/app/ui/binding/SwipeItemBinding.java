/*
 * View binding for a list row whose root is a SwipeLayout. It exposes title, price, count and
 * status texts, three images, a delete button, a divider, a spacer and four action layouts.
 * inflate creates the tree unattached, optionally adds it to the parent, and calls bind. bind
 * looks up fifteen child views by id in a fixed order inside a labelled block, reuses the root
 * itself as swipeLayout, and throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.daimajia.swipe.SwipeLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class SwipeItemBinding {
  /**
   * The same SwipeLayout object is stored here and in swipeLayout.
   */
  private final SwipeLayout mRootView;

  public final TextView titleText;

  public final LinearLayout contentLayout;

  public final View dividerView;

  public final TextView priceText;

  public final TextView countText;

  public final TextView statusText;

  /**
   * Not looked up by id: bind assigns the root view, so this is the same object getRoot returns.
   */
  public final SwipeLayout swipeLayout;

  public final Button deleteButton;

  public final ImageView thumbImage;

  public final AppCompatImageView checkImage;

  public final View spacerView;

  public final AppCompatImageView arrowImage;

  public final LinearLayout actionLayout1;

  public final LinearLayout actionLayout2;

  public final LinearLayout actionLayout3;

  public final LinearLayout actionLayout4;

  private SwipeItemBinding(SwipeLayout rootView, TextView titleText, LinearLayout contentLayout,
      View dividerView, TextView priceText, TextView countText, TextView statusText,
      SwipeLayout swipeLayout, Button deleteButton, ImageView thumbImage,
      AppCompatImageView checkImage, View spacerView, AppCompatImageView arrowImage,
      LinearLayout actionLayout1, LinearLayout actionLayout2, LinearLayout actionLayout3,
      LinearLayout actionLayout4) {
    this.mRootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.priceText = priceText;
    this.countText = countText;
    this.statusText = statusText;
    this.swipeLayout = swipeLayout;
    this.deleteButton = deleteButton;
    this.thumbImage = thumbImage;
    this.checkImage = checkImage;
    this.spacerView = spacerView;
    this.arrowImage = arrowImage;
    this.actionLayout1 = actionLayout1;
    this.actionLayout2 = actionLayout2;
    this.actionLayout3 = actionLayout3;
    this.actionLayout4 = actionLayout4;
  }

  public SwipeLayout getRoot() {
    return mRootView;
  }

  public static SwipeItemBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add the row to a
    // container.
    return inflate(inflater, null, false);
  }

  public static SwipeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding afterwards means bind receives the row root in both cases; a
    // null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(ResIdsAttr.swipeItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SwipeItemBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing.
    missingId: {
      // The itemTitle and itemDivider ids feed titleText and dividerView; the remaining lookups
      // share their field names.
      id = ItemIds.itemTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ItemIds.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ItemIds.itemDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ItemIds.priceText;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ItemIds.countText;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ItemIds.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast here without an id lookup, so this step never breaks out; a root that is
      // not a SwipeLayout throws ClassCastException instead.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = ItemIds.deleteButton;
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ItemIds.thumbImage;
      ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = ItemIds.checkImage;
      AppCompatImageView checkImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = ItemIds.spacerView;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = ItemIds.arrowImage;
      AppCompatImageView arrowImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // Example: if actionLayout2 and actionLayout4 are both absent, the break happens at
      // actionLayout2 and only its name appears in the exception.
      id = ItemIds.actionLayout1;
      LinearLayout actionLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout1 == null) {
        break missingId;
      }

      id = ItemIds.actionLayout2;
      LinearLayout actionLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout2 == null) {
        break missingId;
      }

      id = ItemIds.actionLayout3;
      LinearLayout actionLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout3 == null) {
        break missingId;
      }

      id = ItemIds.actionLayout4;
      LinearLayout actionLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout4 == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as swipeLayout, matching the
      // constructor's parameter order.
      return new SwipeItemBinding((SwipeLayout) rootView, titleText, contentLayout, dividerView,
          priceText, countText, statusText, swipeLayout, deleteButton, thumbImage, checkImage,
          spacerView, arrowImage, actionLayout1, actionLayout2, actionLayout3, actionLayout4);
    }
    // Reached only by a break; getResourceName converts the remembered id into its full resource
    // name for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(resourceName));
  }
}
