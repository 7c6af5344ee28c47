/*
 * Ties a calendar view and its labels to a plan's date span. The constructor wires the click and
 * month-change listeners and limits the view to the plan's start and end days. selectedCalendar
 * tracks the year and month on screen; it changes on month scroll and in selectDate, and other
 * code can read it to tell which month is shown. markFinishedDays walks the plan's finished flags
 * and adds each finished day to the view as a scheme date.
 */
package life.tti.readerui.activity

import android.view.View
import android.widget.TextView

import app.ui.binding.CalendarBinding

import co.pririno.model.CalendarHelper

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import java.util.Date

class PlanCalendarController(binding: CalendarBinding, private val planUtil: PlanUtil)  {
    private val prevButton : TextView = binding.monthLabel
    private val nextButton : TextView = binding.yearLabel
    val calendarView : CalendarView = binding.calendar
    private val monthText : TextView = binding.selectedDateLabel
    val selectedCalendar = Calendar()

    init {
        // Month navigation and month label updates
        prevButton.setOnClickListener { onPrevClick(this, it) }
        nextButton.setOnClickListener { onNextClick(this, it) }
        calendarView.setOnMonthChangeListener { year, month -> onMonthChanged(this, year, month)}

        val startCalendar = planUtil.getStartCalendar()
        val endCalendar = planUtil.getEndCalendar()

        calendarView.setRange(
            startCalendar.getYear(),
            startCalendar.getMonth(),
            startCalendar.getDay(),
            endCalendar.getYear(),
            endCalendar.getMonth(),
            endCalendar.getDay()
        )
    }

    private fun onPrevClick(controller: PlanCalendarController, view: View) { controller.calendarView.scrollToPre() }
    private fun onNextClick(controller: PlanCalendarController, view: View) { controller.calendarView.scrollToNext() }
    private fun onMonthChanged(controller: PlanCalendarController, year: Int, month: Int) {
        // Keeps selectedCalendar's year and month matched to the page now shown.
        controller.monthText.text = "$year$month"
        controller.selectedCalendar.setYear(year)
        controller.selectedCalendar.setMonth(month)
    }

    fun selectDate(date: Date) {
        val calendar = CalendarHelper.toCalendar(date)

        selectedCalendar.setMonth(calendar.getMonth())
        selectedCalendar.setYear(calendar.getYear())

        calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay())
    }

    fun markFinishedDays() {
        // Display in calendar the dates that are marked finished
        val finished = planUtil.plan.finished
        val length = finished.size()
        // Index i is a plan day number; getDayDate turns it into a date, and only days whose flag
        // is true get marked.
        for (i in 0 until length) if (finished.get(i)) {
            val date = planUtil.getDayDate(i)
            calendarView.addSchemeDate(CalendarHelper.toCalendar(date))
        }
    }
}
