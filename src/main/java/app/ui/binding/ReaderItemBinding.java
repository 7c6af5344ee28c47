/*
 * Binds a reader list row whose root is a LinearLayout holding a title, a nested content
 * LinearLayout, an icon and a subtitle. Both inflate overloads end in bind, and the
 * single-argument one inflates with no parent and does not attach. bind looks up the four children
 * in that order. On the first absent one it exits the labeled block and throws a
 * NullPointerException whose message ends with that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ReaderItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  private ReaderItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView iconView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public LinearLayout getRootView() {
    // Returns the same LinearLayout that bind received as rootView.
    return rootView;
  }

  @NonNull
  public static ReaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added explicitly. When attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(ResIdsAttr.readerItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id still identifies the view that could not be
    // found.
    missingId: {
      id = ItemIds.readerItemTitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ItemIds.readerItemContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ItemIds.readerItemIconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ItemIds.readerItemSubtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a LinearLayout for the cast.
      return new ReaderItemBinding((LinearLayout) rootView, titleView, contentLayout, iconView,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{},new byte[]{}).concat(missingId));
  }
}
