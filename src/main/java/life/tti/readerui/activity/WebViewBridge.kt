package life.tti.readerui.activity

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.text.IntentFactory
import co.pririno.model.ApiService
import co.pririno.model.BookItem
import co.pririno.model.DataIdPost
import co.pririno.model.NewBookCommentPost
import co.pririno.model.ObjectListResult
import co.pririno.model.BookCommentItem
import co.pririno.model.QueryCommentPost
import com.google.gson.Gson
import kotlinx.coroutines.Job
import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.ReaderAppKt
import life.readerui.launchRequest

class WebViewBridge(
    val webView: WebView,
    val repository: ApiService,
    private val sourceId: String,
    private val bookId: Int
) {
    /**
     * Holds the last loaded page of top-level comments. nextPage, showDetail and loadSubDetails
     * read it, so it must be set by updateComments before any of them is called.
     */
    var comments: ObjectListResult<BookCommentItem>? = null
    /**
     * Holds the last loaded page of replies. updateSubList and loadSubDetails set it, and nextPage
     * reads it while parentId is not 0.
     */
    var subComments: ObjectListResult<BookCommentItem>? = null
    /**
     * When this is 0, nextPage pages through top-level comments. Any other value makes it page
     * through the replies of that parent.
     */
    var parentId = 0
    private var bookItem: BookItem? = null
    val context = webView.context
    /**
     * Creating the bridge throws ClassCastException if the WebView was not created with an
     * AppCompatActivity context.
     */
    private val activity = context as AppCompatActivity

    @JavascriptInterface
    fun delComment(postId: Int) {
        val post = DataIdPost(postId)
        activity.launchRequest {
            repository.deleteComment(post)
        }
    }

    @JavascriptInterface
    fun gotoAlbum() {
        // Does nothing until setBookItem has stored a non-null item.
        bookItem?.let {
            BookListDiscountActivity.start(context, BookListDiscountActivity.getSetQueryType(), it.setName, it.setId)
        }
    }


    fun loadBookComments() {
        // Sends the login state as 1 or 0 and SessionState.statusCode as the sex argument, with
        // low_level fixed at 0.
        pushPage(bookId, if (SessionState.isLoggedIn) 1 else 0, SessionState.statusCode, sourceId, 0)
    }

    fun pushPage(bookId: Int, loginValue: Int, sex: Int, sourceId: String, low_level: Int) {
        // JavascriptInterface calls arrive on a background thread, and evaluateJavascript must run
        // on the UI thread, so every push to the page is posted there.
        IntentFactory.runOnUiThread(context) { _ ->
            webView.evaluateJavascript(
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + bookId + "," + loginValue + "," + sex
                        + ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + sourceId
                        + ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + low_level + ")", null
            )
        }
    }

    @JavascriptInterface
    fun likeComment(postId: Int) {
        val post = DataIdPost(postId)
        activity.launchRequest {
            repository.likeComment(post)
        }
    }


    /**
     * Fetches replies for the query, then sends parentId, the stored top-level list and the new
     * reply list to the page as three comma-separated script arguments.
     */
    fun loadSubDetails(query: QueryCommentPost) {
        activity.launchRequest {
            subComments = repository.listComments(query)
            val subResultJson = Gson().toJson(subComments)
            val userJson = Gson().toJson(comments)
            IntentFactory.runOnUiThread(context) { _ ->
                webView.evaluateJavascript(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + parentId + "," + userJson + ","
                            + subResultJson + ")", null
                )
            }
        }
    }


    @JavascriptInterface
    fun newReply(postJson: String) {
        // The reply is sent only when ReaderAppKt.requireLogin returns true.
        if (ReaderAppKt.requireLogin(context as Activity)) {
            val post = Gson().fromJson(postJson, NewBookCommentPost::class.java)
            // The nickname from the session replaces any nickname in the page's JSON.
            post.nickName = SessionState.name
            activity.launchRequest {
                val info = repository.addBookComment(post)
                // Only the result part of the response is serialized and handed back to the page.
                val responseJson = Gson().toJson(info.result)
                (context as Activity).runOnUiThread {
                    webView.evaluateJavascript(
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + responseJson + ")", null
                    )
                }
            }
        }
    }


    @JavascriptInterface
    fun nextPage() {
        val query = QueryCommentPost()
        // The next page number comes from whichever list is showing. For example, currentPage 2
        // gives page 3. That list must already be loaded.
        query.page = (if (parentId == 0) comments else subComments)!!.currentPage + 1
        query.bookId = bookId
        query.parentId = parentId
        // A parent id of 0 means the top-level comment list is shown
        if (parentId == 0) {
            // isReload is false here, and updateComments passes it to the page unchanged as the
            // third argument.
            updateComments(query, false)
        } else {
            updateSubList(query)
        }
    }

    @JavascriptInterface
    fun requireLogin() {
        ReaderAppKt.requireLogin(context as Activity)
    }


    @JavascriptInterface
    fun showCommentEditor() {
        IntentFactory.runOnUiThread(context) { ctx ->
            if (ReaderAppKt.requireLogin(context as Activity)) {
                val intent = IntentFactory.createIntent(ctx, CommentEditorActivity::class.java, arrayOf())
                CommentEditorActivity.putPageExtra(intent, bookId)
                ctx.startActivity(intent)
            }
        }
    }

    /**
     * evaluateJavascript gives its callback the script's result as a JSON string, and
     * submitNewComment parses that string as a NewBookCommentPost.
     */
    fun newComment() {
        webView.evaluateJavascript(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) { comment ->
            submitNewComment(comment)
        }
    }

    @JavascriptInterface
    fun showDetail(startPos: Int) {
        IntentFactory.runOnUiThread(context) { ctx ->
            val intent = IntentFactory.createIntent(ctx, BookCommentInfoActivity::class.java, arrayOf())
            // Passes the whole stored top-level list along with the tapped position, so comments
            // must already be loaded.
            BookCommentInfoActivity.launch(intent, bookId, startPos, comments!!)
            ctx.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun showVersion(id: Int) {
        BookDetailActivity.launcher.launch(context, id)
    }


    /**
     * bookId, sex and nickname are taken from the bridge and the session rather than the page
     * JSON. parentId is forced to 0, so the post is always a top-level comment.
     */
    private fun submitNewComment(json: String) {
        val post = Gson().fromJson(json, NewBookCommentPost::class.java)
        post.nickName = SessionState.name
        post.bookId = bookId
        post.sex = SessionState.statusCode
        post.parentId = 0
        activity.launchRequest {
            val result = repository.addBookComment(post)
            // If the request does not succeed, no message is shown and the activity stays open.
            if (result.success) {
                IntentFactory.runOnUiThread(context) { _ ->
                    val host = context as Activity
                    Toast.makeText(context, (context as Activity).getString(R.string.comment_posted), Toast.LENGTH_LONG).show()
                    // The toast is shown first, then the host activity is closed.
                    host.finish()
                }
            }
        }
    }

    fun setBookItem(bookItem: BookItem?) {
        this.bookItem = bookItem
    }

    /**
     * The list is stored in comments before it is serialized, so later calls to nextPage and
     * showDetail use the newest page.
     */
    fun updateComments(query: QueryCommentPost, isReload: Boolean) {
        activity.launchRequest {
            val list = repository.listComments(query)
            this.comments = list
            val resultJson = Gson().toJson(list)
            // The page receives the login state as 1 or 0, not as a boolean.
            val loginValue = if (SessionState.isLoggedIn) {
                1
            } else {
                0
            }
            IntentFactory.runOnUiThread(context) { _ ->
                webView.evaluateJavascript(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + resultJson + "," + loginValue + ","
                            + isReload + ")", null
                )
            }
        }
    }

    /**
     * Returns the launched Job so the caller can wait for the reply list or cancel it.
     */
    fun updateSubList(query: QueryCommentPost): Job {
        return activity.launchRequest {
            // subComments is replaced by each loaded page, so the next call to nextPage continues
            // from that page's currentPage.
            this.subComments = repository.listComments(query)
            val resultJson = Gson().toJson(subComments)
            IntentFactory.runOnUiThread(context) { _ ->
                webView.evaluateJavascript(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + resultJson + ")", null
                )
            }
        }
    }
}
