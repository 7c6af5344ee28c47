/*
 * Checks that the devotion note screen refuses to save a note longer than its 500-character limit.
 * The test opens DevotionNoteActivity with nobody signed in and only a day name extra, and waits
 * for the pager to build its first page. It then types 501 characters and presses save from the
 * toolbar menu. Three things must then hold: the too-long message is showing, the database holds
 * no note, and the screen is still open. It borrows waitFor from AccountTest, and shownMessages
 * and io from DevotionTest.
 */
package life.tti.readerui.spirituality

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.pririno.model.ReaderDbUtils
import life.readerui.ByteTransforms
import life.readerui.ItemIds
import life.readerui.ResIdsString
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.DevotionNoteActivity
import life.tti.readerui.spirituality.DevotionTest.Companion.shownMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DevotionNoteTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    @Test
    fun noteOverItsLengthLimitIsNotSaved() {
        // Clears any sign-in left by an earlier test, so SessionState.email here is whatever
        // resetFields leaves; the database check below looks the note up under that same value.
        SessionState.resetFields()
        // The reader puts the book id, day name and day under one hidden (empty) key; the note screen reads its day name there.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DevotionNoteActivity::class.java)
            .putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), "Day 1")
        val note = Robolectric.buildActivity(DevotionNoteActivity::class.java, intent).setup().get()
        waitFor { note.binding.viewPager.adapter != null }
        // Measuring by hand is what lets the next wait see a first page; 0 as both specs is
        // MeasureSpec.UNSPECIFIED for width and height.
        note.binding.viewPager.measure(0, 0)
        waitFor { note.binding.viewPager.childCount > 0 }
        val page = note.binding.viewPager.getChildAt(0)
        page.findViewById<EditText>(ItemIds.editTextRowEditText).setText("a".repeat(501))
        // The counter reads typed length over limit, so 501 characters against 500 give "501/500":
        // the field took all 501, and any refusal has to come from saving.
        assertEquals("501/500", page.findViewById<TextView>(ItemIds.editTextRowLabel).text.toString())
        // Fires the save item as a menu tap would; the flags argument 0 asks for no special
        // handling.
        note.binding.toolbar.menu.performIdentifierAction(ItemIds.it_save_note, 0)
        waitFor { note.getString(ResIdsString.note_too_long) in shownMessages() }
        // io runs the read on Dispatchers.IO and blocks for its result; null means the save wrote
        // no row.
        assertNull(DevotionTest.io { ReaderDbUtils.getPririnoDB(note).noteDao().getNote(SessionState.email, 0, 0) })
        // A refused save leaves the screen open rather than finishing it.
        assertFalse(note.isFinishing)
    }
}
