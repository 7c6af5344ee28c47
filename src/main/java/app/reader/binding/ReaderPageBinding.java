/*
 * Binds the reader page layout: a FrameLayout root holding a cover image, a RecyclerView of pages,
 * a LinearLayout container and two text views. inflate builds the tree from the layout resource,
 * and bind resolves each child by id in declaration order, constructing the binding only when all
 * five are found. A missing child ends in a NullPointerException carrying its resource name. A
 * child of the wrong type fails its cast with a ClassCastException.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ViewIds;

public final class ReaderPageBinding {
  private final FrameLayout rootView;

  public final AppCompatImageView coverImage;

  public final RecyclerView pageList;

  public final LinearLayout container;

  public final TextView titleText;

  public final TextView subtitleText;

  private ReaderPageBinding(FrameLayout rootView, AppCompatImageView coverImage,
      RecyclerView pageList, LinearLayout container,
      TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.pageList = pageList;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ReaderPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.readerPageLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReaderPageBinding bind(View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id always holds the id most recently tried, which is what the code after the block reports.
    missingId: {
      id = ViewIds.coverImage;
      AppCompatImageView coverImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.pageList;
      RecyclerView pageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (pageList == null) {
        break missingId;
      }

      id = ViewIds.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout.
      return new ReaderPageBinding((FrameLayout) rootView, coverImage, pageList, container,
          titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
