/*
 * Binds the order_page layout into typed fields, three of which are binding objects wrapping child
 * views. inflate creates the tree and passes its root to bind, which resolves children by id one
 * at a time. Plain views are cast directly. The titleBar, summary and toolbar views are handed to
 * the bind methods of ButtonBarBinding2, StatsBinding and HeaderBarBinding. The first id that is
 * not found stops the sequence and is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import life.readerui.ByteTransforms;
import life.readerui.R;
import androidx.viewbinding.ViewBindings;

public final class OrderPageBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ButtonBarBinding2 titleBarBinding;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final StatsBinding summaryBinding;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final HeaderBarBinding couponBinding;

  @NonNull
  public final ConstraintLayout bottomLayout;

  private OrderPageBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ButtonBarBinding2 titleBarBinding, @NonNull TextView nameText,
      @NonNull TextView priceText, @NonNull TextView countText, @NonNull Button submitButton,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull StatsBinding summaryBinding, @NonNull FrameLayout container,
      @NonNull GridView gridView, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout emptyLayout, @NonNull HeaderBarBinding couponBinding,
      @NonNull ConstraintLayout bottomLayout) {
    this.rootLayout = rootLayout;
    this.titleBarBinding = titleBarBinding;
    this.nameText = nameText;
    this.priceText = priceText;
    this.countText = countText;
    this.submitButton = submitButton;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.summaryBinding = summaryBinding;
    this.container = container;
    this.gridView = gridView;
    this.iconImage = iconImage;
    this.emptyLayout = emptyLayout;
    this.couponBinding = couponBinding;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static OrderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This three-argument inflate is the only one on this type, so callers must always supply
    // parent and flag. Inflating detached and adding afterwards keeps the returned view the page
    // root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.order_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPageBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups
      // run.
      ButtonBarBinding2 titleBarBinding = ButtonBarBinding2.bind(titleBar);

      id = R.id.nameText;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // contentLayout is not looked up by id: it is the root view itself, so contentLayout and
      // rootLayout end up as the same ConstraintLayout object. A root of another type gives a
      // ClassCastException here, not the missing-id message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.divider;
      // Kept as a plain View, so a view of any type with this id passes the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.summary;
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // Built right after its view is found, like titleBarBinding. If a later lookup breaks out,
      // both nested bindings are simply dropped.
      StatsBinding summaryBinding = StatsBinding.bind(summary);

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.orderIcon;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The view with id toolbar is wrapped by HeaderBarBinding and stored as couponBinding.
      id = R.id.toolbar;
      View titleBar3 = ViewBindings.findChildViewById(rootView, id);
      if (titleBar3 == null) {
        break missingId;
      }
      HeaderBarBinding couponBinding = HeaderBarBinding.bind(titleBar3);

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen id lookups succeed. The root is passed twice, once as
      // rootLayout and once as contentLayout.
      return new OrderPageBinding((ConstraintLayout) rootView, titleBarBinding, nameText, priceText,
          countText, submitButton, contentLayout, divider, summaryBinding, container, gridView,
          iconImage, emptyLayout, couponBinding, bottomLayout);
    }
    // id holds the last lookup attempted. For example, with summary absent, titleBarBinding has
    // already been built but the message names summary, and container through bottomLayout are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}
        ).concat(missingId));
  }
}
