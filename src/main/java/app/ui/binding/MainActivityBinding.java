/*
 * Inflates or wraps the main screen and returns typed references to an ads view, a fragment
 * container and a bottom navigation view. bind looks up those three children by id in order and
 * stops at the first absent one, throwing a NullPointerException whose message ends with that id's
 * resource name. contentLayout is not looked up: it is the root itself, so it and getRoot return
 * the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;
import life.tti.readerui.activity.AdsView;

public final class MainActivityBinding {
  private final ConstraintLayout rootView;

  public final AdsView adsView;

  public final ConstraintLayout contentLayout;

  public final FrameLayout fragmentContainer;

  public final BottomNavigationView bottomNav;

  private MainActivityBinding(ConstraintLayout rootView, AdsView adsView,
      ConstraintLayout contentLayout, FrameLayout fragmentContainer,
      BottomNavigationView bottomNav) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.bottomNav = bottomNav;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. It is added by hand only when asked, which throws if
    // parent is null.
    View root = inflater.inflate(ResIdsAttr.mainActivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainActivityBinding bind(View rootView) {
    // Leaving the block means a required child view was not found.
    int id;
    // id tracks the last lookup, so the reported name is always the one that failed.
    missingId: {
      id = ItemIds.adsView;
      AdsView adsView = (AdsView) ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      // The root is reused as the content layout. A root of another type fails this cast with
      // ClassCastException before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ItemIds.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ItemIds.bottomNav;
      BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      return new MainActivityBinding((ConstraintLayout) rootView, adsView, contentLayout,
          fragmentContainer, bottomNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
