/*
 * Shows an order confirmation screen for the books passed in a BuyData extra, lets the user apply
 * a coupon code, and submits the order. onCreate reads the BuyData, decides which books are
 * charged and which count as already bought, groups them by discount and binds a price summary.
 * checkCode rebuilds a summary for the books the coupon covers and stores couponCode only when the
 * minimum spend is met. submit picks one of three request kinds from the gift-code count and
 * bookSet, then on the UI thread opens the finished screen or the order screen, or re-enables
 * confirm. Results from the payment screen arrive in onActivityResult, which closes this page.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SearchResultBinding
import co.pririno.model.BookItem
import co.pririno.model.BookSetPost
import co.pririno.model.BuyGiftCodePost
import co.pririno.model.CouponCodePost
import co.pririno.model.DiscountGroup
import co.pririno.model.DiscountSummary
import co.pririno.model.OrderSubmitPost
import co.pririno.model.getReaderStore
import co.pririno.reader.PririnoBaseActivity
import app.text.IntentFactory
import app.text.SimpleTextWatcher
import java.math.BigDecimal
import kotlinx.coroutines.Job
import life.readerui.ByteTransforms
import life.readerui.ItemIds
import life.readerui.ResIdsAttr
import life.readerui.ResIdsString
import life.readerui.launchRequest
import life.readerui.localizeString
import life.tti.readerui.activity.ClickDebouncer

/**
 * buyData and books are lateinit and are set in onCreate, so checkCode and submit must not run
 * before onCreate has finished.
 */
class OrderConfirmActivity : PririnoBaseActivity() {
    /**
     * A single adapter instance that onCreate fills once, with either the discount groups or the
     * merged set item.
     */
    private val adapter = DiscountGroupAdapter(false)
    /**
     * Books counted as already bought. It is only filled for a set order without gift codes, and
     * it is passed to groupWithPurchased together with books.
     */
    private val selectedBooks = mutableListOf<BookItem>()

    lateinit var buyData: BuyData
    lateinit var books: Array<BookItem>
    /**
     * Only checkCode sets this, and only when a coupon passes the minimum check. A later failed
     * check does not clear it. Gift-code orders and book-list orders send it, but set orders do
     * not.
     */
    var couponCode: String? = null
    var fromCart = true
        private set
    lateinit var binding: SearchResultBinding

    // 点击使用优惠券：收起键盘并校验输入的券码
    private fun onSearchClick(
        activity: OrderConfirmActivity,
        manager: InputMethodManager,
        view: View
    ) {
        // Reads the text before hiding the keyboard, then passes the code on to checkCode.
        val code = activity.binding.searchInput.text.toString()
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        activity.checkCode(code)
    }

    // 校验优惠券码，并在页面显示结果
    fun checkCode(code: String) {
        // Checks the code against every book id in the order, which includes all books of a set
        // when gift codes are used.
        val params = CouponCodePost(books.map { it.bookId })
        params.couponCode = code
        // The same gift-code count as onCreate used, so the coupon summary is priced the same way
        // as the bound summary.
        val count = buyData.giftCodeCount
        launchRequest {
            val service = getReaderStore(this)
            val response = service.checkCouponCode(params)
            // The response arrives off the main thread, so every view update here runs inside
            // runOnUiThread.
            runOnUiThread {
                val text: String? = if (response.success) {
                    val result = response.result
                    // Maps the returned ids back to this order's books. Ids that are not in books
                    // are dropped, and a repeated id yields the book twice. Example: ids [3, 7]
                    // with books 3 and 5 keeps only book 3.
                    val couponBooks = result.list.flatMap { id ->
                        books.filter { book -> book.bookId == id.toInt() }
                    }
                    val discounts = DiscountGroup.groupByDiscount(couponBooks.toTypedArray())
                    for (item in discounts) {
                        item.calcPayPrice(count)
                    }
                    // Only the books the coupon covers are summarized, so the minimum-spend test
                    // ignores all other books.
                    val summary = DiscountSummary.summarize(discounts, count)!!
                    val minLimit = BigDecimal.valueOf(result.minLimitValue.toLong())
                    // Example: with minLimitValue 100 and a covered priceHk of 80, the minimum
                    // hint is shown and couponCode stays unchanged. With a priceHk of 120, the
                    // code is stored and the discount value is shown.
                    if (minLimit > BigDecimal(summary.priceHk)) {
                        val template = resources.getString(ResIdsString.couponMinLimitHint)
                        String.format(template, result.minLimitValue)
                    } else {
                        couponCode = code
                        val template = resources.getString(ResIdsString.couponDiscountHint)
                        String.format(template, result.value)
                    }
                } else {
                    val messages = response.errorMessages
                    if (messages.isNotEmpty()) {
                        val errorCode = messages[0]
                        // One particular error code is a template that is filled with
                        // result.useMax. Any other code is localized as it is and falls back to an
                        // empty message.
                        if (errorCode == ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                            val template = localizeString(this, errorCode)!!
                            String.format(template, response.result.useMax)
                        } else {
                            localizeString(this, errorCode) ?: ""
                        }
                    } else {
                        // With no error messages, the text is null and the footer text is cleared.
                        null
                    }
                }
                binding.footerAction.text = text
            }
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // The binding has to exist first, because every view access below goes through it.
        binding = DataBindingUtil.setContentView(this, ResIdsAttr.activityOrderConfirm)
        val toolbar = binding.toolbar
        setupToolbar(toolbar)

        // The keyboard manager is fetched once and shared with the coupon button's click handler.
        val service = getSystemService(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as InputMethodManager
        binding.authorView.setOnClickListener { view -> onSearchClick(this, service, view) }
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Turns the coupon button off whenever the field becomes empty and back on once it
                // has text.
                binding.authorView.isEnabled = s.isNotEmpty()
            }
        })
        val data = intent.getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as BuyData
        buyData = data
        var mergedItem: BookItem? = null
        // 套装订单：使用赠书码购买时，把整个套装合并成一项显示
        if (data.bookSet != null) {
            val bookSet = data.bookSet!!
            // With gift codes the whole set is charged. Bought and unbought books together form
            // the order, nothing counts as purchased, and the list shows one merged item named
            // after the album.
            if (data.giftCodeCount > 0) {
                val list = bookSet.buyList.toMutableList()
                list.addAll(bookSet.notBuyList)
                books = list.toTypedArray()
                selectedBooks.clear()
                mergedItem = DiscountGroup.mergeBooks(data.album!!.setName, list)
            } else {
                // Without gift codes, only the unbought books are charged, and the bought ones go
                // to selectedBooks.
                books = bookSet.notBuyList.toTypedArray()
                selectedBooks.addAll(bookSet.buyList)
            }
            // listContainer is hidden for every set order, whether or not gift codes are used.
            binding.listContainer.visibility = View.GONE
        } else {
            books = data.books.toTypedArray()
        }
        binding.recyclerList.apply {
            layoutManager = LinearLayoutManager(this@OrderConfirmActivity)
            adapter = this@OrderConfirmActivity.adapter
        }
        binding.descriptionView.setOnClickListener { view -> onConfirmClick(this, view) }
        val count = data.giftCodeCount
        // These groups feed the price summary in every case, and they also feed the list unless a
        // merged set item replaces them.
        val groups = DiscountGroup.groupWithPurchased(books, selectedBooks)
        for (item in groups) {
            item.calcPayPrice(count)
        }
        binding.setViewModel(DiscountSummary.summarize(groups, count))
        // 设置列表数据
        val bookLists = (
                if (mergedItem != null) {
                    DiscountGroup.groupByDiscount(arrayOf(mergedItem))
                } else {
                    groups
                })
        adapter.setItems(bookLists)
        // Confirm is disabled when nothing is charged, for example for a set whose books are all
        // bought and that has no gift codes.
        binding.descriptionView.isEnabled = books.isNotEmpty()
        adapter.notifyDataSetChanged()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClick(activity: OrderConfirmActivity, view: View) {
        // 防止重复点击
        if (ClickDebouncer.INSTANCE.isRepeatClick(ItemIds.itemIdConfirm)) {
            return
        }
        // Disabled before the request so that another tap cannot start a second order. Only the
        // failure branch turns it back on.
        binding.descriptionView.isEnabled = false
        submit()
    }

    /**
     * The order of the branches matters. Gift codes are checked before bookSet, so a set bought
     * with gift codes goes through submitRedeemCodeOrder, not buyBookSet or buyBookMenu.
     */
    fun submit(): Job = launchRequest {
        val service = getReaderStore(this)
        val buyItem = buyData.bookSet
        val hasGift = buyData.giftCodeCount > 0
        val response = when {
            hasGift -> {
                var buyId = books[0].bookId
                val buyType = if (buyData.album != null) {
                    buyId = buyData.album!!.setId
                    when (buyData.listType) {
                        // buyType is 1 for the set query type, 2 for any other list type that has
                        // an album, and 0 without an album. Without an album, buyId stays the id
                        // of the first book.
                        BookListDiscountActivity.getSetQueryType() -> 1
                        else -> 2
                    }
                } else {
                    0
                }
                val item = BuyGiftCodePost(buyId, buyData.giftCodeCount, buyType, couponCode)
                service.submitRedeemCodeOrder(item)
            }

            buyItem != null -> {
                // 使用套装方式提交购买
                val setId = buyData.album!!.setId
                val postItem = BookSetPost(setId)
                // listType chooses between the set endpoint and the menu endpoint. This path sends
                // only the set id.
                val setOrder = when (buyData.listType) {
                    BookListDiscountActivity.getSetQueryType() -> service.buyBookSet(postItem)
                    else -> service.buyBookMenu(postItem)
                }
                setOrder
            }

            else -> {
                // 按书籍列表提交订单
                val payDetail = books.map { book -> book.bookId }
                val moneyOrder = OrderSubmitPost(payDetail)
                moneyOrder.couponCode = couponCode
                moneyOrder.fromCart = if (fromCart) 1 else 0
                service.submitOrder(moneyOrder)
            }
        }
        // Read before switching threads and passed on to whichever follow-up screen is opened.
        val conformClass = buyData.originalClass
        runOnUiThread {
            if (response.success) {
                // When isPaid() returns 1, the finished screen opens directly. Any other value
                // goes to launchOrderActivity for payment.
                if (response.result.isPaid() == 1) {
                    // 已支付，直接进入支付完成页面
                    val originalClassKey = ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to conformClass
                    val bookItemKey = ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to books
                    val giftCodeKey = ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to response.result.isCode()
                    val intent = IntentFactory.createIntent(
                        this,
                        PayFinishedActivity::class.java,
                        arrayOf(originalClassKey, bookItemKey, giftCodeKey)
                    )
                    startActivity(intent)
                } else {
                    // 未支付，进入支付页面
                    launchOrderActivity(
                        this,
                        response.result,
                        conformClass,
                        books,
                        1
                    )
                }
            } else {
                val error = this.getString(ResIdsString.orderSubmitFailed)
                Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                // 订单提交失败，需要能够重新点击
                binding.descriptionView.isEnabled = true
            }
        }
    }

    // 支付页面返回：成功时关闭本页，取消时关闭本页并打开订单列表
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(req: Int, resp: Int, data: Intent?) {
        super.onActivityResult(req, resp, data)
        // Any other result code leaves this page open.
        when (resp) {
            Activity.RESULT_OK -> {
                finish()
            }
            Activity.RESULT_CANCELED -> {
                finish()
                // finish() only schedules the close, so starting the order list right after it
                // still works.
                val intent = IntentFactory.createIntent(this, OrderListActivity::class.java, arrayOf())
                startActivity(intent)
            }
        }
    }

    companion object {
        fun start(ctx: Context, data: BuyData) {
            // The BuyData goes under a key built the same way as the one onCreate reads, and
            // onCreate reads it back with getSerializableExtra.
            val key = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            val intent = IntentFactory.createIntent(
                ctx,
                OrderConfirmActivity::class.java,
                arrayOf(key to data)
            )
            ctx.startActivity(intent)
        }
    }
}
