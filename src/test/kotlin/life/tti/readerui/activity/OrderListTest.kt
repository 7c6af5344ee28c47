/*
 * Tests the order list and order detail against the test backend: cancelling and then deleting an
 * order, re-adding an order's books to the cart, and opening an order's detail. Orders are
 * submitted through the API first, then the list is loaded and its row actions are called
 * directly. Each check compares the list's view model with the backend's stored order, read under
 * a lock on the backend state.
 */
package life.tti.readerui.activity

import androidx.appcompat.app.AlertDialog
import co.pririno.model.OrderInfo
import co.pririno.model.OrderSubmitPost
import kotlinx.coroutines.runBlocking
import life.readerui.R
import life.readerui.TestBackend
import life.tti.readerui.activity.AccountTest.Companion.waitFor
import life.tti.readerui.activity.StoreTest.Companion.api
import life.tti.readerui.activity.StoreTest.Companion.cartOf
import life.tti.readerui.activity.StoreTest.Companion.newBuyer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Each order row binds OrderInfo.statusColor, which parses hidden colours (OrderInfo.kt:106-110, Color.parseColor("")
// throws), so the list is resumed without a window (its rows are never laid out) and the row buttons' actions are
// called as the row calls them. Paying an unpaid order from the list stops at launchOrderActivity (OrderNavigation.kt:10).
@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server }
    }

    /**
     * single() fails if no order or more than one has this number.
     */
    private fun serverOrder(num: String) = synchronized(TestBackend.server.state) { TestBackend.server.state.orders.values.single { it.orderNum == num } }

    private fun orderList(): OrderListActivity {
        val list = Robolectric.buildActivity(OrderListActivity::class.java).create().start().resume().get()
        // Orders load asynchronously; the list is usable only once the view model holds them.
        waitFor { list.viewModel.orderList.isNotEmpty() }
        return list
    }

    /**
     * Presses the positive button of the confirmation dialog the action just showed.
     */
    private fun confirmDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Submits a one-book order for the current buyer and returns the server's OrderInfo.
     */
    private fun submit(bookId: Int): OrderInfo = runBlocking { api.submitOrder(OrderSubmitPost(listOf(bookId))) }.result

    @Test
    fun listShowsTheOrdersAndCancelsThenDeletesOne() {
        newBuyer()
        val order = submit(105)
        val list = orderList()
        assertEquals(listOf(order.orderNum), list.viewModel.orderList.map { it.orderNum })
        // Cancelling asks for confirmation first; after the server call the row and the stored
        // order both have isValid 0.
        list.confirmCancelOrder(list.viewModel.orderList[0])
        confirmDialog()
        waitFor { list.viewModel.orderList[0].isValid == 0 }
        assertEquals(0, serverOrder(order.orderNum).isValid)
        // A cancelled order can then be removed: it leaves the list and the backend marks it
        // deleted.
        list.confirmRemoveOrder(list.viewModel.orderList[0])
        confirmDialog()
        waitFor { list.viewModel.orderList.isEmpty() }
        assertTrue(serverOrder(order.orderNum).deleted)
    }

    @Test
    fun reAddingAnOrderPutsItsBooksInTheCart() {
        val buyer = newBuyer()
        submit(101)
        val list = orderList()
        // Adding to the cart goes through the server, so the test polls the buyer's cart for book
        // 101.
        list.addToCart(list.viewModel.orderList[0])
        waitFor { cartOf(buyer).contains(101) }
    }

    @Test
    fun orderDetailShowsTheOrder() {
        newBuyer()
        val order = submit(106)
        val list = orderList()
        OrderDetailActivity.start(list, list.viewModel.orderList[0])
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The detail's shipping text shows the order number, and its list holds the order's one
        // book.
        assertEquals(order.orderNum, detail.binding.shippingText.text.toString())
        assertEquals(1, detail.binding.itemList.adapter!!.itemCount)
    }
}
