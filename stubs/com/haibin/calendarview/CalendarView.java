/*
 * Stand-in of com.haibin.calendarview.CalendarView (the CalendarView library, which is not served
 * here): one month page at a time, drawn by the MonthView class named in the layout's
 * app:month_view attribute; a selectable date range, marked (scheme) dates, month paging and the
 * select and month-change listeners.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Changes the shown month only through the scroll and select calls, since this stub has no swiping
 * between months.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Set<Calendar> schemes = new HashSet<>();
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Calendar selected;
    private int year;
    private int month;
    private MonthView monthView;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        // Reads only month_view from the layout; the library's view also reads many style
        // attributes such as colours, sizes and the week bar.
        String monthViewClass = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "month_view");
        if (monthViewClass != null) {
            try {
                monthView = (MonthView) Class.forName(monthViewClass)
                        .getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("month_view " + monthViewClass, e);
            }
            monthView.parent = this;
            addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.setMonth(year, month);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        rangeStart = Calendar.of(minYear, minMonth, minDay);
        rangeEnd = Calendar.of(maxYear, maxMonth, maxDay);
    }

    /**
     * Steps a month at once, with no animation and no check against the range; the library's view
     * pages through months that end at the set range.
     */
    public void scrollToPre() {
        if (month == 1) showMonth(year - 1, 12); else showMonth(year, month - 1);
    }

    public void scrollToNext() {
        if (month == 12) showMonth(year + 1, 1); else showMonth(year, month + 1);
    }

    public void scrollToCalendar(int year, int month, int day) {
        selected = Calendar.of(year, month, day);
        showMonth(year, month);
    }

    /**
     * Keeps only the date, so any scheme text or colour on the argument is dropped; the library
     * keeps the whole Calendar to draw its mark.
     */
    public void addSchemeDate(Calendar calendar) {
        schemes.add(Calendar.of(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        if (monthView != null) monthView.invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        if (monthView != null) monthView.invalidate();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    boolean hasScheme(Calendar day) {
        return schemes.contains(day);
    }

    Calendar getSelected() {
        return selected;
    }

    private boolean inRange(Calendar day) {
        return (rangeStart == null || day.compareTo(rangeStart) >= 0) && (rangeEnd == null || day.compareTo(rangeEnd) <= 0);
    }

    void onDayClicked(Calendar day) {
        if (!inRange(day)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        selected = day;
        if (monthView != null) monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(day, true);
    }

    private void showMonth(int year, int month) {
        boolean changed = year != this.year || month != this.month;
        this.year = year;
        this.month = month;
        if (monthView != null) monthView.setMonth(year, month);
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }
}
