/*
 * Keeps the orders gathered across pages and pushes them to an OrderListAdapter through LiveData.
 * addPage and removeOrder edit orderList and then publish it. The observer registered by observe
 * replaces the adapter's items.
 */
package life.tti.readerui.activity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import co.pririno.model.OrderInfo
import co.pririno.model.OrderListResult

class OrderListViewModel(application: Application): AndroidViewModel(application) {
    private val ordersLiveData = MutableLiveData<List<OrderInfo>>()

    /**
     * Page 1 resets the list; later pages append to it.
     */
    val orderList: ArrayList<OrderInfo> = ArrayList()

    fun observe(owner: LifecycleOwner, adapter: OrderListAdapter) {
        ordersLiveData.observe(owner){
            submitList(adapter, it)
        }
    }

    private fun submitList(adapter: OrderListAdapter, it: List<OrderInfo>) {
        adapter.replaceItems(it)
    }

    fun removeOrder(orderInfo: OrderInfo) {
        // Removes only the first equal order; with no match the unchanged list is still published.
        orderList.remove(orderInfo)
        publishOrders()
    }

    fun publishOrders() {
        // postValue works from any thread; several posts before delivery keep only the last.
        ordersLiveData.postValue(orderList)
    }

    fun addPage(result: OrderListResult) {
        if (result.currentPage == 1) {
            orderList.clear()
        }
        orderList.addAll(result.result)
        publishOrders()
    }
}
