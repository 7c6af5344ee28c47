/*
 * Binds a calendar layout, rooted at a LinearLayout, to typed fields: four text labels, a
 * CalendarView from the haibin calendar library, a divider and a selected-date label. Callers get
 * an instance through either inflate overload, both of which end in bind, or by calling bind on a
 * root inflated elsewhere. bind requires all seven children to exist and the root to be a
 * LinearLayout, and throws otherwise. Fields are final, so an instance never switches to other
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;

import life.readerui.ByteTransforms;
import life.readerui.LayoutIds;
import life.readerui.ViewIds;

public final class CalendarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendar;

  /**
   * Typed only as View, so bind accepts any view class that carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final TextView selectedDateLabel;

  @NonNull
  public final TextView todayLabel;

  @NonNull
  public final TextView weekLabel;

  @NonNull
  public final TextView yearLabel;

  private CalendarBinding(@NonNull LinearLayout rootView, @NonNull TextView weekLabel,
      @NonNull TextView monthLabel, @NonNull TextView yearLabel, @NonNull TextView todayLabel,
      @NonNull CalendarView calendar, @NonNull View divider,
      @NonNull TextView selectedDateLabel) {
    this.rootView = rootView;
    this.weekLabel = weekLabel;
    this.monthLabel = monthLabel;
    this.yearLabel = yearLabel;
    this.todayLabel = todayLabel;
    this.calendar = calendar;
    this.divider = divider;
    this.selectedDateLabel = selectedDateLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the root is added by hand afterwards, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its resource name.
    int id;
    // A null from any lookup breaks out of this block with id still set to the failing id; only a
    // run with no null reaches the return.
    missingId: {
      id = ViewIds.weekLabel;
      TextView weekLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekLabel == null) {
        break missingId;
      }

      id = ViewIds.monthLabel;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = ViewIds.yearLabel;
      TextView yearLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearLabel == null) {
        break missingId;
      }

      id = ViewIds.todayLabel;
      TextView todayLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayLabel == null) {
        break missingId;
      }

      id = ViewIds.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.selectedDateLabel;
      TextView selectedDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new CalendarBinding((LinearLayout) rootView, weekLabel, monthLabel, yearLabel,
          todayLabel, calendar, divider, selectedDateLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is ByteTransforms.transform's result for two empty arrays, followed by the
    // resource name from the line above.
    throw new NullPointerException(ByteTransforms.transform(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
