/*
 * Models one order as read by Gson and turns its raw price, time and flag fields into display
 * values. The underscored price strings take their JSON names from SerializedName. The public
 * getters pass them through BookItem.trimPriceSuffix, and the span functions hand the trimmed
 * values to BookItem.buildPriceSpan at sizes the caller chooses. Payment state comes from isPaid
 * and isValid, which feed status, statusValue, statusColor, priceLabel and showBtnCodeList. Book
 * lists and counts are flattened from the discount groups in list.
 */
package co.pririno.model

import android.graphics.Color
import android.text.SpannableStringBuilder
import com.google.gson.annotations.SerializedName
import life.readerui.ReaderCache
import life.readerui.StringCipher
import life.readerui.StringRes
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class OrderInfo : Serializable {   //订单
    var email: String = ""   // "用户邮箱"
    var orderId: Int = 0    // "订单ID"
    var orderNum: String = ""   // "订单编号"
    var userId: Int = 0 // "用户ID"
    var userName: String = ""  // "用户名称"
    var orderTitle: String = ""     // "订单标题"
    /**
     * Kept private and reached through the isPaid() and setPaid() functions; the value 1 means
     * paid, and status and statusValue check it before isValid.
     */
    private var isPaid: Int = 0     // "是否已支付"
    var orderType: OrderType = OrderType.BuyBook // "订单类型"
    var payType: Int = 0    // "支付方式"
    @SerializedName("orderTotal")
    var _orderTotal: String? = null    // "订单总额"
    @SerializedName("orderDiscount")
    var _orderDiscount: String? = null    // "订单优惠"
    @SerializedName("orderCoupon")
    var _orderCoupon: String? = null    // "使用券减去的金额"
    @SerializedName("orderPay")
    var _orderPay: String? = null  // "实际支付总额"
    @SerializedName("priceCurrency")
    var _priceCurrency: String? = null  // "支付的币种"
    var purchasedAt: Long = 0   // "购买时间"
    var expiredAt: Long = 0 // "到期时间"
    /**
     * Discount groups whose bookList entries supply allBooks and bookCount; the list is empty by
     * default.
     */
    var list: List<DiscountGroup> = mutableListOf()
    /**
     * Second status flag: for an unpaid order, isValid == 1 gives statusValue 1, and any other
     * value gives 2.
     */
    var isValid: Int = 0
    var alipaySign: String = ""
    var alipaySignHK: String = ""
    var cardSign: String = ""

    /**
     * Builds a new list on every read by joining each group's bookList in group order; it is empty
     * when list is empty.
     */
    val allBooks: List<BookItem>
        get() = mutableListOf<BookItem>().also { bookItems ->
            for (group in list)
                bookItems.addAll(group.bookList)
        }

    /**
     * Code orders expect list and its first bookList to be non-empty and report only the first
     * book's quantity. Other orders add up every quantity and count a null one as 1, so quantities
     * 2, null and 3 give "6".
     */
    val bookCount: String
        get() = if (orderType == OrderType.BuyCode) {
            list[0].bookList[0].quantity.toString()
        } else {
            var i = 0
            for (group in list)
                for (item in group.bookList)
                    i += item.quantity ?: 1
            i.toString()
        }

    fun isCode() = orderType == OrderType.BuyCode
    fun isExchange() = orderType == OrderType.Exchange

    fun isPaid(): Int = isPaid

    fun setPaid(isPaid: Int) {
        this.isPaid = isPaid
    }

    fun orderCouponSpan(valSz: Int, txtSz: Int) = BookItem.buildPriceSpan(valSz, txtSz, orderCoupon ?: "", "")

    fun orderDiscountSpan(valSz: Int, txtSz: Int) = BookItem.buildPriceSpan(valSz, txtSz, orderDiscount ?: "", "")

    /**
     * Exchange orders show a fixed StringCipher string instead of the amount; other orders show
     * the trimmed orderPay.
     */
    fun orderPaySpan(valSz: Int, txtSz: Int) =
        BookItem.buildPriceSpan(valSz, txtSz, (orderPay ?: "").let { if (isExchange()) StringCipher.transform(byteArrayOf(), byteArrayOf()) else it }, "")

    fun orderTotalSpan(valSz: Int, txtSz: Int) = BookItem.buildPriceSpan(valSz, txtSz, orderTotal ?: "", "")

    /**
     * Returns null when no currency is set; otherwise the currency goes in buildPriceSpan's last
     * argument with no amount.
     */
    fun priceCurrencySpan(valSz: Int, txtSz: Int): SpannableStringBuilder? = if (priceCurrency == null) null else BookItem.buildPriceSpan(valSz, txtSz, "", priceCurrency!!)

    /**
     * purchasedAt is read as epoch milliseconds.
     */
    val orderTime get() = ReaderCache.formatDate(Date(purchasedAt))

    val orderCoupon get() = BookItem.trimPriceSuffix(_orderCoupon)

    val orderDiscount get() = BookItem.trimPriceSuffix(_orderDiscount)

    val orderPay get() = BookItem.trimPriceSuffix(_orderPay)

    val orderTotal get() = BookItem.trimPriceSuffix(_orderTotal)

    /**
     * Finds whole hours and leftover minutes from the absolute gap between now and expiredAt, so a
     * deadline in the past still gives positive numbers. For example, a gap of 9,015,000 ms gives
     * 2 hours and 30 minutes. Both numbers fill a StringCipher format pattern.
     */
    val payCountDown get() = String.format(StringCipher.transform(byteArrayOf(), byteArrayOf()), (expiredAt - System.currentTimeMillis()).let { (if (it < 0) -it else it) / (1000 * 60 * 60) }, (expiredAt - System.currentTimeMillis()).let { (if (it < 0) -it else it) % (1000 * 60 * 60) / (1000 * 60) })

    val priceCurrency get() = BookItem.trimPriceSuffix(_priceCurrency)

    /**
     * Code and exchange orders always use the code label whatever their payment state; other
     * orders choose the paid or unpaid label by isPaid == 1.
     */
    val priceLabel
        get() = when (orderType) {
            OrderType.BuyCode, OrderType.Exchange -> StringRes.priceLabelCode
            else -> if (isPaid == 1) StringRes.priceLabelPaid else StringRes.priceLabelUnpaid
        }

    /**
     * True only for paid code orders, because statusValue is 0 only when isPaid == 1.
     */
    val showBtnCodeList
        get() = statusValue == 0 && orderType == OrderType.BuyCode

    /**
     * Chooses among three texts in the same order as statusValue: paid first, then valid, then
     * everything else.
     */
    val status: String
        get() = if (isPaid == 1) StringCipher.transform(byteArrayOf(), byteArrayOf())
        else if (isValid == 1) StringCipher.transform(byteArrayOf(), byteArrayOf())
        else StringCipher.transform(byteArrayOf(), byteArrayOf())

    /**
     * Valid but unpaid orders get one parsed color, and every other case gets the second.
     */
    val statusColor: Int
        get() = if (isValid == 1 && isPaid == 0)
            Color.parseColor(StringCipher.transform(byteArrayOf(), byteArrayOf()))
        else
            Color.parseColor(StringCipher.transform(byteArrayOf(), byteArrayOf()))

    /**
     * 0 means paid, 1 unpaid but valid, and 2 anything else; a paid order is 0 whatever isValid
     * holds.
     */
    val statusValue: Int
        get() = if (isPaid == 1) 0 else if (isValid == 1) 1 else 2

    /**
     * A new SimpleDateFormat with a StringCipher pattern and the default locale is created on
     * every read.
     */
    val submitDate: String
        get() = SimpleDateFormat(StringCipher.transform(byteArrayOf(), byteArrayOf())).format(Date(purchasedAt))

    /**
     * These compare the raw serialized strings, not the trimmed getters, and noDiscount accepts
     * either of two StringCipher values.
     */
    val noCupon get() = _orderCoupon == StringCipher.transform(byteArrayOf(), byteArrayOf())
    val noDiscount get() = _orderDiscount == StringCipher.transform(byteArrayOf(), byteArrayOf()) || _orderDiscount == StringCipher.transform(byteArrayOf(), byteArrayOf())
}
