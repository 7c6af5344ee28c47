package life.tti.readerui.library

import android.app.Dialog
import android.webkit.WebView
import androidx.core.view.allViews
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import life.readerui.ResIdsString
import life.readerui.StringRes
import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.library.LibraryTest.Companion.click
import life.tti.readerui.library.LibraryTest.Companion.loginAsReader
import life.tti.readerui.library.LibraryTest.Companion.shown
import life.tti.readerui.library.LibraryTest.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Loan

/** Library book detail (borrow, return, reserve, cancel) and the borrow center, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class LendingTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { TestBackend.server }
    }

    private val state get() = TestBackend.server.state
    private val reader get() = state.user("reader@example.com")!!
    private val other get() = state.user("other@example.com")!!
    private val title get() = state.books[101]!!.name // the book of library book 1
    private lateinit var loansBefore: Set<Int>
    private lateinit var reservationsBefore: Set<Int>

    @Before
    fun signIn() {
        SessionState.resetFields()
        loansBefore = state.loans.keys.toSet()
        reservationsBefore = state.reservations.keys.toSet()
        loginAsReader()
    }

    // The server outlives this class: what the tests lent or reserved goes again.
    @After
    fun restore() {
        synchronized(state) {
            state.loans.keys.retainAll(loansBefore)
            state.reservations.keys.retainAll(reservationsBefore)
        }
    }

    private fun loanOf(userId: Int) = state.loans.values.firstOrNull { it.userId == userId && it.libBookId == 1L }

    private fun lend(userId: Int, libBookId: Long = 1L) = synchronized(state) {
        val now = state.now()
        Loan(state.nextId(), userId, libBookId, 1L, now, now + 14 * 24 * 3600 * 1000L).also { state.loans[it.libBorrowId] = it }
    }

    /**
     * The detail of library book 1, opened the way a catalogue row opens it (launch(ctx, libraryId, libBookId)).
     * Both ids go under one hidden (empty) extra key, so the screen reads the book id for both; for this book the
     * two are equal (1). The catalogue's own list stays empty: its library id arrives as 0 (see the report).
     */
    private fun detail(): LibraryBookDetailActivity {
        val mine = Robolectric.buildActivity(MyLibraryActivity::class.java).setup().get()
        LibraryBookDetailActivity.launch(mine, 1L, 1L)
        val d = Robolectric.buildActivity(LibraryBookDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        waitFor { d.bookDetail != null }
        return d
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun borrowThenReturnFromBookDetail() {
        val d = detail()
        assertFalse(d.window.decorView.allViews.filterIsInstance<WebView>().single().settings.allowFileAccessFromFileURLs)
        click(d, d.getString(ResIdsString.library_borrow))
        waitFor { loanOf(reader.userId)?.status == 1 }
        assertEquals(d.getString(ResIdsString.library_borrow_success), ShadowToast.getTextOfLatestToast())
        waitFor { shown(d, d.getString(ResIdsString.library_return)) }

        click(d, d.getString(ResIdsString.library_return))
        waitFor { loanOf(reader.userId)?.status == 2 }
        waitFor { shown(d, d.getString(ResIdsString.library_borrow)) }
        assertTrue(shown(d, d.getString(ResIdsString.library_borrow)))
    }

    @Test
    fun borrowingWhenNoCopyIsLeftShowsTheServerErrorAndLendsNothing() {
        val d = detail()
        assertEquals(2, d.bookDetail!!.availableCopies)
        // both copies go out while the page is open
        lend(other.userId); lend(other.userId)
        click(d, d.getString(ResIdsString.library_borrow))
        waitFor { ShadowToast.getTextOfLatestToast() == "no_copy_available" }
        assertEquals("no_copy_available", ShadowToast.getTextOfLatestToast())
        assertEquals(null, loanOf(reader.userId))
    }

    @Test
    fun reserveThenCancelWhenNoCopyIsFree() {
        lend(other.userId); lend(other.userId)
        val d = detail()
        click(d, d.getString(ResIdsString.library_reserve))
        waitFor { state.reservations.values.any { it.userId == reader.userId && it.status == 1 } }
        waitFor { shown(d, d.getString(ResIdsString.library_cancel_reservation)) }

        click(d, d.getString(ResIdsString.library_cancel_reservation))
        confirm()
        waitFor { state.reservations.values.none { it.userId == reader.userId && it.status == 1 } }
        assertTrue(state.reservations.values.any { it.userId == reader.userId && it.status == 3 })
        waitFor { shown(d, d.getString(ResIdsString.library_reserve)) }
    }

    /** The borrow center, opened from the "Borrow center" entry of my libraries. */
    private fun borrowCenter(): BorrowCenterActivity {
        val mine = Robolectric.buildActivity(MyLibraryActivity::class.java).setup().get()
        waitFor { shown(mine, mine.getString(StringRes.borrowCenter)) }
        click(mine, mine.getString(StringRes.borrowCenter))
        return Robolectric.buildActivity(BorrowCenterActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
    }

    @Test
    fun borrowCenterOpensOnTheLoansOfTheBorrowingPage() {
        lend(reader.userId)
        val center = borrowCenter()
        waitFor { shown(center, title) }
        assertTrue(shown(center, title))
    }

    /**
     * Tapping a borrowed book fetches its file for the loan. The action's content-type check compares with a
     * hidden (empty) value, so every answer counts as an error: the fetched file's text comes back as the message.
     */
    @Test
    fun tappingABorrowedBookFetchesItsFile() {
        lend(reader.userId)
        val center = borrowCenter()
        waitFor { shown(center, title) }
        click(center, title)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("PK") == true }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PK"))
    }

    @Test
    fun borrowCenterListsLoansAndReturnsOne() {
        val loan = lend(reader.userId)
        lend(reader.userId, 3L).also { it.status = 2; it.returnAt = it.borrowAt } // an earlier loan, returned
        val returnedTitle = state.books[105]!!.name
        val center = borrowCenter()
        click(center, center.getString(ResIdsString.tabReturned))
        waitFor { shown(center, returnedTitle) }
        assertTrue(shown(center, returnedTitle))
        click(center, center.getString(ResIdsString.tabBorrowing))
        waitFor { shown(center, title) }

        click(center, center.getString(StringRes.itemActionLabel))
        confirm()
        waitFor { loan.status == 2 }
        assertEquals(2, loan.status)
        waitFor { !shown(center, title) }
        assertTrue(!shown(center, title))
    }
}
