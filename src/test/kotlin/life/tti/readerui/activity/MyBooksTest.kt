package life.tti.readerui.activity

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import co.pririno.model.OrderSubmitPost
import kotlinx.coroutines.runBlocking
import life.readerui.TestBackend
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.api
import life.tti.readerui.activity.StoreTest.Companion.newBuyer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.widget.Toolbar
import life.readerui.R

// Subscription books (SubscribeBooksActivity) don't load: launch() puts the rental's order number, the title and the
// selection under one hidden key (SubscribeBooksActivity.kt:18-20), so onCreate reads no order number and the
// server has no such rental. Search my books (SearchMyBooksActivity) can't open: its search history's database name
// is hidden text (RecordSQLiteOpenHelper.kt:11, getDatabasePath("") throws from BookSearchBase.kt:111).
@RunWith(RobolectricTestRunner::class)
class MyBooksTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    /** A new reader who got the free book 102 (an order with nothing to pay is paid at once). */
    private fun readerWithBook102(): String {
        val email = newBuyer()
        assertEquals(1, runBlocking { api.submitOrder(OrderSubmitPost(listOf(102))) }.result.isPaid())
        return email
    }

    @Test
    fun myBooksListsThePurchasedBooks() {
        readerWithBook102()
        val mine = Robolectric.buildActivity(MyBooksActivity::class.java).setup().get()
        waitFor { mine.books.isNotEmpty() }
        assertEquals(listOf(102), mine.books.map { it.bookId })
        assertEquals(1, mine.totalRecord)
        assertTrue(mine.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0))
        assertEquals(SearchMyBooksActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
    }

    // The comment page's address and its script calls are hidden text (CommentEditorActivity.kt loadUrl(""),
    // WebViewBridge's evaluateJavascript("")), so the page never loads; the test calls the bridge as the page does.
    @Test
    fun aReplyPostedThroughTheCommentBridgeIsSaved() {
        val email = newBuyer()
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommentEditorActivity::class.java)
        CommentEditorActivity.putPageExtra(intent, 103)
        val editor = Robolectric.buildActivity(CommentEditorActivity::class.java, intent).setup().get()
        // the page's scripts may not read the app's other local files
        assertFalse(editor.binding.webView.settings.allowFileAccessFromFileURLs)
        editor.bridge.newReply("""{"bookId":103,"content":"A kind book.","star":"5"}""")
        waitFor { synchronized(TestBackend.server.state) { TestBackend.server.state.comments.values.any { it.email == email } } }
        val saved = synchronized(TestBackend.server.state) { TestBackend.server.state.comments.values.single { it.email == email } }
        assertEquals(103, saved.bookId)
        assertEquals("A kind book.", saved.content)
        assertTrue(saved.nickName.isNotEmpty())
    }
}
