package life.tti.readerui.activity

import life.readerui.TestBackend
import life.tti.common.model.SessionState
import life.tti.readerui.activity.AccountTest.Companion.login
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.cartOf
import life.tti.readerui.activity.StoreTest.Companion.openDetail
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Order confirm (getSystemService of a hidden name in onCreate) and the order rows (Color.parseColor of hidden
// colours) stop at run time, so the jobs behind them (coupon, submit, pay finished, orders list) are not reached.
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    private val email = "reader@example.com"

    @Before
    fun loggedIn() {
        SessionState.resetFields()
        val login = login(email, "password")
        waitFor { login.isFinishing }
    }

    @Test
    fun checkoutFromCartHandsTheSelectedBooksToOrderConfirm() {
        openDetail(106).binding.backButton.performClick()
        waitFor { cartOf(email).contains(106) }
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        waitFor { cart.viewModel.getItemCount() > 0 }
        cart.binding.authorText.performClick()
        val toConfirm = shadowOf(cart).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, toConfirm.component!!.className)
        val data = toConfirm.extras!!.let { it.get(it.keySet().single()) } as BuyData
        assertEquals(cartOf(email), data.books.map { it.bookId })
        assertEquals(ShoppingCartActivity::class.qualifiedName, data.originalClass)
    }

    @Test
    fun buyOnBookDetailOpensOrderConfirmForThatBook() {
        val detail = openDetail(102)
        detail.binding.fontButton.performClick()
        val toConfirm = shadowOf(detail).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, toConfirm.component!!.className)
        val data = toConfirm.extras!!.let { it.get(it.keySet().single()) } as BuyData
        assertEquals(listOf(102), data.books.map { it.bookId })
        assertEquals(BookDetailActivity::class.qualifiedName, data.originalClass)
    }
}
