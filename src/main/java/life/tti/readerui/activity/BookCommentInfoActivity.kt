/*
 * Shows a comment's replies in a web page driven through a WebViewBridge. launch writes the book
 * id, parent comment id and an initial comment result into an Intent. onCreate reads these back,
 * creates the bridge with that data and registers it as a JavaScript interface before loading the
 * page. When the page finishes, the bridge renders the comments and asks for page 1 of replies
 * under the parent. onResume runs a script and reloads the comments.
 */
package life.tti.readerui.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.pririno.model.ObjectListResult
import co.pririno.model.BookCommentItem
import co.pririno.model.QueryCommentPost
import co.pririno.model.ReaderDbUtils
import life.readerui.StringCipher
import life.readerui.StringRes

class BookCommentInfoActivity : WebViewActivity() {

    var bookId = 0
        private set
    var parentId = 0
        private set
    lateinit var commentResult: ObjectListResult<BookCommentItem>
    lateinit var webViewBridge: WebViewBridge
    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        val name = StringCipher.transform(byteArrayOf(), byteArrayOf())
        bookId = intent.getIntExtra(name, 0)
        parentId = intent.getIntExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), 0)
        // Unchecked cast; a missing extra or one of another type makes this throw.
        commentResult = intent.getSerializableExtra(
            StringCipher.transform(byteArrayOf(), byteArrayOf())
        ) as ObjectListResult<BookCommentItem>

        // binding and webView are used only after this call.
        super.onCreate(savedInstanceState)

        binding.titleText.text = getString(StringRes.commentDetailTitle)

        webViewBridge =
            WebViewBridge(webView, ReaderDbUtils.getReaderStore(this), getLocaleTag(), bookId)

        // 准备数据
        webViewBridge.comments = commentResult
        webViewBridge.parentId = parentId

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                webViewBridge.loadBookComments()

                // 从父评论
                val commentPost = QueryCommentPost()
                commentPost.parentId = parentId
                commentPost.bookId = bookId
                commentPost.page = 1
                webViewBridge.loadSubDetails(commentPost)
            }
        }

        // Registered before loadUrl so the page's scripts can reach the bridge from the first
        // load.
        webView.addJavascriptInterface(
            webViewBridge, StringCipher.transform(byteArrayOf(), byteArrayOf())
        )
        webView.loadUrl(StringCipher.transform(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Also runs right after onCreate, so loadBookComments can run here before the page finishes
     * and then again in onPageFinished.
     */
    override fun onResume() {
        super.onResume()

        val js = StringCipher.transform(byteArrayOf(), byteArrayOf())
        webView.evaluateJavascript(js, null)

        // refresh just-comment
        webViewBridge.loadBookComments()
    }

    companion object {
        /**
         * Only fills the extras; the caller sets the target and starts the activity. The keys must
         * match those read in onCreate.
         */
        fun launch(
            intent: Intent,
            bookId: Int,
            parentId: Int,
            result: ObjectListResult<BookCommentItem>,
        ) {
            intent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), bookId)
            intent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), parentId)
            intent.putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), result)
        }
    }
}
