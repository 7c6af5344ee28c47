/*
 * Wraps the share screen's inflated layout and exposes its views as fields. inflate builds the
 * view tree and passes its root to bind, which looks up the toolbar include, the ShareImageView,
 * the ColorButtonGroup and the background picker by id. bind either returns a binding that holds
 * all four or throws, naming the first id it could not find. getRoot hands back the root for
 * setContentView or for adding to a parent.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import co.pririno.reader.ColorButtonGroup;
import co.pririno.reader.LayoutIds;
import co.pririno.reader.ShareImageView;
import co.pririno.reader.ViewIds;

public final class ActivityShareBinding {
  private final LinearLayout rootView;

  public final ToolbarTitleBinding toolbarLayout;

  public final ShareImageView imageView;

  public final ColorButtonGroup rdGrp;

  public final View pickBackground;

  private ActivityShareBinding(LinearLayout rootView, ToolbarTitleBinding toolbarLayout,
      ShareImageView imageView, ColorButtonGroup rdGrp, View pickBackground) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.imageView = imageView;
    this.rdGrp = rdGrp;
    this.pickBackground = pickBackground;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // This always inflates unattached so that bind sees the layout's own root, and attaching is
    // done afterwards. Calling it with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.activityShare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityShareBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id whose lookup came back
    // null.
    missingId: {
      id = ViewIds.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarTitleBinding binding_toolbarLayout = ToolbarTitleBinding.bind(toolbarLayout);
      id = ViewIds.imageView;
      ShareImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = ViewIds.rdGrp;
      ColorButtonGroup rdGrp = ViewBindings.findChildViewById(rootView, id);
      if (rdGrp == null) {
        break missingId;
      }
      id = ViewIds.pickBackground;
      View pickBackground = ViewBindings.findChildViewById(rootView, id);
      if (pickBackground == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new ActivityShareBinding((LinearLayout) rootView, binding_toolbarLayout, imageView,
          rdGrp, pickBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
