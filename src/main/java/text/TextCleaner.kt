/*
 * Reduces an HTML fragment to its text with Jsoup; null or empty input gives an empty string.
 */
package text

import org.jsoup.Jsoup

/** Turns an HTML fragment into its plain text. */
object TextCleaner {
    @JvmStatic
    fun clean(html: String?): String = if (html.isNullOrEmpty()) "" else Jsoup.parse(html).text()
}
