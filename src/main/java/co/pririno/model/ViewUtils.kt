/*
 * View helpers exposed as static methods for Java callers, covering HTML text, plain text, divider
 * visibility, cover loading and tinting.
 */
package co.pririno.model

import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import life.readerui.ViewIds
import life.readerui.loadCover

object ViewUtils {
    @JvmStatic
    fun setHtmlText(view: TextView, text: String?) {
        // A null text leaves the view's previous text in place, unlike setDescriptionText, which
        // clears it.
        if (text == null) {
            return
        }
        // The flags overload exists from API 24; older versions use the deprecated one-argument
        // form.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
        view.text = spanned
    }

    @JvmStatic
    fun setDescriptionText(view: TextView, text: String?) {
        view.text = text.orEmpty()
    }

    // A divider only when something sits above the view in its parent
    @JvmStatic
    fun shouldShowDivider(view: View): Boolean {
        val parent = view.parent as? ViewGroup ?: return false
        // Index 0 means the view is the first child; a view without a ViewGroup parent also gets
        // false.
        return parent.indexOfChild(view) > 0
    }

    @JvmStatic
    fun loadImage(view: ImageView, path: String?) {
        view.loadCover(path, ViewIds.viewIdUpperG0)
    }

    @JvmStatic
    fun loadImageDefault(view: ImageView, path: String?) {
        view.loadCover(path, ViewIds.viewIdUpperG0)
    }

    @JvmStatic
    fun setImageTint(view: ImageView, color: Int) {
        // setColorFilter with a plain color tints the drawable in SRC_ATOP mode.
        view.setColorFilter(color)
    }
}
