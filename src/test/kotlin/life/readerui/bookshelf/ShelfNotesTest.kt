/*
 * Robolectric tests of the reading-notes screens against the test backend: the highlight list of
 * one book, and the "my notes" list of noted books. Before each test the reader is signed in as an
 * owner of book 101. Each test writes HighlightSync rows straight through the DAO, builds the
 * screen and polls with waitFor until the list fills. App statics are reset before the class and
 * after each test, so every test starts with a fresh app. Tests that check counts first idle the
 * main looper several more times, so that a late duplicate load would already have landed.
 */
package life.readerui.bookshelf

import android.os.Looper
import android.widget.AbsListView
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import co.pririno.model.BookAndStat
import co.pririno.model.HighlightSync
import life.readerui.R
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfJobsTest.Companion.shelfWithBook
import life.readerui.bookshelf.ShelfTest.Companion.EMAIL
import life.readerui.bookshelf.ShelfTest.Companion.db
import life.readerui.bookshelf.ShelfTest.Companion.freshAppStatics
import life.readerui.bookshelf.ShelfTest.Companion.openShelf
import life.readerui.bookshelf.ShelfTest.Companion.signInOwning
import life.readerui.bookshelf.ShelfTest.Companion.waitFor
import life.tti.readerui.activity.PreviewActivity
import life.tti.readerui.view.MyNotesActivity
import life.tti.readerui.view.ReadNotesFragment
import life.tti.readerui.view.ReadNotesListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShelfNotesTest {
    companion object {
        /**
         * The value of TestBackend.server is discarded; it is read only so the backend object
         * exists before the first test runs.
         */
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; freshAppStatics() }
    }

    @Before
    fun signIn() = signInOwning(101)

    @After
    fun nextAppStartsFresh() = freshAppStatics()

    /** A shelf book with two highlights of the signed-in reader and one deleted one. */
    private fun bookWithHighlights(): co.pririno.model.Book {
        // The shelf activity is only a host for shelfWithBook, which adds the book and returns its
        // Book row.
        val home = openShelf()
        val book = shelfWithBook(home, "Marked Psalms")
        // The index gives ids h0, h1 and h2 and progressions 0.0, 0.1 and 0.2; only "gone" (i = 2)
        // gets deleted = 1, so h0 and h1 are the two rows expected.
        val marks = listOf("first", "second", "gone").mapIndexed { i, text ->
            HighlightSync(highlightID = "h$i", resourceHref = "chapter1.xhtml", resourceType = "application/xhtml+xml", resourceTitle = "One",
                location = "{\"progression\":0.$i}", locatorText = "{\"highlight\":\"$text\"}", bookID = book.bookId.toLong())
                .apply { email = EMAIL; deleted = if (text == "gone") 1 else 0 }
        }
        // Stored directly through the DAO, the way a sync would store them, without going through
        // any screen.
        db { podcastDao().updateHighlights(marks) }
        return book
    }

    @Test
    fun highlightsOfOneBookAreListed() {
        val book = bookWithHighlights()
        val home = openShelf()
        // launch only records the started intent on home, so the list activity is built by hand
        // from nextStartedActivity.
        ReadNotesListActivity.launch(home, book)
        val intent = shadowOf(home).nextStartedActivity
        val list = Robolectric.buildActivity(ReadNotesListActivity::class.java, intent).setup().get()

        waitFor { list.notes.size == 2 }
        // The ids are compared as sets, so the order of the rows does not matter.
        assertEquals(setOf("h0", "h1"), list.notes.map { it.sync.highlightID }.toSet())
    }

    /**
     * A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, whose count
     * includes those extra views; unwrapping it counts only the book rows.
     */
    private fun rows(list: ListView) = (list.adapter as? HeaderViewListAdapter)?.wrappedAdapter ?: list.adapter

    /** The highlights of [bookIds], newest first, as the sync stores them. */
    private fun highlightBooks(bookIds: List<Long>) = db {
        // creationDate falls with the position: for listOf(999_999, 101), m999999 gets 100 and
        // m101 gets 99, so earlier ids are newer. There is one highlight per book.
        podcastDao().updateHighlights(bookIds.mapIndexed { i, bookId ->
            HighlightSync(highlightID = "m$bookId", resourceHref = "chapter1.xhtml", resourceType = "application/xhtml+xml", resourceTitle = "One",
                location = "{\"progression\":0.1}", locatorText = "{\"highlight\":\"m\"}", creationDate = 100L - i, bookID = bookId).apply { email = EMAIL }
        })
    }

    /**
     * single() fails the test unless the activity holds exactly one ReadNotesFragment.
     */
    private fun myNotes(): ReadNotesFragment =
        Robolectric.buildActivity(MyNotesActivity::class.java).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<ReadNotesFragment>().single()

    @Test
    fun myNotesListNotedBooksUnderTheirTitles() {
        // The backend's catalogue entry for book 101 supplies the expected title and author.
        val store = TestBackend.server.state.books[101]!!
        highlightBooks(listOf(999_999L, 101L))   // a book neither on this device nor in the store is left out
        val read = myNotes()
        waitFor { rows(read.listView).count == 1 }
        val row = rows(read.listView).getView(0, null, read.listView)
        assertEquals(store.name, row.findViewById<TextView>(R.id.itemTitle).text.toString())
        // The row shows the author with each '#' turned into a space.
        assertEquals(store.author.replace("#", " "), row.findViewById<TextView>(R.id.itemAuthor).text.toString())
    }

    @Test
    fun myNotesRefreshedWhileLoadingListEachBookOnce() {
        highlightBooks(listOf(101L))
        val read = myNotes()
        waitFor { rows(read.listView).count > 0 }
        // the list is pulled down twice, the second time before the first load has filled it
        read.onRefresh()
        // The second refresh comes straight after the first, while the first load is still
        // running.
        read.onRefresh()
        waitFor { rows(read.listView).count > 0 }
        // Ten idles with 50 ms pauses give a duplicate load time to post its rows before the count
        // is checked.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(1, rows(read.listView).count)
    }

    @Test
    fun myNotesNextPageAddsEachBookOnce() {
        // books imported from files, as the file manager's opener adds them (the shelf screen would store a Long
        // under the hidden key that this list reads as a String)
        val opener = Robolectric.buildActivity(PreviewActivity::class.java).create().get()
        // Ten imported books plus 101 make eleven known books. With 999_999 added there are twelve
        // highlights, and 999_999 is the newest but is dropped.
        val known = (1..10).map { shelfWithBook(opener, "Noted $it").bookId.toLong() } + 101L
        highlightBooks(listOf(999_999L) + known)
        val list = myNotes().listView
        waitFor { rows(list).count == 10 }   // the first page
        // Selecting row 9 puts the list at the last row of the ten-row first page; the looper is
        // then idled so the list applies the selection.
        list.setSelection(9)
        shadowOf(Looper.getMainLooper()).idle()
        // The scroll listener is called directly, as if a scroll had come to rest at this
        // position.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)   // a scroll ends at the bottom
        // The looper clock is moved on by 1.6 s, so work the list posted with a delay up to that
        // long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        waitFor { rows(list).count > 10 }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // The expected list equals known exactly, so each book must appear once, in newest-first
        // order, with the 999_999 highlight skipped.
        assertEquals(known, (0 until rows(list).count).map { (rows(list).getItem(it) as BookAndStat).book.bookId.toLong() })
    }
}
