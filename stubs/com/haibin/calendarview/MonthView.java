/*
 * Stand-in of com.haibin.calendarview.MonthView (the CalendarView library, which is not served here):
 * the base of a custom month page. It lays the days of one month out in a 7-column grid and has the
 * subclass draw each day through onDrawText / onDrawScheme / onDrawSelected, with the library's paints.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    protected Paint mCurMonthTextPaint = textPaint(Color.BLACK);
    protected Paint mOtherMonthTextPaint = textPaint(Color.GRAY);
    protected Paint mCurMonthLunarTextPaint = textPaint(Color.GRAY);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.GRAY);
    protected Paint mCurDayTextPaint = textPaint(Color.RED);
    protected Paint mCurDayLunarTextPaint = textPaint(Color.RED);
    protected Paint mSchemePaint = textPaint(Color.BLUE);
    protected Paint mSchemeTextPaint = textPaint(Color.BLACK);
    protected Paint mSchemeLunarTextPaint = textPaint(Color.GRAY);
    protected Paint mSelectTextPaint = textPaint(Color.BLACK);

    CalendarView parent;
    private int year;
    private int month;

    public MonthView(Context context) {
        super(context);
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(28f);
        return p;
    }

    void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private void measureItems() {
        mItemWidth = Math.max(1, getWidth() / 7);
        mItemHeight = Math.max(1, getHeight() / 6);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (parent == null || year == 0) return;
        measureItems();
        onPreviewHook();
        int first = firstColumn();
        for (int d = 1; d <= daysInMonth(); d++) {
            int index = first + d - 1;
            int x = (index % 7) * mItemWidth;
            int y = (index / 7) * mItemHeight;
            Calendar day = Calendar.of(year, month, d);
            boolean hasScheme = parent.hasScheme(day);
            boolean isSelected = day.equals(parent.getSelected());
            if (isSelected) {
                onDrawSelected(canvas, day, x, y, hasScheme);
            }
            if (hasScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || parent == null || year == 0) return true;
        measureItems();
        int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
        int d = index - firstColumn() + 1;
        if (d >= 1 && d <= daysInMonth()) {
            parent.onDayClicked(Calendar.of(year, month, d));
        }
        return true;
    }

    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
