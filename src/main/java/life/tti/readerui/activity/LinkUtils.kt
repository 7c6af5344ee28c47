/*
 * Turns HTML into TextView text whose links run a callback in place of their default action.
 * setHtmlLinks parses the HTML and hands each URLSpan to linkifySpan, which swaps it for a
 * ClickableSpan. It then sets the text and LinkMovementMethod so that taps reach those spans.
 */
package life.tti.readerui.activity

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import life.readerui.ByteTransforms

object LinkUtils {

    fun linkifySpan(view: TextView, builder: SpannableStringBuilder, urlSpan: URLSpan?, onUrlClick: (String) -> Unit) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A null span or url makes the tap do nothing.
                urlSpan?.url?.let { onUrlClick(it) }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Link colour comes from ByteTransforms, and the underline is turned off.
                ds.color = Color.parseColor(ByteTransforms.transform(byteArrayOf(),byteArrayOf()))
                ds.isUnderlineText = false
            }
        }
        // The new span copies the old one's start, end and flags, so it covers exactly the same
        // text; the URLSpan is then removed, so only the callback runs.
        val start = builder.getSpanStart(urlSpan)
        val end = builder.getSpanEnd(urlSpan)
        val flags = builder.getSpanFlags(urlSpan)
        builder.setSpan(clickableSpan, start, end, flags)
        builder.removeSpan(urlSpan)
    }
    fun setHtmlLinks(view: TextView, html: String?, onUrlClick: (String) -> Unit) {
        val htmlText: CharSequence = Html.fromHtml(html)
        val strBuilder = SpannableStringBuilder(htmlText)
        // The spans are gathered before the loop changes the builder; HTML with no links is shown
        // as it is.
        val urlSpans = strBuilder.getSpans(0, htmlText.length, URLSpan::class.java)

        for (urlSpan in urlSpans) {
            linkifySpan(view,strBuilder, urlSpan,onUrlClick)
        }
        view.setText(strBuilder)
        // Without this movement method, taps on a ClickableSpan are never delivered.
        view.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * 0b0000_0001 is 1, its string is "1", and Integer.decode turns that back into 1.
     */
    val defaultFlag = Integer.decode(0b0000_0001.toString())
}
