/*
 * Binds a date picker layout, rooted at a ConstraintLayout, to typed fields holding a header view,
 * a DatePicker and two text views. inflate produces the root and passes it to bind, which looks up
 * four children by id and throws if any is absent. contentLayout is never looked up: bind reuses
 * the root for it, so getRoot() and contentLayout return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import life.readerui.ByteTransforms;
import life.readerui.LayoutIds;
import life.readerui.ViewIds;

public final class DatePickerLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the view with id dateHeader, and typed as plain View, so any view class with that id
   * is accepted.
   */
  @NonNull
  public final View header;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleView;

  /**
   * Bound to the view with id dateTitle.
   */
  @NonNull
  public final TextView titleView;

  private DatePickerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View header,
      @NonNull DatePicker datePicker, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.header = header;
    this.datePicker = datePicker;
    this.contentLayout = contentLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(LayoutIds.date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.dateHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // This step has no lookup and no null check, because the root itself fills the field. The
      // cast throws ClassCastException if the root is not a ConstraintLayout, before the two
      // remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.dateTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DatePickerLayoutBinding((ConstraintLayout) rootView, header, datePicker,
          contentLayout, subtitleView, titleView);
    }
    // id still holds the lookup that failed, and getResourceName maps it to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
