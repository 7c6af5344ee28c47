/*
 * Exercises marks and text actions in the EPUB reader: bookmarks, coloured highlights, notes, the
 * annotation screen's counts, copying within a quota, and what a preview book allows. Most tests
 * open book 101 from the shelf with ReaderTest's helpers. They use fromPage to deliver a text
 * action as the page's script bridge would, then wait for the result in the database through
 * marks. The second argument of marks picks bookmarks (1) or highlights (0), as the annotation tab
 * check pairs them. Dialog checks read the newest AlertDialog's message. App statics are reset
 * before the class and after each test.
 */
package co.pririno.reader

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import com.google.android.material.tabs.TabLayout
import co.pririno.reader.ReaderTest.Companion.epub
import co.pririno.reader.ReaderTest.Companion.fromPage
import co.pririno.reader.ReaderTest.Companion.marks
import co.pririno.reader.ReaderTest.Companion.navigator
import co.pririno.reader.ReaderTest.Companion.openFromShelf
import co.pririno.reader.ReaderTest.Companion.row
import co.pririno.reader.ReaderTest.Companion.selection
import co.pririno.model.SyncUtil
import co.pririno.model.getPririnoDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReaderMarksTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; ShelfTest.freshAppStatics() }

        /**
         * Fails with a cast or null error if the newest dialog is not an AlertDialog with a
         * message view.
         */
        fun dialogMessage(): String =
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun bookmarkMenuStoresBookmarkOfCurrentPage() {
        val reader = openFromShelf().get()
        // Marks created before this instant, such as ones already stored for the account, are left
        // out of the checks below.
        val t0 = System.currentTimeMillis()
        shadowOf(reader).clickMenuItem(R.id.bookmark)
        val page = shadowOf(navigator(reader).currentWebView!!)
        // The bookmark menu first asks the page for its locator by script; on failure, the
        // assertion message shows the script that was actually run.
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.startsWith("pririno.bookmarkLocator("))
        // Answering the script callback with a locator at progression 0 and a highlight text lets
        // the reader finish building the bookmark.
        page.lastEvaluatedJavascriptCallback.onReceiveValue("""{"locations":{"progression":0.0},"text":{"highlight":"The Quiet Garden"}}""")
        ShelfTest.waitFor { marks(101, 1).any { it.creationDate >= t0 } }
        val mark = marks(101, 1).single { it.creationDate >= t0 }
        // Bookmark ids carry this prefix, and the resource is chapter one's href with a leading
        // slash.
        assertTrue(mark.highlightID, mark.highlightID.startsWith("ED_BOOKMARK_"))
        assertEquals("/OEBPS/ch1.xhtml", mark.resourceHref)
        // After saving, the reader asks the page to draw the new mark.
        assertTrue(page.lastEvaluatedJavascript.startsWith("pririno.createMark("))
    }

    @Test
    fun markWithColourStoresHighlight() {
        val reader = openFromShelf().get()
        val t0 = System.currentTimeMillis()
        // The selection carries colour 2, which the stored highlight must keep.
        fromPage(reader, "onTextAction", "Mark", selection("A garden grows") { put("color", 2) })
        ShelfTest.waitFor { marks(101, 0).any { it.creationDate >= t0 } }
        val mark = marks(101, 0).single { it.creationDate >= t0 }
        assertEquals(2, mark.color)
        assertTrue(mark.locatorText, mark.locatorText.contains("A garden grows"))
    }

    @Test
    fun highlightTheServerRefusesStaysForTheNextSync() {
        val reader = openFromShelf().get()
        val st = TestBackend.server.state
        // Removes every server session of the test account, synchronized on the state object, so
        // the backend refuses the next upload.
        synchronized(st) { st.sessions.values.removeIf { it.userId == st.user(ShelfTest.EMAIL)!!.userId } }
        fromPage(reader, "onTextAction", "Mark", selection("A garden grows") { put("color", 1) })
        ShelfTest.waitFor { marks(101, 0).isNotEmpty() }
        val dao = getPririnoDB(reader).podcastDao()
        // Calls the upload directly on the IO dispatcher. The 10-second timeout makes a hanging
        // upload fail the test instead of blocking it.
        runBlocking(Dispatchers.IO) { withTimeout(10_000) { SyncUtil(reader).uploadHighlight("", ShelfTest.EMAIL, dao) } }
        // The refused highlight must still be in the local table for a later sync.
        assertTrue(runBlocking(Dispatchers.IO) { dao.allHighlights }.isNotEmpty())
    }

    @Test
    fun annotationsScreenCountsHighlights() {
        val reader = openFromShelf().get()
        fromPage(reader, "onTextAction", "Mark", selection("A garden grows") { put("color", 1) })
        ShelfTest.waitFor { marks(101, 0).isNotEmpty() }
        shadowOf(reader).clickMenuItem(R.id.bookmarkList)
        // Drains the main looper so the annotation fragment is attached before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = reader.supportFragmentManager.findFragmentByTag("annotation")!!.requireView().allViews.filterIsInstance<TabLayout>().single()
        // Marks synced from the account's other devices count too.
        ShelfTest.waitFor { tabs.getTabAt(1)!!.text == reader.getString(Outline.Highlights.label) + marks(101, 0).size }
        // Each tab's text is its label string followed directly by its count, for example the
        // bookmarks label followed by the number of bookmark rows for book 101.
        assertEquals(reader.getString(Outline.Bookmarks.label) + marks(101, 1).size, tabs.getTabAt(0)!!.text)
    }

    @Test
    fun noteOpensEditorAndSaveStoresNote() {
        val reader = openFromShelf().get()
        fromPage(reader, "onTextAction", "Note", selection("in silence"))
        // A note action starts the note editor instead of saving at once.
        val intent = shadowOf(reader).nextStartedActivity
        assertEquals(NoteEditorActivity::class.java.name, intent.component!!.className)
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java, intent).setup().get()
        assertEquals("in silence", editor.binding.highlightText.text.toString())
        editor.binding.editContent.setText("Quiet is good.")
        // Saving finishes the editor, and the note is read back without any wait.
        shadowOf(editor).clickMenuItem(ViewIds.menuSave)
        assertTrue(editor.isFinishing)
        // The note is the one mark with a non-empty annotation on the selected words.
        val mark = marks(101, 0).single { it.annotation.isNotEmpty() && it.locatorText.contains("in silence") }
        assertEquals("Quiet is good.", mark.annotation)
    }

    @Test
    fun copyWithinQuotaPutsQuoteOnClipboardAndCountsIt() {
        val reader = openFromShelf().get()
        fromPage(reader, "onTextAction", "Copy", selection("grows"))
        val clip = (reader.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard holds exactly the selected text.
        assertEquals("grows", clip.getItemAt(0).text.toString())
        assertEquals(reader.getString(R.string.copy_done), ShadowToast.getTextOfLatestToast())
        assertEquals(1, epub(reader).book.copiedCharCount)
        // The database row is updated later than the in-memory count, hence the wait only here.
        ShelfTest.waitFor { row(101).copiedCharCount == 1 }
    }

    @Test
    fun selectionPastCopyQuotaIsRefusedWithWarning() {
        val reader = openFromShelf().get()
        // A single selection of 301 characters is refused as too long, so nothing reaches the
        // clipboard and the count stays 0.
        fromPage(reader, "onTextAction", "Copy", selection("字".repeat(301)))
        assertEquals(reader.getString(R.string.copy_too_long), dialogMessage())
        assertFalse((reader.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())
        assertEquals(0, epub(reader).book.copiedCharCount)

        // The book's quota: a tenth of its word count (5000 when unknown) for all copies together.
        epub(reader).book.copiedCharCount = 499
        // With 499 already counted, two more characters make 501, which goes past the quota. The
        // warning is therefore the quota one, and the count stays at 499.
        fromPage(reader, "onTextAction", "Copy", selection("字字"))
        assertEquals(reader.getString(R.string.copy_quota_exceeded), dialogMessage())
        assertEquals(499, epub(reader).book.copiedCharCount)
    }

    @Test
    fun previewBookRefusesNote() {
        // Opens the book as a preview: id -1, linked to book 101 through previewBookId, with
        // addedTime -1.
        val reader = openFromShelf { it.bookId = -1; it.previewBookId = 101; it.addedTime = -1 }.get()
        fromPage(reader, "onTextAction", "Note", selection("in silence"))
        assertEquals(reader.getString(StringIds.previewOnlyMessage), dialogMessage())
        // No editor is started for a preview book.
        assertNull(shadowOf(reader).nextStartedActivity)
        // Runs pending main-thread work first, so any mark that had been saved would be visible to
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(marks(-1, 0).isEmpty())
    }

    @Test
    fun leavingPreviewAsksAndSaveAddsItToShelf() {
        val reader = openFromShelf { it.bookId = -1; it.previewBookId = 101; it.addedTime = -1 }.get()
        val file = epub(reader).book.localFileName
        // Leaving a preview asks whether to keep the book.
        reader.onBackPressed()
        assertEquals(reader.getString(R.string.preview_exit_message), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.isFinishing)
        // Saving keeps the row's id -1 and source type "preview" but replaces the addedTime of -1
        // with a positive value.
        ShelfTest.waitFor { ShelfTest.db { bookDao().findBook(file) }?.let { it.bookId == -1 && it.sourceType == "preview" && it.addedTime > 0 } == true }
    }
}
