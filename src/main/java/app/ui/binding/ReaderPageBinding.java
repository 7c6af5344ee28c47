/*
 * Binds a reader page layout rooted in a ConstraintLayout. It holds a title, divider, icon, cover,
 * list, an included header, price and original-price texts, a tag container and presale and
 * discount labels. inflate creates the hierarchy detached, attaches it only on request and calls
 * bind. bind finds each child by id in a fixed order, wraps the header view in its own
 * IncludedBarBinding, and throws a NullPointerException naming the first missing view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import life.readerui.ByteTransforms;
import life.readerui.ItemIds;
import life.readerui.ResIdsAttr;

public final class ReaderPageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final AppCompatImageView coverView;

  @NonNull
  public final ListView listView;

  /**
   * Holds the nested binding built from the header view, not the header view itself.
   */
  @NonNull
  public final IncludedBarBinding headerBinding;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView originalPriceView;

  @NonNull
  public final LinearLayoutCompat tagLayout;

  @NonNull
  public final TextView presaleView;

  @NonNull
  public final TextView discountView;

  private ReaderPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull View divider, @NonNull ImageView iconView, @NonNull AppCompatImageView coverView,
      @NonNull ListView listView, @NonNull IncludedBarBinding headerBinding,
      @NonNull TextView priceView, @NonNull TextView originalPriceView,
      @NonNull LinearLayoutCompat tagLayout, @NonNull TextView presaleView,
      @NonNull TextView discountView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.divider = divider;
    this.iconView = iconView;
    this.coverView = coverView;
    this.listView = listView;
    this.headerBinding = headerBinding;
    this.priceView = priceView;
    this.originalPriceView = originalPriceView;
    this.tagLayout = tagLayout;
    this.presaleView = presaleView;
    this.discountView = discountView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container-derived layout parameters apply and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters. Attaching is done separately below and
    // then requires a non-null parent.
    View root = inflater.inflate(ResIdsAttr.readerPageLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one throw. id is updated before each
    // search, so a break leaves it pointing at the missing view. Views are checked in field order,
    // so only the first absent one is reported even when several are missing.
    missingId: {
      id = ItemIds.readerPageTitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ItemIds.readerPageDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ItemIds.readerPageIconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ItemIds.readerPageCoverView;
      AppCompatImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = ItemIds.readerPageListView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ItemIds.readerPageHeader;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Anything it throws propagates straight out of this
      // method instead of reaching the shared throw below.
      IncludedBarBinding binding_headerBinding = IncludedBarBinding.bind(headerBinding);

      id = ItemIds.readerPagePriceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ItemIds.readerPageOriginalPriceView;
      TextView originalPriceView = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceView == null) {
        break missingId;
      }

      id = ItemIds.readerPageTagLayout;
      LinearLayoutCompat tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ItemIds.readerPagePresaleView;
      TextView presaleView = ViewBindings.findChildViewById(rootView, id);
      if (presaleView == null) {
        break missingId;
      }

      id = ItemIds.readerPageDiscountView;
      TextView discountView = ViewBindings.findChildViewById(rootView, id);
      if (discountView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root must be a ConstraintLayout for
      // the cast.
      return new ReaderPageBinding((ConstraintLayout) rootView, titleView, divider, iconView,
          coverView, listView, binding_headerBinding, priceView, originalPriceView, tagLayout,
          presaleView, discountView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{},new byte[]{}).concat(missingId));
  }
}
