/*
 * Tests the order payment screen against the test backend: an order that stays unpaid until the
 * backend marks it paid, and opening the payment-method screen and leaving. paymentScreen builds
 * the Intent launchOrderActivity would send, with the screen's own extra keys. Ownership is read
 * from the backend's state under a lock on that state.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.pririno.model.BookItem
import co.pririno.model.OrderInfo
import co.pririno.model.OrderSubmitPost
import kotlinx.coroutines.runBlocking
import life.readerui.R
import life.readerui.TestBackend
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.api
import life.tti.readerui.activity.StoreTest.Companion.newBuyer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }

        /**
         * The payment screen as launchOrderActivity (OrderNavigation.kt) opens it for OrderConfirmActivity: the
         * order, the origin class name and the books, reordered to front. launchOrderActivity itself can't: the
         * class it names and its three extra keys are hidden text (Class.forName("") throws; the keys collide as
         * ""), so the test builds that Intent with the screen's class and its own keys.
         */
        fun paymentScreen(order: OrderInfo, books: Array<BookItem>) =
            Robolectric.buildActivity(OrderPayActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), OrderPayActivity::class.java)
                .putExtra(OrderPayActivity.EXTRA_ORDER, order)
                .putExtra(OrderPayActivity.EXTRA_ORIGIN, ShoppingCartActivity::class.java.name)
                .putExtra(OrderPayActivity.EXTRA_BOOKS, books)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup().get()
    }

    /**
     * Looks the user up by address and fails if the backend has no such user.
     */
    private fun owned(email: String, bookId: Int) = synchronized(TestBackend.server.state) { TestBackend.server.state.user(email)!!.owned.containsKey(bookId) }

    @Test
    fun orderStaysUnpaidUntilTheServerHasItPaidThenPayFinished() {
        val buyer = newBuyer()
        val submitted = runBlocking { api.submitOrder(OrderSubmitPost(listOf(103))) }
        // Book 103 costs money, so the submitted order comes back unpaid (isPaid() is 0).
        assertEquals(0, submitted.result.isPaid())
        val pay = paymentScreen(submitted.result, submitted.result.allBooks.toTypedArray())
        assertEquals("Letters to a Friend", pay.findViewById<TextView>(R.id.order_title).text.toString())
        // The payment method shown by default is the one named pay_method_alipay.
        assertEquals(pay.getString(R.string.pay_method_alipay), pay.methodText.text.toString())

        // Alipay is billing: its stand-in never pays, and the server still has the order unpaid.
        pay.payButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The backend still has the order unpaid, so the screen shows order_not_paid, stays open
        // and the book is not owned.
        assertEquals(pay.getString(R.string.order_not_paid), ShadowToast.getTextOfLatestToast())
        assertFalse(pay.isFinishing)
        assertFalse(owned(buyer, 103))

        // markOrderPaid returns true once the backend has marked this order paid.
        assertTrue(TestBackend.server.markOrderPaid(submitted.result.orderNum))
        // Pressing pay again finds the order paid: the screen finishes with RESULT_OK, opens
        // PayFinished and the book is owned.
        pay.payButton.performClick()
        waitFor { pay.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals(PayFinishedActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
        assertTrue(owned(buyer, 103))
    }

    // Choosing a method in PayMethodActivity stores it encrypted under hidden keys (PayMethodStore.kt:119,
    // CardEncryptor gets an empty key and throws), so only its opening is tested. Adding a card can't open: the
    // month list is empty in the source (CardEditActivity.kt:167), so selecting this month (:181) throws.
    @Test
    fun payMethodOpensForResultAndLeavingThePaymentScreenCancels() {
        newBuyer()
        val order = runBlocking { api.submitOrder(OrderSubmitPost(listOf(106))) }.result
        val pay = paymentScreen(order, order.allBooks.toTypedArray())
        // Tapping the method text opens the method screen for a result under REQUEST_METHOD.
        pay.methodText.performClick()
        val toMethod = shadowOf(pay).nextStartedActivityForResult
        assertEquals(PayMethodActivity::class.java.name, toMethod.intent.component!!.className)
        assertEquals(OrderPayActivity.REQUEST_METHOD, toMethod.requestCode)
        // Leaving without paying finishes the screen with RESULT_CANCELED.
        pay.onBackPressed()
        assertTrue(pay.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
    }
}
