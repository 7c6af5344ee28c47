/*
 * Routes taps and messages from the reader's web view. A JSON payload with a "sentence" key goes
 * to TTS, and the "<search/>" marker dismisses the panel. Otherwise href is parsed as an HTML
 * fragment whose first element decides the action: images open the image viewer, and elements
 * carrying data-bibleref open a Bible reference dialog. handleUrl returns true when it handled the
 * event and false otherwise.
 */
package co.pririno.reader

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import co.pririno.model.Book
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.AbsoluteUrl

class WebViewLinkHandler(
    private val webViewCallback: ReaderTextActionListener,
    private val act: FragmentActivity,
    private val pub: Publication,
    private val book: Book
) {

    fun handleUrl(url: AbsoluteUrl, href: String?, jsonString: String?): Boolean {
        val jsonObj = if (jsonString != null) JSONObject(jsonString) else null
        if (jsonObj != null && jsonObj.has("sentence")) {
            notifySentence(jsonObj)
            return true
        }
        if (href == "<search/>") {
            notifySearch()
            return true
        }
        // From here href must be non-null and hold at least one element; url is the base URI, so
        // abs:src resolves relative sources against it.
        val element = Parser.parseBodyFragment(href!!, url.toString()).body().child(0)
        if (element.normalName() == "img") {
            openImage(element)
            return true
        }
        if (element.hasAttr("data-bibleref")) {
            openBibleRef(element)
            return true
        }

        return false
    }

    private fun openBibleRef(element: Element) {
        val ref = element.attr("data-bibleref")
        // Defaults to 1; the last zh-CN or zh-TW language in the metadata wins, with zh-TW giving
        // 2.
        var bibleVersion = 1
        for (langCode in pub.metadata.languages) {
            if (langCode == "zh-CN") {
                bibleVersion = 1
                continue
            }
            if (langCode == "zh-TW") {
                bibleVersion = 2
            }
        }
        val modelView = (act as VisualReaderActivity).readerViewModel
        val bookInfo = modelView.getBookInfo()
        // A bibleVersion saved in the book info, plus one, overrides the choice made from the
        // languages.
        if (bookInfo.bibleVersion != null) {
            bibleVersion = bookInfo.bibleVersion!! + 1
        }
        BibleRefDialogs.showBibleRef(act, ref, bibleVersion)
    }

    fun openImage(root: Element) {
        // Example: a resolved path "/x/y/z.png" loses its leading slash to give "x/y/z.png", and
        // the part after the first slash, "y/z.png", is passed on.
        val abs = Uri.parse(root.attr("abs:src")).path!!
        val trimmed = abs.substring(1)
        val idx = trimmed.substringAfter("/")
        ImageViewerActivity.start(act, idx, book)
    }

    /**
     * Notify the search.
     */
    fun notifySearch() {
        if (webViewCallback != null) {
            webViewCallback.dismissPanel()
        }
    }

    /**
     * Notify the TTS.
     */
    fun notifySentence(data: JSONObject) {
        if (webViewCallback != null) {
            webViewCallback.onTtsSentence(data)
        }
    }
}
