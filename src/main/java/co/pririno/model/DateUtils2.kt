/*
 * Date helpers that build, shift and compare dates through one shared SimpleDateFormat. createDate
 * formats the three numbers into text and parses it back, and dateFromMillis feeds it the fields
 * of a calendar built from a timestamp.
 */
package co.pririno.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import life.readerui.ByteTransforms

internal abstract class DateUtils2 {
    companion object DateHelper {
        fun createDate(year: Int, month: Int, day: Int): Date {
            val dateStr = String.format(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), year, month, day)
            return parseDate(dateStr)!!
        }

        fun parseDate(dateString: String): Date? {
            // SimpleDateFormat.parse throws ParseException on text that does not match, rather
            // than returning null.
            return formatter.parse(dateString)
        }

        val formatter: SimpleDateFormat = SimpleDateFormat(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), Locale.ENGLISH)

        fun addDays(d: Date, days: Int): Date {
            val cal = Calendar.getInstance()
            cal.time = d
            // Calendar.add carries into month and year, so January 30 plus 5 days gives February
            // 4.
            cal.add(Calendar.DAY_OF_MONTH, days)
            return cal.time
        }

        fun daysBetween(date1: Date, date2: Date): Int {
            // Both dates pass through the formatter's pattern first, so only the fields that
            // pattern keeps affect the difference.
            val str1 = formatter.format(date1)
            val str2 = formatter.format(date2)
            val day1 = parseDate(str1)!!
            val day2 = parseDate(str2)!!
            val diff = day2.time - day1.time
            // Rounding absorbs days that are not exactly 24 hours long; for example, a 36-hour gap
            // gives 1.5 and rounds to 2.
            val result = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1))
            return result.toInt()
        }

        fun dateFromMillis(timestamp: Long): Date {
            val cal = CalendarHelper.toCalendar(Date(timestamp))
            val date = createDate(cal.year, cal.month, cal.day)
            return date
        }
    }
}
