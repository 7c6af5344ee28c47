/*
 * Binds each order row in a paged list: the footer gets the load-more flag, and each item row gets
 * its OrderInfo, click handlers and a nested book list. Row clicks and the nested binder's detail
 * button open OrderDetailActivity. The address, phone, name and status texts forward to methods on
 * OrderListActivity. Every handler except those two OrderDetailActivity openers casts the row's
 * context to OrderListActivity. The price text opens GiftCodeListActivity.
 */
package life.tti.readerui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.text.IntentFactory
import app.ui.binding.BooleanStateBinding
import app.ui.binding.OrderDetailBinding4

import co.pririno.model.DiscountGroup
import co.pririno.model.OrderInfo
import co.pririno.model.OrderType

import life.readerui.R

class OrderListAdapter(layoutId: Int) : BindingListAdapter(layoutId, R.layout.item_general_footer) {

    override fun bindFooter(viewHolder: FooterViewHolder, loadMore: Boolean) {
        val binding = viewHolder.binding as BooleanStateBinding
        binding.setFlag(loadMore)
    }

    override fun bindItem(viewHolder: ItemViewHolder, pos: Int) {
        // Item rows must inflate OrderDetailBinding4 and items must hold OrderInfo, or these casts
        // throw ClassCastException.
        val binding = viewHolder.binding as OrderDetailBinding4
        val orderInfo = items[pos] as OrderInfo
        binding.order = orderInfo

        val view = binding.root
        view.setOnClickListener{ openOrderDetail(view, orderInfo, it)}

        binding.addressText.setOnClickListener { onRefundClick(view, orderInfo, it) }

        binding.phoneText.setOnClickListener { onCancelClick(view, orderInfo, it) }

        binding.nameText.setOnClickListener { onConfirmClick(view, orderInfo, it) }

        binding.statusText.setOnClickListener { onDeliveryClick(view, orderInfo, it) }

        binding.priceText.setOnClickListener {openGiftCodes(view, it)}

        // setup book list
        val adapter = BookItemBinder(orderInfo.orderType == OrderType.BuyCode, clickListener = { onDetailButtonClick(view, orderInfo, it)})

        // A new binder and layout manager are attached on every bind, so a recycled row never
        // shows the previous order's books.
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        // gift code orders list the first group's books under the order title
        if (orderInfo.orderType == OrderType.BuyCode){
            // Requires a non-empty list whose first element is a DiscountGroup; an empty list
            // throws IndexOutOfBoundsException. Only that first group's books are shown, under one
            // group titled with the order title.
            adapter.setItems(listOf(DiscountGroup.fromBookList(orderInfo.orderTitle, (orderInfo.list[0] as DiscountGroup).bookList)))
        } else {
            adapter.setItems(orderInfo.allBooks)
        }
        adapter.notifyDataSetChanged()
        // Applies binding.order now rather than on the next frame, so the row is measured with
        // this order's data.
        binding.executePendingBindings()
    }

    private fun openGiftCodes(viewGroup: View, view: View) {
        // Throws ClassCastException unless the row is hosted in an OrderListActivity.
        val activity = viewGroup.context as OrderListActivity
        activity.startActivity(IntentFactory.createIntent(activity, GiftCodeListActivity::class.java))
    }

    private fun onDetailButtonClick(viewGroup: View, orderInfo: OrderInfo, view: View) {
        OrderDetailActivity.start(viewGroup.context, orderInfo)
    }

    private fun openOrderDetail(viewGroup: View, orderInfo: OrderInfo, view: View) {
        OrderDetailActivity.start(viewGroup.context, orderInfo)
    }

    private fun onDeliveryClick(viewGroup: View, orderInfo: OrderInfo, view: View) {
        (viewGroup.context as OrderListActivity).openOrderDetail(orderInfo)
    }

    private fun onConfirmClick(viewGroup: View, orderInfo: OrderInfo, view: View) {
        (viewGroup.context as OrderListActivity).addToCart(orderInfo)
    }

    private fun onCancelClick(viewGroup: View, orderInfo: OrderInfo, view: View) {
        (viewGroup.context as OrderListActivity).confirmCancelOrder(orderInfo)
    }

    private fun onRefundClick(viewGroup: View, orderInfo: OrderInfo, view: View) {
        (viewGroup.context as OrderListActivity).confirmRemoveOrder(orderInfo)
    }
}
