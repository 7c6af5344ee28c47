/*
 * Holds shared helpers for the shelf tests, plus tests of its own for the sync, the download and
 * the seal check. The helpers sign in as the login screen does, buy a book through the backend,
 * open the home screen, and poll with waitFor, which idles the main looper between checks. db runs
 * DAO calls on the IO dispatcher against the current app's database and blocks the test thread
 * until they finish. The usual order is signInOwning, then openShelf or shelfAfterSync, then
 * shelfModel, download or db.
 */
package life.readerui.bookshelf

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import co.pririno.model.ApiSupport
import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.LoginPost
import co.pririno.model.OrderSubmitPost
import co.pririno.model.PririnoDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import life.readerui.ReaderAppKt
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.saveLoginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShelfTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; freshAppStatics() }

        /**
         * Robolectric gives each test a new app and data folder but keeps statics: the next app must open its own
         * database, and its view models must get that app (not the first one the shared factory saw).
         */
        fun freshAppStatics() {
            // Clears the database singleton by reflection so that getInstance builds a new one for
            // the next app.
            PririnoDB::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
            // Clears the shared factory so that view models are created with the current
            // Application.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
        }

        const val EMAIL = "reader@example.com"

        /**
         * Polls up to 300 times, idling the main looper before each check and sleeping 50 ms after
         * a miss, so it gives up after about 15 seconds.
         */
        fun waitFor(done: () -> Boolean) {
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }

        fun <T> db(block: suspend PririnoDB.() -> T): T =
            runBlocking(Dispatchers.IO) { PririnoDB.getInstance(ReaderAppKt.instance!!).block() }

        /** Signs in as the login screen does (saveLoginInfo); the reader then owns [bookId] (an order the billing marks paid). */
        fun signInOwning(bookId: Int) {
            // Clears session fields left by an earlier sign-in before logging in again.
            SessionState.resetFields()
            val app = ReaderAppKt.instance!!
            val api = ApiSupport.createApiService(app)
            val user = runBlocking(Dispatchers.IO) { api.login(LoginPost().apply { email = EMAIL; passwd = "password" }) }.result!!
            saveLoginInfo(user, app)
            // Reading ads is polled until it stops throwing, which this helper takes to mean
            // sign-in has finished.
            waitFor { runCatching { ReaderAppKt.ads }.isSuccess }
            val order = runBlocking(Dispatchers.IO) { api.submitOrder(OrderSubmitPost(listOf(bookId))) }
            // The order is marked paid only when submission succeeds; a failed submission is
            // passed over without an error.
            if (order.success) TestBackend.server.markOrderPaid(order.result.orderNum)
        }

        /** The home screen on its shelf tab, once the shelf's sync has written [bookId] into the Book table. */
        fun shelfAfterSync(bookId: Int): Pair<EndaohomeActivity, Book> {
            val home = openShelf()
            var row: Book? = null
            // The Book row appears only after the shelf's sync has run, so the query is repeated
            // each round until it finds bookId.
            waitFor { row = db { bookDao().queryByCategory(EMAIL) }.firstOrNull { it.bookId == bookId }; row != null }
            return home to row!!
        }

        /**
         * The home screen on its shelf tab. The shelf guide is dismissed first: its "seen" flag shares the
         * hidden (empty) preference key with other settings, and reading it after they wrote theirs throws.
         */
        fun openShelf(): EndaohomeActivity {
            // The guide is dismissed through a controller on the app before the activity exists,
            // so its flag is set before the shelf reads it.
            BookshelfGuideController(ReaderAppKt.instance!!).dismissGuide()
            return Robolectric.buildActivity(EndaohomeActivity::class.java).setup().get()
        }

        fun shelfModel(home: EndaohomeActivity) =
            BookshelfComposeFragment.viewModelOf(home.currentFragment as BookshelfComposeFragment)

        /** Fetches the file of [row] as the shelf does for a book not on the device (prepareBook). */
        fun download(home: EndaohomeActivity, row: Book): Book {
            BookshelfDownloadManager.cancelDownloads(setOf(row.bookId))   // a record left by an earlier test
            shelfModel(home).prepareBook(row.toShelfEntry())
            // A missing record keeps the wait going; either end state, completed or failed, stops
            // it.
            waitFor { BookshelfDownloadManager.downloadStateFlow.value[row.bookId]?.status.let { it == DownloadStatus.COMPLETED || it == DownloadStatus.FAILED } }
            val record = BookshelfDownloadManager.downloadStateFlow.value[row.bookId]!!
            // A failed download fails the test, with the record's error as the message.
            assertEquals(record.error, DownloadStatus.COMPLETED, record.status)
            // Returns the row as it is stored after the download, not the row that was passed in.
            return db { bookDao().queryByCategory(EMAIL) }.first { it.bookId == row.bookId }
        }
    }

    @Before
    fun signIn() = signInOwning(101)

    @After
    fun nextAppStartsFresh() = freshAppStatics()

    @Test
    fun shelfSyncWritesPurchasedBooksIntoBookTable() {
        val (_, row) = shelfAfterSync(101)
        assertEquals("The Quiet Garden", row.name)
        assertEquals(EMAIL, row.email)
        // The synced row must point at the backend's file for book 101.
        assertTrue(row.fileName, row.fileName.startsWith(TestBackend.server.baseUrl + "files/book/101.epub"))
        assertTrue(BookInfoSecurity.verifyBookInfo(row))
    }

    @Test
    fun downloadPutsBookFileInBooksFolder() {
        val (home, row) = shelfAfterSync(101)
        val saved = download(home, row)
        val file = File(saved.fullPath(home))
        assertEquals(File(home.filesDir, ".books"), file.parentFile)
        // An EPUB is a ZIP file, and every ZIP file starts with the bytes PK.
        assertEquals("PK", file.readBytes().copyOf(2).toString(Charsets.US_ASCII))
        assertTrue(BookInfoSecurity.verifyBookInfo(saved))
    }

    @Test
    fun recordWhoseSealDoesNotMatchIsHiddenFromShelf() {
        val home = openShelf()
        val model = shelfModel(home)
        val book = runBlocking { home.addToDB(File(home.filesDir, "sealed.epub"), "Sealed Book", null, null, "imported", -10000) }
        model.reloadBooks()
        waitFor { model.personalGroups.value.any { g -> g.books.any { it.title == "Sealed Book" } } }

        // Moves the added time by a minute and writes the row back without resealing, so the
        // stored seal no longer matches the row.
        book.addedTime += 60_000
        db { bookDao().insertBook(book) }
        model.reloadBooks()
        // The shelf must then hide the record, and verifyBookInfo must reject it.
        waitFor { model.personalGroups.value.none { g -> g.books.any { it.title == "Sealed Book" } } }
        assertFalse(BookInfoSecurity.verifyBookInfo(db { bookDao().findBook("sealed.epub") }!!))
    }
}
