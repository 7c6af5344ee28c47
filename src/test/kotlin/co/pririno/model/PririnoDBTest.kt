/*
 * Room tests for PririnoDB's DAOs covering books, highlights, devotion notes and plans. Each test
 * takes the singleton database, runs its queries on Dispatchers.IO through io, and close() clears
 * all tables afterwards so rows do not carry over into the next test. Several DAOs soft-delete
 * rows, and the tests check both what reads skip and what stays stored.
 */
package co.pririno.model

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import life.readerui.TestBackend

@RunWith(RobolectricTestRunner::class)
class PririnoDBTest {
    private lateinit var db: PririnoDB
    private val email = "reader@example.com"

    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    @Before
    fun open() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        db = PririnoDB.getInstance(ctx)
        // A second getInstance call must return the same object.
        assertSame(db, PririnoDB.getInstance(ctx))
    }

    @After
    fun close() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    // Room refuses blocking queries on the main thread, as in the app.
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun book(file: String, bookId: Int, owner: String, name: String) = Book().apply {
        localFileName = file
        this.bookId = bookId
        email = owner
        this.name = name
        // addedTime is 1000 + bookId, so book 2 (1002) counts as added after book 1 (1001).
        addedTime = 1000L + bookId
    }

    @Test
    fun booksAreStoredReplacedAndDeleted() = io {
        val dao = db.bookDao()
        dao.insertReturnId(book("a.epub", 1, email, "First"))
        dao.insertBook(book("b.pdf", 2, "", "Imported"))
        dao.insertBook(book("c.epub", 3, "other@example.com", "Not mine"))

        // b.pdf (1002) comes before a.epub (1001). The row with an empty owner is included, and
        // the other owner's book is not.
        assertEquals(listOf("b.pdf", "a.epub"), dao.queryByCategory(email).map { it.localFileName })
        assertEquals("First", dao.findBook("a.epub")!!.name)

        // Same localFileName: the row is replaced, not added.
        dao.insertBook(book("a.epub", 1, email, "Renamed"))
        // removeBookmark(1, email) returns the stored row for bookId 1, which already has the new
        // name.
        assertEquals("Renamed", dao.removeBookmark(1, email)!!.name)
        assertEquals(2, dao.queryByCategory(email).size)

        dao.updateStatus(email, 1)
        // After updateStatus(email, 1), findBook no longer returns a.epub.
        assertNull(dao.findBook("a.epub"))
    }

    @Test
    fun highlightsAreStoredAndSoftDeleted() = io {
        val dao = db.podcastDao()
        val kept = HighlightSync(highlightID = "h1", color = 2, annotation = "note", bookID = 7L).apply { email = this@PririnoDBTest.email }
        // dropped gets an explicit random id, while kept keeps its default one.
        val dropped = HighlightSync(highlightID = "h2", bookID = 7L, id = UUID.randomUUID()).apply { email = this@PririnoDBTest.email }
        dao.updateHighlights(listOf(kept, dropped))

        val read = dao.getHighlightsByBookId(email, 7)
        assertEquals(setOf("h1", "h2"), read.map { it.highlightID }.toSet())
        // The stored id of kept must equal the id it had before the insert.
        assertEquals(kept.id, read.first { it.highlightID == "h1" }.id)
        assertEquals("note", read.first { it.highlightID == "h1" }.annotation)

        // Passing h2's id marks that highlight deleted.
        dao.insertHighlights(listOf("h2"))
        // Reads by book and the count both skip deleted highlights.
        assertEquals(listOf("h1"), dao.getHighlightsByBookId(email, 7).map { it.highlightID })
        assertEquals(1, dao.countHighlights(email))
        // first() takes the Flow's first emission, which holds one row for book 7.
        assertEquals(1, db.devotionDao().observeStatusById(7, 0, email).first().size)
        // The soft-deleted row still waits for upload.
        assertTrue(dao.getAllHighlights().any { it.highlightID == "h2" && it.deleted == 1 })
    }

    @Test
    fun devotionNotesAndPlansAreStoredAndSynced() = io {
        val notes = db.noteDao()
        // A note is keyed by email and two numbers, 5 and 2, used again for every lookup below.
        val note = DevotionNote(email, 5, 2).apply {
            updateTime = 300L
            note = DevotionNoteContent().apply { think = "think"; pray = "pray" }
        }
        notes.insertNote(note)
        val read = notes.getNote(email, 5, 2)!!
        assertEquals("think", read.note.think)
        assertEquals("pray", read.note.pray)
        // The only note gives a single update time of 300.
        assertEquals(listOf(300L), notes.getLatestUpdateTimes(email))

        notes.softDeleteNote(email, 5, 2)
        // After the soft delete, getNote returns null and the active count is zero.
        assertNull(notes.getNote(email, 5, 2))
        assertEquals(0, notes.countActiveNotes(email))

        val plans = db.favoriteDao()
        // mark(3) sets position 3 in the plan's finished set.
        plans.insertPlan(DevotionPlan(5, "Plan", email, 100L).apply { updateTime = 400L; mark(3) })
        assertTrue(plans.getPlan(email, 5)!!.finished.get(3))
        assertEquals(listOf(400L), plans.getPlanBooks(email))
        // A user with no plans gets [0] rather than an empty list.
        assertEquals(listOf(0L), plans.getPlanBooks("nobody@example.com"))
        assertEquals(1, plans.getAllPlans().size)
        plans.deletePlan(5)
        assertTrue(plans.getAllPlans().isEmpty())
        // After deletePlan, getAllPlans is empty, yet getPlan still returns the row, with
        // doneStatus true.
        assertTrue(plans.getPlan(email, 5)!!.doneStatus)
    }
}
