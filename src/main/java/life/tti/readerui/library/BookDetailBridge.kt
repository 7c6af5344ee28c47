/*
 * Sends book-detail state from native code into a WebView page by building JavaScript strings and
 * running them with evaluateJavascript. A LibraryBookDetail is stored through setDetail.
 * sendBookDetail sends nothing until a non-null detail is stored, while pushInitState falls back
 * to the constructor's bookId. Scripts from pushInitState and sendBookDetail run on the UI thread
 * through the activity, and the copy counts follow the detail object in the same UI-thread block.
 */
package life.tti.readerui.library

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import co.pririno.model.ApiService
import co.pririno.model.LibraryBookDetail
import life.tti.common.model.SessionState
import life.readerui.StringCipher
import org.json.JSONArray
import org.json.JSONObject

class BookDetailBridge(
    private val webView: WebView,
    private val book: ApiService,
    private val sourceType: String,
    private val bookId: Int,
    private val activity: LibraryBookDetailActivity
) {

    /**
     * Null until setDetail is called; both push methods read it, so setDetail must come before
     * sendBookDetail for anything to be sent.
     */
    private var detail: LibraryBookDetail? = null

    // Passes the book id, login flag, status code and source type to the page.
    fun pushInitState() {
        // Login is sent as 1 or 0, so the id, login flag and status are all joined as
        // comma-separated numbers in the script.
        val isLoggedIn = if (SessionState.isLoggedIn) 1 else 0
        val status = SessionState.statusCode
        // Uses the stored detail's id when a detail is present, otherwise the id given to the
        // constructor.
        val id = detail?.bookId?.toInt() ?: bookId

        val json =
            StringCipher.decode(byteArrayOf(), byteArrayOf()) + id + "," + isLoggedIn + "," + status +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + sourceType +
                    StringCipher.decode(byteArrayOf(), byteArrayOf())

        // WebView calls belong on the UI thread, so the script is posted through the activity.
        activity.runOnUiThread { webView.evaluateJavascript(json, null) }
    }

    fun sendBookDetail() {
        val d = detail ?: return
        try {
            // Maps sourceType to one of three values for the detail object; any unmatched
            // sourceType takes the else branch.
            val srcType = when (sourceType) {
                StringCipher.decode(byteArrayOf(), byteArrayOf()) -> StringCipher.decode(byteArrayOf(), byteArrayOf())
                StringCipher.decode(byteArrayOf(), byteArrayOf()) -> StringCipher.decode(byteArrayOf(), byteArrayOf())
                else -> StringCipher.decode(byteArrayOf(), byteArrayOf())
            }

            val json = JSONObject().apply {
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.bookTitle ?: "")
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.bookAuthor ?: "")
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.bookPublisher)
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.bookCoverUrl)
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.bookIsbn)
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.bookDescription ?: "")
                // A non-numeric avgStar string becomes 0.0 instead of failing the whole object.
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.avgStar.toDoubleOrNull() ?: 0.0)
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), d.starCount)
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), srcType)
                put(StringCipher.decode(byteArrayOf(), byteArrayOf()), JSONArray())
            }

            val script = StringCipher.decode(byteArrayOf(), byteArrayOf()) + json +
                    StringCipher.decode(byteArrayOf(), byteArrayOf())
            activity.runOnUiThread {
                webView.evaluateJavascript(script, null)
                // Runs inside the same UI-thread block, so the copy info is evaluated after the
                // detail script.
                pushCopyInfo(d)
            }
        } catch (e: Exception) {
            // Only failures while building the JSON and script are caught here; nothing is sent in
            // that case.
            Log.e(
                StringCipher.decode(byteArrayOf(), byteArrayOf()),
                StringCipher.decode(byteArrayOf(), byteArrayOf()),
                e
            )
        }
    }

    // Passes available copies, waiting count and loan days to the page.
    private fun pushCopyInfo(d: LibraryBookDetail) {
        val script = (StringCipher.decode(byteArrayOf(), byteArrayOf()) + d.availableCopies +
                StringCipher.decode(byteArrayOf(), byteArrayOf()) + d.totalWaitingCount +
                StringCipher.decode(byteArrayOf(), byteArrayOf()) + d.loanDays +
                StringCipher.decode(byteArrayOf(), byteArrayOf())).trimIndent()
        // Has no runOnUiThread of its own and relies on being called from sendBookDetail's
        // UI-thread block.
        webView.evaluateJavascript(script, null)
    }

    @JavascriptInterface
    fun requireLogin() {
        Log.d(
            StringCipher.decode(byteArrayOf(), byteArrayOf()),
            StringCipher.decode(byteArrayOf(), byteArrayOf())
        )
    }

    /**
     * Passing null makes sendBookDetail return early and pushInitState use the constructor id.
     */
    fun setDetail(detail: LibraryBookDetail?) {
        this.detail = detail
    }
}
