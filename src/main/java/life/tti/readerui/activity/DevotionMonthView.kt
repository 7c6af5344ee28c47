/*
 * Draws each day cell of a month grid: an accent dot for marked days, an accent ring for the
 * selected day, and a day number whose color depends on whether the day is enabled and falls in
 * the month being tracked. The library calls onPreviewHook to set the ring radius before cells are
 * drawn. The range and month checks cast the view's context to DevotionActivity, so the view only
 * works inside that activity.
 */
package life.tti.readerui.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import co.pririno.reader.DimenIds

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

import life.readerui.ByteTransforms

import app.text.IntentFactory

class DevotionMonthView(context: Context) : MonthView(context) {
    val pririnoColor = context.getColor(DimenIds.accent)
    private var mRadius = 0
    var wantLunar = false

    /**
     * Converts dp to whole pixels by truncation; at density 2.0, 1.5 becomes 3.
     */
    private fun dip(context: Context, value: Float) = (value * context.resources.displayMetrics.density).toInt()

    fun isCalendarInRange(calendar: Calendar) = (context as DevotionActivity).isDayEnabled(calendar)
    /**
     * Compares only year and month with the activity panel's selectedCalendar and ignores the day,
     * so days spilling in from neighboring months fail the check.
     */
    fun isCurrentMonth(day: Calendar) = (context as DevotionActivity)
        .calendarPanel
        .selectedCalendar
        .run { day.getYear() == year && day.getMonth() == month }

    override fun onDrawScheme(canvas: Canvas, date: Calendar?, x: Int, y: Int) {
        val position = x + mItemWidth / 2
        // The dot sits 60% of the way down the cell, for example 48px below the top of an 80px
        // cell.
        val baseY = y + (0.6f * mItemHeight)
        mSchemePaint.style = Paint.Style.FILL
        mSchemePaint.color = pririnoColor
        canvas.drawCircle(position.toFloat(), baseY, dip(context, 1.5f).toFloat(), mSchemePaint)
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        val position = x + mItemWidth / 2
        // The ring's center is 0.38 of the cell height down, for example 30.4px in an 80px cell.
        val height = mItemHeight * 0.45 - mItemHeight * 0.07f
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = pririnoColor
            isAntiAlias = true
            strokeWidth = IntentFactory.dpToPx(context, 1).toFloat()
        }
        canvas.drawCircle(position.toFloat(), (y + height).toFloat(), mRadius * 0.9f, paint)
        return true
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val textBaseX = x + mItemWidth / 2
        val textBaseY = y - mItemHeight / 8

        val p1: Paint
        val p2: Paint

        if (isSelected) {
            if (calendar.isCurrentDay()) {
                p1 = mCurDayTextPaint
                p2 = mCurDayLunarTextPaint
            } else {
                p1 = mSelectTextPaint
                p2 = mSelectedLunarTextPaint
            }
        } else if (hasScheme) {
            p1 = if (calendar.isCurrentDay()) mCurDayTextPaint
                else if (calendar.isCurrentMonth()) mSchemeTextPaint
                else mOtherMonthTextPaint
            p2 = mSchemeLunarTextPaint
        } else {
            // Normal state text
            p1 = if (calendar.isCurrentDay()) mCurDayTextPaint
                else if (calendar.isCurrentMonth()) mCurMonthTextPaint
                else mOtherMonthTextPaint
            p2 = if (calendar.isCurrentDay()) mCurDayLunarTextPaint
                else mCurMonthLunarTextPaint
        }

        // These paints are shared fields reused for every cell, so the color is set again here
        // each time; otherwise a color set for one day would carry over to the next.
        p1.color = context.getColor(DimenIds.dayText)

        // Only enabled days of the tracked month keep the normal day color, and today among them
        // gets the accent; every other day gets the fallback color.
        if (isCalendarInRange(calendar) && isCurrentMonth(calendar)) {
            if (calendar.isCurrentDay())
                p1.color = pririnoColor
        } else
            p1.color = Color.parseColor(
                ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            )

        // Set on each draw, so day numbers are never bold, whatever state the shared paint was
        // left in.
        p1.isFakeBoldText = false

        canvas.drawText(
            calendar.getDay().toString(),
            textBaseX.toFloat(),
            textBaseY + mTextBaseLine,
            p1
        )

        if (wantLunar)
            canvas.drawText(
                calendar.getLunar(),
                textBaseX.toFloat(),
                y + mTextBaseLine + mItemHeight / 10,
                p2
            )
    }

    override fun onPreviewHook() {
        // Uses integer math: for a 100x80 cell, 80/5*2 = 32, so the selected ring's radius is
        // 28.8.
        mRadius = mItemWidth.coerceAtMost(mItemHeight) / 5 * 2
    }
}
