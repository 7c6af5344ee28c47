/*
 * Tests the reader on a book opened from the shelf: the first chapter, turning chapters and saving
 * the position, showing and hiding the reader's controls, the table of contents, the finished
 * toggle and the comments link. Its companion holds the helpers the other reader tests share.
 * openFromShelf goes through sign-in, sync, download and the shelf's tap, and waits until the
 * reader's page is ready. fromPage calls the page's ReaderBridge the way the page's script would,
 * and selection builds that script's report. marks and row read back what the reader stored.
 * freshAppStatics runs before the class and after every test, so each test opens the app from the
 * same static state.
 */
package co.pririno.reader

import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import co.pririno.model.Book
import co.pririno.model.HighlightSync
import kotlinx.coroutines.flow.first
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; ShelfTest.freshAppStatics() }

        /** The reader on [bookId] as the shelf opens it: signed in, synced, downloaded, tapped ([edit] changes the row first). */
        fun openFromShelf(bookId: Int = 101, edit: (Book) -> Unit = {}): ActivityController<VisualReaderActivity> {
            // The account must own the book before the shelf syncs, so that the sync brings the
            // book's row.
            ShelfTest.signInOwning(bookId)
            val (home, row) = ShelfTest.shelfAfterSync(bookId)
            // edit runs on the downloaded book before the shelf opens it, so a changed field such
            // as canTts or bookId is what the reader receives.
            val book = ShelfTest.download(home, row).also(edit)
            home.openBook(book, ShelfTest.EMAIL)
            ShelfTest.waitFor { shadowOf(home).peekNextStartedActivity() != null }
            val intent = shadowOf(home).nextStartedActivity
            // A device always has a screen brightness setting; Robolectric's settings start empty.
            Settings.System.putInt(home.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
            val controller = Robolectric.buildActivity(VisualReaderActivity::class.java, intent).setup()
            // An EPUB reader is ready once its web view exists; any other reader fragment, such as
            // the PDF one, is ready once it has a view.
            ShelfTest.waitFor {
                when (val f = controller.get().supportFragmentManager.findFragmentByTag("reader")) {
                    is EpubReaderFragment -> f.navigatorFragment.currentWebView != null
                    else -> f?.view != null
                }
            }
            return controller
        }

        fun epub(reader: VisualReaderActivity) = reader.supportFragmentManager.findFragmentByTag("reader") as EpubReaderFragment

        fun navigator(reader: VisualReaderActivity): EpubNavigatorFragment = epub(reader).navigatorFragment

        /** What the page's script does: calls [method] of the page's ReaderBridge. */
        fun fromPage(reader: VisualReaderActivity, method: String, vararg args: String?) {
            // Robolectric keeps the objects added to the web view as JavaScript interfaces, so the
            // bridge can be called straight from the test.
            val bridge = shadowOf(navigator(reader).currentWebView!!).getJavascriptInterface("ReaderBridge")
            // The method is looked up by name alone and made accessible, and the first one with
            // that name is called with the given strings.
            bridge.javaClass.declaredMethods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
            // Runs the work the bridge posted to the main thread, so the callers' checks see its
            // effects.
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The page's report of a selection of [text] in the current chapter ([extra] adds fields such as "color"). */
        fun selection(text: String, extra: JSONObject.() -> Unit = {}): String = JSONObject()
            .put("location", JSONObject().put("progression", 0.1))
            .put("locatorText", JSONObject().put("before", "").put("highlight", text).put("after", ""))
            .apply(extra).toString()

        /** The marks of [type] (0 highlights and notes, 1 bookmarks) stored for [bookId]. */
        fun marks(bookId: Int, type: Int): List<HighlightSync> =
            ShelfTest.db { devotionDao().observeStatusById(bookId, type, ShelfTest.EMAIL).first() }

        /**
         * The test account's rows, with the one for bookId picked out; first throws when the book
         * is not on the shelf.
         */
        fun row(bookId: Int): Book = ShelfTest.db { bookDao().queryByCategory(ShelfTest.EMAIL) }.first { it.bookId == bookId }
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun downloadedEpubOpensInReaderAtFirstChapter() {
        val reader = openFromShelf().get()
        val navigator = navigator(reader)
        // The reader opens at the first item of the reading order.
        assertEquals(navigator.publication.readingOrder.first().href.toString(), navigator.currentLocator.value.href.toString())
        val page = shadowOf(navigator.currentWebView!!).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("The Quiet Garden begins."))
    }

    @Test
    fun nextButtonTurnsToNextChapterAndPauseSavesPositionToBookRow() {
        val controller = openFromShelf()
        val reader = controller.get()
        reader.binding.bottomPanel.nextButton.performClick()
        ShelfTest.waitFor { navigator(reader).currentLocator.value.href.toString().endsWith("ch2.xhtml") }
        // After the turn, the bottom panel's time text shows the chapter's title.
        assertEquals("Chapter Two", reader.binding.bottomPanel.timeText.text.toString())

        controller.pause()
        // The position saved on pause is stored in the row's progression text, which names the
        // chapter file.
        ShelfTest.waitFor { row(101).progression.contains("ch2.xhtml") }
    }

    @Test
    fun tapOnPageShowsChromeAndTapAgainHidesIt() {
        val reader = openFromShelf().get()
        assertFalse(reader.supportActionBar!!.isShowing)
        fun tap() {
            val page = navigator(reader).currentWebView!!
            val t = SystemClock.uptimeMillis()
            // A down and an up at the same point, 50 ms apart, make a tap.
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            // Advancing the clock 400 ms lets any delayed tap handling run before the bars are
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        tap()
        assertTrue(reader.supportActionBar!!.isShowing)
        assertEquals(android.view.View.VISIBLE, reader.binding.bottomPanel.root.visibility)
        // The bars' containers were hidden with the chrome when the page opened; they show again.
        assertEquals(android.view.View.VISIBLE, reader.binding.actionBarContainer.visibility)
        assertEquals(android.view.View.VISIBLE, reader.binding.bottomBarContainer.visibility)
        tap()
        assertFalse(reader.supportActionBar!!.isShowing)
    }

    @Test
    fun tocListsChaptersAndTapJumpsToChapter() {
        val reader = openFromShelf().get()
        // In this reader the previous button opens the table of contents.
        reader.binding.bottomPanel.prevButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toc = reader.supportFragmentManager.findFragmentByTag("toc") as ContentsFragment
        val list = toc.requireView().findViewById<RecyclerView>(ViewIds.contentsList)
        // The list is measured and laid out to 400×800 on each poll so that its rows get bound;
        // position 1 is the second chapter.
        ShelfTest.waitFor { list.measure(0, 0); list.layout(0, 0, 400, 800); list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShelfTest.waitFor { navigator(reader).currentLocator.value.href.toString().endsWith("ch2.xhtml") }
        // Choosing a chapter closes the table of contents.
        assertEquals(null, reader.supportFragmentManager.findFragmentByTag("toc"))
    }

    @Test
    fun pageFinishedToggleStoresFinishedFlagInBookRow() {
        val reader = openFromShelf().get()
        // The toggle sets the flag in three places: the open book, its database row and the
        // navigator's configuration.
        fromPage(reader, "onFinishedToggled")
        assertTrue(epub(reader).book.isFinished)
        ShelfTest.waitFor { row(101).isFinished }
        assertTrue(navigator(reader).configuration.finished)
    }

    @Test
    fun pageCommentsLinkOpensCommentEditorForTheBook() {
        val reader = openFromShelf().get()
        fromPage(reader, "onComments")
        val intent = shadowOf(reader).nextStartedActivity
        assertEquals(life.tti.readerui.activity.CommentEditorActivity::class.java.name, intent.component!!.className)
        // The default of 0 makes the check fail when the bookId extra is missing.
        assertEquals(101, intent.getIntExtra("bookId", 0))
    }
}
