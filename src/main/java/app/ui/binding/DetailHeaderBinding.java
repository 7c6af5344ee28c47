/*
 * View binding for the detail header layout. inflate() builds the view tree and hands it to
 * bind(), which finds fourteen required children by id and keeps them in final fields under a
 * ConstraintLayout root. bind() stops at the first missing id and throws an exception naming that
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class DetailHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView summaryText;

  /**
   * Private, so the only way to get a binding is through bind, after every lookup has succeeded.
   */
  private DetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull LinearLayout actionRow, @NonNull ImageView shareIcon,
      @NonNull ImageView favoriteIcon, @NonNull ImageView moreIcon,
      @NonNull LinearLayout footerRow, @NonNull Button primaryButton, @NonNull TextView titleText,
      @NonNull TextView authorText, @NonNull TextView dateText, @NonNull TextView durationText,
      @NonNull TextView ratingText, @NonNull TextView countText, @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.actionRow = actionRow;
    this.shareIcon = shareIcon;
    this.favoriteIcon = favoriteIcon;
    this.moreIcon = moreIcon;
    this.footerRow = footerRow;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.authorText = authorText;
    this.dateText = dateText;
    this.durationText = durationText;
    this.ratingText = ratingText;
    this.countText = countText;
    this.summaryText = summaryText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params from a parent are applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that it can generate layout params. Attaching happens
    // separately, and a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(ResIdsAttr.detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ItemIds.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ItemIds.action_row;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = ItemIds.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = ItemIds.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = ItemIds.more_icon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = ItemIds.footer_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = ItemIds.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ItemIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ItemIds.author;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = ItemIds.date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ItemIds.duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ItemIds.rating;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = ItemIds.count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ItemIds.summary;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new DetailHeaderBinding((ConstraintLayout) rootView, iconView, actionRow, shareIcon,
          favoriteIcon, moreIcon, footerRow, primaryButton, titleText, authorText, dateText,
          durationText, ratingText, countText, summaryText);
    }
    // The numeric id is turned into its resource name for the message; reaching this point means
    // one required child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the value from ByteTransforms.transform with the missing view's resource name
    // appended.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{},
            new byte[]{}).concat(missingId));
  }
}
