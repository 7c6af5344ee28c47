/*
 * Holds one daily verse entry, as listed in DailyVerseResult, and derives display text from its
 * numeric dataAt. The date property parses dataAt, and dayOfMonth, getDayOfWeek and yearMonth each
 * format that parsed date.
 */
package co.pririno.model

import java.io.Serializable
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import life.readerui.ByteTransforms

class DailyVerseItem : Serializable {
    val dataContent = ""              // 数据内容
    val bookTitle = ""                // Book title
    val bookAuthor = ""               // Book author

    var bookId = 0                // Book id
        private set
    val dataImgUrl = ""
    var dataId = 0                // Daily words item Id
        private set

    // Date as yyyyMMdd number
    var dataAt = 0
        private set
    var likeCount = 0


    val date: LocalDate
        get() {
            val text = dataAt.toString()
            // BASIC_ISO_DATE expects the eight digits yyyyMMdd. The default dataAt of 0 gives the
            // text "0", which throws DateTimeParseException. The value is parsed again on every
            // read.
            return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE)
        }


    val dayOfMonth: String
        get() {
            val day = date.dayOfMonth.toString()
            // Pads the day to two digits, so day 7 gives "07" and day 15 stays "15".
            return if (day.length == 1) "0$day"
            else day
        }

    fun getDayOfWeek(locale: Locale): String {
        // The weekday name is localized to the given locale. The full form is used only when the
        // locale's language equals the value ByteTransforms.transform returns, and the short form
        // otherwise.
        val txt = if (locale.language == ByteTransforms.transform(byteArrayOf(),byteArrayOf())) {
            TextStyle.FULL
        } else {
            TextStyle.SHORT
        }

        return date.dayOfWeek.getDisplayName(txt, locale)
    }

    val yearMonth: String
        get() = yearMonthLabel(date)

    companion object {
        // Month names are always English whatever the device locale, unlike getDayOfWeek, which
        // uses the locale passed in.
        fun monthShortName(date: LocalDate): String {
            return date.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
        }

        fun yearMonthLabel(date: LocalDate): String {
            // Joins the short month name and the year with a single space.
            return monthShortName(date) + " " + date.year
        }
    }
}
