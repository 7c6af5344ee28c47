/*
 * Converts a java.util.Date into the calendar view library's Calendar, setting year, month and day
 * as seen in the default time zone.
 */
package co.pririno.model

import com.haibin.calendarview.Calendar

import java.util.Date
import java.util.TimeZone

abstract class CalendarHelper {
  companion object {
    fun toCalendar(date: Date): Calendar {
      val javaCalendar = java.util.Calendar.getInstance(TimeZone.getDefault())
      javaCalendar.time = date
      val calendar = Calendar()
      calendar.year = javaCalendar[java.util.Calendar.YEAR]
      // java.util.Calendar counts months from 0 to 11, so January (0) is stored as 1.
      calendar.month = javaCalendar[java.util.Calendar.MONTH] + 1
      calendar.day = javaCalendar[java.util.Calendar.DATE]
      return calendar
    }
  }
}
