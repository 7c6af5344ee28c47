/*
 * Runs each test signed in as the owner of book 101, then checks the shelf against the stub
 * backend's shared state. The rent-to-buy tests take the backend's first rental and wait until the
 * launch configuration lists it as valid or expired. They then check which books the sync writes
 * into the Book table. The borrowed test borrows and returns a library book directly through the
 * API and watches the model's borrowed groups follow. Tests that change shared backend state
 * restore it in finally blocks, because the backend lives for the whole JVM.
 */
package life.readerui.bookshelf

import co.pririno.model.BookInfoSecurity
import co.pririno.model.ApiSupport
import co.pririno.model.BorrowPost
import co.pririno.model.LibraryBookDetailPost
import co.pririno.model.ReturnBookPost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import life.readerui.ReaderAppKt
import life.readerui.ResIdsString
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest.Companion.EMAIL
import life.readerui.bookshelf.ShelfTest.Companion.db
import life.readerui.bookshelf.ShelfTest.Companion.freshAppStatics
import life.readerui.bookshelf.ShelfTest.Companion.openShelf
import life.readerui.bookshelf.ShelfTest.Companion.shelfModel
import life.readerui.bookshelf.ShelfTest.Companion.signInOwning
import life.readerui.bookshelf.ShelfTest.Companion.waitFor
import life.tti.readerui.bookshelf.syncRentToBuyBooksBody
import life.tti.readerui.library.LibraryTest.Companion.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The borrowed and rent-to-buy tabs: loans of the chosen library and the books of a rental, synced into the Book table. */
@RunWith(RobolectricTestRunner::class)
class ShelfLoansTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; freshAppStatics() }
    }

    @Before
    fun signIn() = signInOwning(101)

    @After
    fun nextAppStartsFresh() = freshAppStatics()

    @Test
    fun tappingRentToBuyTabSyncsTheBooksOfARunningRental() {
        val rental = TestBackend.server.state.rentals.first()
        // The launch configuration reaches ReaderAppKt.ads asynchronously after sign-in, so the
        // test polls until it lists the rental with isValid 1.
        waitFor { ReaderAppKt.ads.rents.any { it.orderNum == rental.orderNum && it.isValid == 1 } }
        val home = openShelf()
        val model = shelfModel(home)
        // Selecting this tab is what starts the rent-to-buy sync.
        click(home, home.getString(ResIdsString.rentToBuyTab))

        // Rows belonging to this rental are recognised by a rentId equal to the rental's dataId.
        waitFor { db { bookDao().queryByCategory(EMAIL) }.any { it.rentId == rental.dataId } }
        assertEquals(listOf(rental.orderNum), model.subscriptions.value.map { it.orderNum })
        assertTrue(SubscriptionUtils.isSubscriptionActive(model.subscriptions.value.first(), System.currentTimeMillis()))
        val rented = db { bookDao().queryByCategory(EMAIL) }.filter { it.rentId == rental.dataId }
        val rentable = TestBackend.server.state.books.values.filter { it.rentable && it.shelfStatus == 1 }.map { it.bookId }
        // The rental must bring in exactly the backend books marked rentable with shelfStatus 1;
        // both lists are sorted so their order does not matter.
        assertEquals(rentable.sorted(), rented.map { it.bookId }.sorted())
        // The rows must belong to the signed-in reader, and their file names must point at the
        // backend rather than at local files.
        assertTrue(rented.all { it.email == EMAIL && it.fileName.startsWith(TestBackend.server.baseUrl) })
    }

    @Test
    fun expiredRentalIsInactiveAndSyncsNoBooks() {
        val rental = TestBackend.server.state.rentals.first()
        val expiredAt = rental.expiredAt
        // Moves the expiry one day back: 24 * 3600_000 ms is 86,400,000 ms before now.
        rental.expiredAt = System.currentTimeMillis() - 24 * 3600_000L
        try {
            // Signing in again makes the app fetch a launch configuration that reflects the new
            // expiry.
            signInOwning(101)   // the launch configuration now lists the rental as expired
            waitFor { ReaderAppKt.ads.rents.any { it.orderNum == rental.orderNum && it.isValid == 0 } }
            val home = openShelf()
            val model = shelfModel(home)
            model.setCurrentTab(2)
            model.reloadCurrentTab()

            val info = model.subscriptions.value.single()
            assertFalse(SubscriptionUtils.isSubscriptionActive(info, System.currentTimeMillis()))
            // This fixed combination of flags is expected to resolve to SHOW_EXPIRED_DIALOG.
            assertEquals(RentToBuyBookAction.SHOW_EXPIRED_DIALOG, SubscriptionUtils.resolveRentToBuyAction(false, false, true, false))
            // Calls the sync body directly so that its return value, the number of books added,
            // can be checked: none for an expired rental.
            val added = runBlocking { BookshelfSyncService.create(model.database, home).syncRentToBuyBooksBody() }
            assertEquals(0, added)
            assertTrue(db { bookDao().queryByCategory(EMAIL) }.none { it.rentId == rental.dataId })
        } finally {
            // Restores the expiry because every later test in this JVM shares the backend state.
            rental.expiredAt = expiredAt
        }
    }

    @Test
    fun borrowedTabListsTheLoansOfTheLibraryAndDropsAReturnedOne() {
        val api = ApiSupport.createApiService(ReaderAppKt.instance!!)
        val borrowed = runBlocking(Dispatchers.IO) { api.borrowLibraryBook(LibraryBookDetailPost().apply { libraryId = 1L; libBookId = 3L }) }
        // The borrow call's result is the new loan's id.
        val loanId = borrowed.result.toInt()
        try {
            val home = openShelf()
            val model = shelfModel(home)
            waitFor { model.borrowedGroups.value.flatMap { it.books }.any { it.borrowId == loanId } }
            assertEquals(1L, model.selectedLibrary.value!!.libraryId)
            // Looks up the synced row by loan id; the test expects library book 3 to appear as
            // book 105.
            val row = db { bookDao().loadChapterCount(EMAIL, loanId) }!!
            assertEquals(105, row.bookId)
            val loans = runBlocking(Dispatchers.IO) { api.listMyLoans(BorrowPost().apply { libraryId = 1L; status = 0; page = 1 }) }
            // The row's due date must match what the backend lists for this loan.
            assertEquals(loans.result.single { it.libBorrowId == loanId }.dueAt, row.dueAt)
            assertTrue(BookInfoSecurity.verifyBookInfo(row))

            runBlocking(Dispatchers.IO) { api.returnLibraryBook(ReturnBookPost().apply { libBorrowId = loanId }) }
            (home.currentFragment as BookshelfComposeFragment).fetchBorrowedBooks(1L)
            waitFor { model.borrowedGroups.value.none { g -> g.books.any { it.borrowId == loanId } } }
        } finally {
            // Returns the loan again in case the test failed before returning it; runCatching
            // swallows the error when the loan was already returned.
            runBlocking(Dispatchers.IO) { runCatching { api.returnLibraryBook(ReturnBookPost().apply { libBorrowId = loanId }) } }
            // Removes the loan from the shared backend state, holding that state object's lock
            // while doing so.
            synchronized(TestBackend.server.state) { TestBackend.server.state.loans.remove(loanId) }
        }
    }
}
