/*
 * Checks that the notes list of one book shows only the reader's highlights that are not deleted.
 * bookWithHighlights writes three highlights straight into the database, one of them flagged
 * deleted. The test then opens ReadNotesListActivity from the intent that launch records. The list
 * loads asynchronously, so the test polls until the count is reached.
 */
package life.readerui.bookshelf

import co.pririno.model.HighlightSync
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfJobsTest.Companion.shelfWithBook
import life.readerui.bookshelf.ShelfTest.Companion.EMAIL
import life.readerui.bookshelf.ShelfTest.Companion.db
import life.readerui.bookshelf.ShelfTest.Companion.freshAppStatics
import life.readerui.bookshelf.ShelfTest.Companion.openShelf
import life.readerui.bookshelf.ShelfTest.Companion.signInOwning
import life.readerui.bookshelf.ShelfTest.Companion.waitFor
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

@RunWith(RobolectricTestRunner::class)
class ShelfNotesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; freshAppStatics() }
    }

    @Before
    fun signIn() = signInOwning(101)

    @After
    fun nextAppStartsFresh() = freshAppStatics()

    /** A shelf book with two highlights of the signed-in reader and one deleted one. */
    private fun bookWithHighlights(): co.pririno.model.Book {
        val home = openShelf()
        val book = shelfWithBook(home, "Marked Psalms")
        // The highlights get ids h0 to h2 and progressions 0.0, 0.1 and 0.2; the third one,
        // "gone", is marked deleted = 1.
        val marks = listOf("first", "second", "gone").mapIndexed { i, text ->
            HighlightSync(highlightID = "h$i", resourceHref = "chapter1.xhtml", resourceType = "application/xhtml+xml", resourceTitle = "One",
                location = "{\"progression\":0.$i}", locatorText = "{\"highlight\":\"$text\"}", bookID = book.bookId.toLong())
                .apply { email = EMAIL; deleted = if (text == "gone") 1 else 0 }
        }
        // The highlights are written through podcastDao().updateHighlights, without going through
        // the reader.
        db { podcastDao().updateHighlights(marks) }
        return book
    }

    @Test
    fun highlightsOfOneBookAreListed() {
        val book = bookWithHighlights()
        val home = openShelf()
        // launch only records the intent on the shadow; the activity is then built from that
        // intent.
        ReadNotesListActivity.launch(home, book)
        val intent = shadowOf(home).nextStartedActivity
        val list = Robolectric.buildActivity(ReadNotesListActivity::class.java, intent).setup().get()

        // Two notes, not three: the deleted highlight must be left out.
        waitFor { list.notes.size == 2 }
        assertEquals(setOf("h0", "h1"), list.notes.map { it.sync.highlightID }.toSet())
    }
}
