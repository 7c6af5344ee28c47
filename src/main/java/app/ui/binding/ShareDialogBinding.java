/*
 * View binding for a share dialog layout rooted in a ConstraintLayout: a content panel, close
 * button, share image, logo image, colour button group, toolbar and title. The one-argument
 * inflate delegates with no parent. The three-argument form inflates unattached, optionally adds
 * the root to the parent, and hands it to bind. bind resolves the seven children by id in a fixed
 * order inside a labelled block and returns a binding only when all are found. Otherwise it
 * throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.pririno.reader.ColorButtonGroup;
import co.pririno.reader.ShareImageView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ShareDialogBinding {
  private final ConstraintLayout mRootView;

  public final LinearLayout contentLayout;

  public final AppCompatImageButton closeButton;

  public final ShareImageView shareImage;

  public final AppCompatImageView logoImage;

  public final ColorButtonGroup colorGroup;

  public final Toolbar toolbar;

  public final TextView titleText;

  private ShareDialogBinding(ConstraintLayout rootView, LinearLayout contentLayout,
      AppCompatImageButton closeButton, ShareImageView shareImage, AppCompatImageView logoImage,
      ColorButtonGroup colorGroup, Toolbar toolbar, TextView titleText) {
    this.mRootView = rootView;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.shareImage = shareImage;
    this.logoImage = logoImage;
    this.colorGroup = colorGroup;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return mRootView;
  }

  public static ShareDialogBinding inflate(LayoutInflater inflater) {
    // A null parent with no attachment means the root carries no parent-derived layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  public static ShareDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResIdsAttr.shareDialog, parent, false);
    // parent must be non-null here; the root is added only after inflation, so bind always sees
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareDialogBinding bind(View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report exactly which view was
    // missing, with one throw covering all seven.
    missingId: {
      // The contentPanel id feeds contentLayout and the image id feeds logoImage; field names and
      // ids differ, so search by id when editing the layout.
      id = ItemIds.contentPanel;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ItemIds.closeButton;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ItemIds.shareImage;
      // The cast assumes the view with this id is a ShareImageView; a different type fails with
      // ClassCastException rather than the missing-view error.
      ShareImageView shareImage = (ShareImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = ItemIds.image;
      AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ItemIds.colorGroup;
      ColorButtonGroup colorGroup = (ColorButtonGroup) ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = ItemIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ItemIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every lookup above succeeded to reach this point, so all seven views are non-null; the
      // argument order must match the constructor's parameters.
      return new ShareDialogBinding((ConstraintLayout) rootView, contentLayout, closeButton,
          shareImage, logoImage, colorGroup, toolbar, titleText);
    }
    // Reached only by a break, with id still holding the missing view's id.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(resourceName));
  }
}
