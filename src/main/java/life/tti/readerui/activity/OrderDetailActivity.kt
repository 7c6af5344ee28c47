/*
 * Shows one order's details. start puts an OrderInfo into the intent, and onCreate reads it back
 * with the identical ByteTransforms.transform call, so both key expressions must stay the same.
 * onCreate then binds the order, fills the discount list through populateItems and picks a payment
 * label.
 */
package life.tti.readerui.activity

import android.content.Context
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.IntentFactory
import app.ui.binding.OrderInfoBindingBase
import co.pririno.model.BookItem
import co.pririno.model.DiscountGroup
import co.pririno.model.OrderInfo
import co.pririno.model.OrderType
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ByteTransforms
import life.readerui.ResIdsAttr
import life.readerui.ResIdsString

class OrderDetailActivity : PririnoBaseActivity() {

    companion object {
        fun start(context: Context, info: OrderInfo) {
            context.startActivity(IntentFactory.createIntent(
                context,
                OrderDetailActivity::class.java,
                arrayOf(ByteTransforms.transform(byteArrayOf(), byteArrayOf()) to info),
            ))
        }
    }

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: OrderInfoBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<OrderInfoBindingBase>(this, ResIdsAttr.activityOrderDetail)
        setupToolbar(binding.toolbar)

        // If the extra is absent, the non-null cast throws. The activity therefore expects to be
        // opened through start.
        val info = intent.getSerializableExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                as OrderInfo
        binding.orderInfo = info

        val adapter = DiscountGroupAdapter(false)
        adapter.populateItems(info)

        binding.itemList.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
        }
        adapter.notifyDataSetChanged()

        // 按支付类型显示对应标签
        binding.timeText.setText(
            when (info.payType) {
                // Several codes share a label: 11 shows the type-1 label, and 21 or 22 show the
                // type-2 label. Any unlisted code returns from onCreate before setText, so the
                // text keeps the layout's value.
                1, 11 -> ResIdsString.payType1Label
                2, 21, 22 -> ResIdsString.payType2Label
                3 -> ResIdsString.payType3Label
                4 -> ResIdsString.payType4Label
                else -> return
            }
        )
    }

    /** orderType == BuyCode 时，折叠成单个 fromBookList(orderTitle, list[0].bookList)，再 listOfItems(...)
     *  仅作用该单元素数组；其余走通用 `setItems(info.list)`。 */
    fun DiscountGroupAdapter.populateItems(info: OrderInfo) {
        // Only list[0] is read. An empty list throws, and an element that is not a DiscountGroup
        // fails the cast.
        val single: DiscountGroup? = if (info.orderType == OrderType.BuyCode) {
            DiscountGroup.fromBookList(info.orderTitle, (info.list[0] as DiscountGroup).bookList)
        } else null

        if (single != null) {
            setItems(listOf(single))
        } else {
            setItems(info.list)
        }
    }
}
