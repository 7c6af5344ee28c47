/*
 * Tests of the store screens against the test backend: book detail, favourites, cart,
 * recommendations and downloads. The companion also serves other test classes: it opens a book
 * detail, makes and logs in a fresh buyer, snapshots a user's cart and exposes the app's API
 * client. Before each test the session is reset, the shared reader's cart is emptied on the server
 * and that reader logs in again, so cart checks start from nothing. App statics are reset after
 * each test. Server state is read while holding its lock, and waitFor polls until loads or server
 * calls land.
 */
package life.tti.readerui.activity

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import co.pririno.model.Book
import co.pririno.model.BookInfoSecurity
import co.pririno.model.BookItem
import co.pririno.model.DiscountGroup
import co.pririno.model.OrderSubmitPost
import co.pririno.reader.VisualReaderActivity
import kotlinx.coroutines.runBlocking
import life.readerui.bookshelf.ShelfTest
import life.readerui.R
import life.readerui.ReaderAppKt
import life.readerui.TestBackend
import co.pririno.model.ApiService
import stubserver.User
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest.Companion.login
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }

        /**
         * toList copies the cart while the lock is held, so callers compare a snapshot.
         */
        fun cartOf(email: String) = synchronized(TestBackend.server.state) { TestBackend.server.state.user(email)!!.cart.toList() }

        fun openDetail(bookId: Int): BookDetailActivity {
            // The book id is passed as an Int extra under "bookId".
            val intent = Intent(ApplicationProvider.getApplicationContext(), BookDetailActivity::class.java).putExtra("bookId", bookId)
            val detail = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
            // The wait lasts until the screen has loaded its item, so callers can read bookItem
            // without a null check.
            waitFor { detail.bookItem != null }
            return detail
        }

        private var buyers = 0

        /** Logs in a new reader of the test's own, so what other tests bought or redeemed does not count. */
        fun newBuyer(): String {
            val email = "buyer${++buyers}.${System.nanoTime()}@example.com"
            val st = TestBackend.server.state
            // The user is created directly in the server state and marked activated before it is
            // stored, so no sign-up screen is needed.
            synchronized(st) { User(st.nextId(), email, "password", "Buyer", "zh").also { it.activated = true; st.users[it.userId] = it } }
            // The previous session is cleared, so the login below starts a new one.
            SessionState.resetFields()
            val login = login(email, "password")
            // The login screen finishes once the login completes; waiting for that makes later api
            // calls carry the new session.
            waitFor { login.isFinishing }
            return email
        }

        /** The app's own API client (it carries the logged-in session). */
        val api: ApiService get() = ApplicationProvider.getApplicationContext<ReaderAppKt>().appRepository
    }

    /**
     * This reader must already exist on the backend; every user(email)!! lookup fails the test
     * otherwise.
     */
    private val email = "other@example.com"

    @Before
    fun loggedIn() {
        SessionState.resetFields()
        // The cart is cleared on the server, so waits on contains() cannot be met by a book a
        // previous test added.
        synchronized(TestBackend.server.state) { TestBackend.server.state.user(email)!!.cart.clear() }
        val login = login(email, "password")
        waitFor { login.isFinishing }
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun bookDetailShowsInfoAndAddsToCart() {
        val detail = openDetail(103)
        assertEquals("Letters to a Friend", detail.binding.chapterTitle.text.toString())
        assertEquals("Carol Wu", detail.bookItem!!.author)
        // On this screen the click on backButton adds the book to the cart; the test then waits
        // for the server's cart and for the toast.
        detail.binding.backButton.performClick()
        waitFor { cartOf(email).contains(103) }
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(detail.getString(R.string.added_to_the_cart), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouriteOnBookDetailIsSavedAndShown() {
        val detail = openDetail(104)
        // The favourite menu item must exist and start unchecked for this reader.
        assertTrue(detail.favMenuItem != null && !detail.favMenuItem!!.isChecked)
        detail.binding.toolbar.menu.performIdentifierAction(R.id.action_favorite, 0)
        // The item becomes checked only after the favourite is saved, and the server state is then
        // checked as well.
        waitFor { detail.favMenuItem!!.isChecked }
        assertTrue(synchronized(TestBackend.server.state) { TestBackend.server.state.user(email)!!.favorites.containsKey(104) })
        assertEquals(detail.getString(R.string.menu_favorite_on), detail.favMenuItem!!.title.toString())
    }

    @Test
    fun cartListsTheAddedBook() {
        openDetail(105).binding.backButton.performClick()
        waitFor { cartOf(email).contains(105) }
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        waitFor { cart.viewModel.getItemCount() > 0 }
        // Available items and discount-invalid items are joined, so book 105 is found in whichever
        // group it lands.
        assertEquals(listOf(105), (cart.viewModel.getAvailableItems() + cart.viewModel.getDiscountInvalidItems()).map { it.payload.bookId })
        // Across both lists, exactly one row is shown.
        assertEquals(1, cart.binding.commentList.adapter!!.itemCount + cart.binding.relatedList.adapter!!.itemCount)
    }

    @Test
    fun cartDeletesTheSelectedBooks() {
        openDetail(101).binding.backButton.performClick()
        waitFor { cartOf(email).contains(101) }
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        // Delete acts on the selection, so the wait lasts until the cart reports selected books.
        waitFor { cart.viewModel.getSelectedBooks().isNotEmpty() }
        assertTrue(cart.binding.toolbar.menu.performIdentifierAction(R.id.m_delete, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the dialog's positive button, the cart must be empty both on screen and on the
        // server.
        waitFor { cart.viewModel.getItemCount() == 0 }
        assertEquals(emptyList<Int>(), cartOf(email))
    }

    @Test
    fun aDiscountWithOnlyTheLargerPackageDescribesTheCartBelowAndAtIt() {
        // buyMoreDesc is called once with one book and once with three; nothing is asserted, so
        // the test passes as long as neither call throws.
        val group = DiscountGroup().apply { cumulatePackageMuti = 3; cumulateDiscountMuti = 70; bookList.add(BookItem()) }
        group.buyMoreDesc(null)
        group.bookList.addAll(listOf(BookItem(), BookItem()))
        group.buyMoreDesc(null)
    }

    @Test
    fun recommendationsShowOnBookDetailAndOpenTheirPage() {
        val detail = openDetail(103)
        val list = detail.binding.relatedList
        waitFor { list.adapter!!.itemCount > 0 }
        // The first recommended item must be a different book from the one on the page.
        val first = (list.adapter as BookListAdapter2).items.first() as BookItem
        assertTrue(first.bookId != 103)
        // measure(0, 0) followed by a 400 × 800 layout makes the RecyclerView create its view
        // holders, so row 0 can be clicked.
        list.measure(0, 0); list.layout(0, 0, 400, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, next.component!!.className)
        // The started detail screen is for the book that was clicked.
        assertEquals(first.bookId, next.getIntExtra("bookId", 0))
    }

    /** Taps the page's download bar; the reader opens on the Book row the download stored. */
    private fun downloadFromDetail(detail: BookDetailActivity): Book {
        // The download bar is visible before the tap and gone once the reader starts.
        assertEquals(View.VISIBLE, detail.binding.bottomBar.visibility)
        detail.binding.bottomBar.performClick()
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val reader = shadowOf(detail).nextStartedActivity
        assertEquals(VisualReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(View.GONE, detail.binding.bottomBar.visibility)
        val book = reader.getSerializableExtra("book") as Book
        // The downloaded file exists at the book's full path.
        assertTrue(File(book.fullPath(detail)).isFile)
        // The returned row is the one the download stored, looked up in the database by local file
        // name.
        return ShelfTest.db { bookDao().findBook(book.localFileName) }!!
    }

    @Test
    fun ownedBookDownloadsFromBookDetailAndOpensInReader() {
        val buyer = newBuyer()
        assertTrue(runBlocking { api.submitOrder(OrderSubmitPost(listOf(102))) }.success)   // free: owned at once
        val row = downloadFromDetail(openDetail(102))
        // An owned download stores bookId 102 and previewBookId 0.
        assertEquals(listOf(102, 0), listOf(row.bookId, row.previewBookId))
        // The stored row carries the buyer's email.
        assertEquals(buyer, row.email)
        // verifyBookInfo must accept the row as it was stored.
        assertTrue(BookInfoSecurity.verifyBookInfo(row))
    }

    @Test
    fun previewOfBookNotOwnedDownloadsAsPreviewRowAndOpensInReader() {
        val row = downloadFromDetail(openDetail(104))
        // A preview stores the book under previewBookId, with a negative bookId and a negative
        // addedTime.
        assertEquals(104, row.previewBookId)
        assertTrue(row.bookId < 0 && row.addedTime < 0)
    }
}
