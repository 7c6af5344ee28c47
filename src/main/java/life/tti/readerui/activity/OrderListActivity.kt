/*
 * Shows the user's orders as a paged list and lets them cancel, remove, add an order's books to
 * the cart, or open an order's detail. onCreate wires the RecyclerView to the adapter, registers
 * the adapter with OrderListViewModel, and loads page 1. Scrolling to the bottom asks getOrders
 * for the page after the last one the server returned. Each server call runs inside launchRequest
 * against the reader store, and its UI effects run inside runOnUiThread.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.binding.BaseCouponBinding

import co.pririno.model.BookItem
import co.pririno.model.MultipleBookPost
import co.pririno.model.OrderIdPost
import co.pririno.model.OrderInfo
import co.pririno.model.PagedPost
import co.pririno.model.getReaderStore
import co.pririno.reader.PririnoBaseActivity


import kotlinx.coroutines.Job

import life.readerui.R
import life.readerui.launchRequest
import life.readerui.ReaderAppKt

class OrderListActivity : PririnoBaseActivity() {
    lateinit var binding: BaseCouponBinding
    lateinit var viewModel: OrderListViewModel
    val adapter = OrderListAdapter(R.layout.orderlist_viewholder)
    /**
     * Holds the page number the server last reported, not the number last requested; the scroll
     * listener asks for page + 1.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.orderlist_activity)
        setupToolbar(binding.toolbar)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.transparent_divider, null))
        }
        binding.recyclerList.apply {
            layoutManager = LinearLayoutManager(this@OrderListActivity)
            adapter = this@OrderListActivity.adapter
            addItemDecoration(itemDecoration)
            addOnScrollListener(object : ScrollEdgeListener() {
                override fun onScrolledToBottom() {
                    // The adapter's isLoading flag drops repeated bottom-of-list events until
                    // getOrders decides whether paging may continue.
                    if (!this@OrderListActivity.adapter.isLoading) {
                        this@OrderListActivity.adapter.isLoading = true
                        getOrders(page + 1)
                    }
                }
            })
            binding.container.setOnClickListener {
                ReaderAppKt.startHome(this@OrderListActivity)
            }
            // The list stays collapsed until the first page shows whether any order exists.
            binding.expanded = false
            val model = ViewModelProvider(this@OrderListActivity).get(OrderListViewModel::class.java)
            // Registers the adapter with the view model, with this activity as the lifecycle
            // owner.
            model.observe(this@OrderListActivity, this@OrderListActivity.adapter)
            viewModel = model
        }
        getOrders(1)
    }

    fun confirmCancelOrder(order: OrderInfo) {
        DialogHelper.showConfirmDialog(
            this,
            R.string.cancel_order,
            R.string.sure_cancel_order,
            R.string.txt_confirm
        ) {
            cancelOrder(order)
        }
    }

    fun confirmRemoveOrder(order: OrderInfo) {
        DialogHelper.showConfirmDialog(
            this,
            R.string.remove_order,
            R.string.remove_order_confirmation,
            R.string.remove_order_remove
        ) {
            removeOrder(order)
        }
    }

    fun removeOrder(order: OrderInfo): Job {
        return launchRequest {
            val store = getReaderStore(this)
            val param = OrderIdPost(order.orderId)
            val result = store.deleteOrder(param)
            runOnUiThread {
                if (result.success) {
                    Toast.makeText(
                        this@OrderListActivity,
                        getString(R.string.remove_ready),
                        Toast.LENGTH_LONG
                    ).show()
                    // Removes the order from the list held locally, and the publish then pushes
                    // the shorter list without a reload.
                    viewModel.removeOrder(order)
                    viewModel.publishOrders()
                }
            }
        }
    }

    fun cancelOrder(order: OrderInfo): Job {
        return launchRequest {
            val store = getReaderStore(this)
            val result = store.cancelOrder(OrderIdPost(order.orderId))
            runOnUiThread {
                if (result.success) {
                    Toast.makeText(
                        this@OrderListActivity,
                        getString(R.string.cancel_ready),
                        Toast.LENGTH_LONG
                    ).show()
                    // Changes the same OrderInfo object the list holds, so republishing shows the
                    // new isValid value without another request.
                    order.isValid = 0
                    viewModel.publishOrders()
                }
            }
        }
    }

    fun addToCart(order: OrderInfo): Job {
        return launchRequest {
            val store = getReaderStore(this)
            // Puts every book id in the order into one cart request.
            val bookIds = order.allBooks.map { it.bookId }
            val result = store.addToCart(MultipleBookPost(bookIds))
            runOnUiThread {
                if (result.success) {
                    Toast.makeText(
                        this@OrderListActivity,
                        getString(R.string.added_to_the_cart),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this@OrderListActivity,
                        result.errorMessages.firstOrNull(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    fun openOrderDetail(order: OrderInfo) {
        // Passes this activity's name and an empty book array to launchOrderActivity along with
        // the order.
        val qualifiedName = OrderListActivity::class.qualifiedName!!
        launchOrderActivity(this, order, qualifiedName, emptyArray<BookItem>())
    }

    fun getOrders(pg: Int) {
        val post = PagedPost().apply {
            page = pg
        }
        launchRequest {
            val store = getReaderStore(this)
            val result = store.listOrders(post)
            // Records the page the server returned, so the next scroll request follows the
            // server's numbering.
            page = result.currentPage
            runOnUiThread {
                // Leaves isLoading true on the last page, so bottom events stop loading. For
                // example, with totalPage 3 and currentPage 2 it clears the flag and the next
                // scroll asks for page 3, but with currentPage 3 the flag stays set.
                adapter.isLoading = result.totalPage == page
                viewModel.addPage(result)
                // Expands the list once the view model holds at least one order.
                binding.expanded = !viewModel.orderList.isEmpty()
            }
        }
    }
}
