/*
 * View binding for a ConstraintLayout that frames content under a toolbar, with title and subtitle
 * text and a divider. The one-argument inflate delegates with no parent and no attachment. The
 * three-argument form inflates unattached, optionally adds the root to the parent, and calls bind.
 * bind looks up the five child views in a fixed order and either returns a binding holding all of
 * them plus the root or throws for the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class FramedToolbarBinding {
  private final ConstraintLayout mRootView;

  public final TextView titleText;

  public final View dividerView;

  public final FrameLayout contentFrame;

  public final Toolbar toolbar;

  public final TextView subtitleText;

  private FramedToolbarBinding(ConstraintLayout rootView, TextView titleText, View dividerView,
      FrameLayout contentFrame, Toolbar toolbar, TextView subtitleText) {
    this.mRootView = rootView;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
  }

  public ConstraintLayout getRoot() {
    return mRootView;
  }

  public static FramedToolbarBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, so the caller must
    // supply them when it adds the view.
    return inflate(inflater, null, false);
  }

  public static FramedToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResIdsAttr.framedToolbar, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FramedToolbarBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // naming exactly the view that was missing.
    missingId: {
      id = ItemIds.headerText;
      // The headerText id feeds the titleText field, while the titleText id further down feeds
      // subtitleText; match by id, not by field name, when editing the layout.
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ItemIds.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ItemIds.contentFrame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ItemIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ItemIds.titleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new FramedToolbarBinding((ConstraintLayout) rootView, titleText, dividerView,
          contentFrame, toolbar, subtitleText);
    }
    // Reached only through a break; getResourceName turns the remembered id into its resource name
    // for the exception message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(resourceName));
  }
}
