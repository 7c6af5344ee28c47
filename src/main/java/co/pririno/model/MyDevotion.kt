/*
 * Tracks a user's devotion book: startFrom holds the start time in epoch millis, and calcDay
 * counts calendar days from it to a given date. restart moves the start time and clears the
 * finished BitSet together. The JSON key isDeleted maps to the deleted field.
 */
package co.pririno.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.BitSet
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class MyDevotion : Serializable {

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var book: DevotionBookInfo
    var purchased: Boolean = false
    var startFrom: Long = 0
    var email: String = ""
    var finished: BitSet = BitSet()
    @SerializedName("isDeleted")
    var deleted: Int = 0

    fun calcDay(d: Date): Int {
        return calcDayOffset(Date(startFrom), d);
    }

    /**
     * Compares day-of-year in the default time zone, so time of day is ignored and the same day
     * gives 0. Across years it adds 365 or 366 for each year from year1 up to year2 exclusive, by
     * the Gregorian leap rule: day 365 of a non-leap year to day 1 of the next gives 1 - 365 + 365
     * = 1.
     */
    fun calcDayOffset(date1: Date, date2: Date): Int {
        val cd1 = Calendar.getInstance(TimeZone.getDefault())
        cd1.time = date1

        val cd2 = Calendar.getInstance(TimeZone.getDefault())
        cd2.time = date2

        val day1 = cd1.get(Calendar.DAY_OF_YEAR)
        val day2 = cd2.get(Calendar.DAY_OF_YEAR)

        val year1 = cd1.get(Calendar.YEAR)
        val year2 = cd2.get(Calendar.YEAR)
        return if (year1 != year2) { //不同年
            var timeDistance = 0

            timeDistance += day2 - day1;
            for (i in year1 until year2) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;  // 闰年
                } else {
                    timeDistance += 365;  // 不是闰年
                }
            }
            timeDistance
        } else  // 同年
        {
            day2 - day1
        }
    }


    fun restart(t: Long) {
        startFrom = t
        finished.clear()
    }

}
