/*
 * Parses HTML in legacy mode, where block elements are separated by blank lines, using the
 * caller's image getter and no tag handler; helper is one shared instance.
 */
package app.text

import android.content.Context
import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Turns an HTML fragment into styled text for a TextView. */
class HtmlSpanner {

    fun toSpanned(context: Context, html: String, imageGetter: Html.ImageGetter?): Spanned =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)

    companion object {
        @JvmStatic
        val helper: HtmlSpanner = HtmlSpanner()
    }
}
