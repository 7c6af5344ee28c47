/*
 * Wraps an inflated banner layout whose root is a LinearLayout and exposes its single Banner
 * child. Both inflate overloads inflate the layout detached, add it to the parent only on request,
 * then pass the root to bind. bind looks the Banner up by id and throws a NullPointerException
 * whose message ends with the missing resource name when the Banner is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.youth.banner.Banner;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class BannerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  private BannerBinding(@NonNull LinearLayout rootView, @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching. Attaching is done
    // on the next line, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(ResIdsAttr.bannerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    int id = ItemIds.banner;
    Banner banner = ViewBindings.findChildViewById(rootView, id);
    if (banner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(ByteTransforms.transform(new byte[]{},new byte[]{}).concat(missingId));
    }

    // The cast requires the inflated root to be a LinearLayout, otherwise a ClassCastException is
    // thrown.
    return new BannerBinding((LinearLayout) rootView, banner);
  }
}
