/*
 * Tests checkout: handing books from the cart or a book's detail to order confirm, a refused
 * coupon, and submitting an order with nothing to pay. Before each test the fixed reader account
 * is logged in; tests that need an empty history switch to a fresh buyer. Order confirm is built
 * by confirmScreen from the Intent the previous screen started, so the test works on the same
 * BuyData that screen received.
 */
package life.tti.readerui.activity

import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest.Companion.login
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.cartOf
import life.tti.readerui.activity.StoreTest.Companion.openDetail
import androidx.databinding.DataBindingUtil
import life.readerui.R
import life.tti.readerui.activity.StoreTest.Companion.newBuyer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Order confirm stops in onCreate (getSystemService of a hidden name, OrderConfirmActivity.kt:111), so its coupon
// check and submit are tested on the screen as far as it gets (confirmScreen). An unpaid order's hand-over to the
// payment screen stops at Class.forName of a hidden name (OrderNavigation.kt:10): see PaymentTest.
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }

        /**
         * The order confirm screen for what [from] handed it: created but not through onCreate, which stops at
         * the hidden service name; it is bound to its layout and given the books as onCreate does.
         */
        fun confirmScreen(from: android.app.Activity): OrderConfirmActivity {
            // Consumes the most recent started Intent, so it must be called right after the click
            // that opened order confirm.
            val intent = shadowOf(from).nextStartedActivity
            val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java, intent).get()
            // Inflated with no parent, so the views exist but are never attached to a window.
            confirm.binding = DataBindingUtil.inflate(confirm.layoutInflater, R.layout.activity_order_confirm, null, false)
            // The Intent carries one extra, the BuyData; keySet().single() fails if there are
            // more.
            confirm.buyData = intent.extras!!.let { it.get(it.keySet().single()) } as BuyData
            confirm.books = confirm.buyData.books.toTypedArray()
            return confirm
        }
    }

    /**
     * An existing account on the backend, logged in fresh before every test.
     */
    private val email = "reader@example.com"

    @Before
    fun loggedIn() {
        SessionState.resetFields()
        val login = login(email, "password")
        waitFor { login.isFinishing }
    }

    @Test
    fun checkoutFromCartHandsTheSelectedBooksToOrderConfirm() {
        // The detail's back button adds the book to the cart, which the server records
        // asynchronously.
        openDetail(106).binding.backButton.performClick()
        waitFor { cartOf(email).contains(106) }
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        waitFor { cart.viewModel.getItemCount() > 0 }
        // The author text acts as the checkout button here, passing the selected cart books on.
        cart.binding.authorText.performClick()
        val toConfirm = shadowOf(cart).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, toConfirm.component!!.className)
        val data = toConfirm.extras!!.let { it.get(it.keySet().single()) } as BuyData
        // The BuyData holds the cart's books in the cart's order, and originalClass names the
        // screen it came from.
        assertEquals(cartOf(email), data.books.map { it.bookId })
        assertEquals(ShoppingCartActivity::class.qualifiedName, data.originalClass)
    }

    @Test
    fun buyOnBookDetailOpensOrderConfirmForThatBook() {
        val detail = openDetail(102)
        // On the book detail, the font button is the buy action, opening order confirm for that
        // one book.
        detail.binding.fontButton.performClick()
        val toConfirm = shadowOf(detail).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, toConfirm.component!!.className)
        val data = toConfirm.extras!!.let { it.get(it.keySet().single()) } as BuyData
        assertEquals(listOf(102), data.books.map { it.bookId })
        assertEquals(BookDetailActivity::class.qualifiedName, data.originalClass)
    }

    @Test
    fun couponTheServerRefusesShowsItsMessageAndIsNotUsed() {
        // A fresh buyer replaces the logged-in reader, so the coupon check runs for an account
        // with no history.
        newBuyer()
        val detail = openDetail(103)
        detail.binding.fontButton.performClick()
        val confirm = confirmScreen(detail)
        confirm.checkCode("NOSUCHCODE")
        waitFor { !confirm.binding.footerAction.text.isNullOrEmpty() }
        // The server's refusal code is shown in the footer, and no coupon is kept for the order.
        assertEquals("coupon_not_found", confirm.binding.footerAction.text.toString())
        assertEquals(null, confirm.couponCode)
    }

    @Test
    fun orderWithNothingToPayIsSubmittedAndGoesToPayFinished() {
        val buyer = newBuyer()
        val detail = openDetail(102)
        detail.binding.fontButton.performClick()
        val confirm = confirmScreen(detail)
        // Book 102 is free, so the submitted order comes back paid and the screen goes straight to
        // PayFinished.
        confirm.submit()
        waitFor { shadowOf(confirm).peekNextStartedActivity() != null }
        assertEquals(PayFinishedActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        // The backend now lists book 102 as owned by the buyer.
        assertTrue(synchronized(TestBackend.server.state) { TestBackend.server.state.user(buyer)!!.owned.containsKey(102) })
    }
}
