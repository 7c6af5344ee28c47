package helper

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

/** Text and size helpers of the podcast lists and pages. */
object DialogHelper {

    /** The plain text of an HTML description (tags dropped, entities decoded, ends trimmed). */
    @JvmStatic
    fun formatText(html: String?): String =
        if (html.isNullOrEmpty()) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

    /** A hairline: one pixel. */
    @Composable
    fun dividerThickness(): Dp = (1f / LocalDensity.current.density).dp

    /** [n] dp scaled with the user's font size. */
    @Composable
    fun scaledSize(n: Int): Dp = (n * LocalDensity.current.fontScale).dp
}
