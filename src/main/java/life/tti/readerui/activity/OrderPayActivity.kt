/*
 * Reads the order, the origin class name and the books from the intent, and shows the order with
 * the stored pay method. payMethod is shared state: showMethod sets it, and payNow reads it to
 * choose a card or Alipay. The pay button stays disabled while a payment runs and is enabled again
 * on the UI thread afterwards. A paid result goes to finishPaid. Any other result leaves the
 * screen open with a toast.
 */
package life.tti.readerui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.text.IntentFactory
import co.pririno.model.ApiService
import co.pririno.model.BookItem
import co.pririno.model.OrderInfo
import co.pririno.model.PagedPost
import co.pririno.model.PayMethod
import co.pririno.model.PayMethodType
import co.pririno.model.cardPayPost
import co.pririno.model.getReaderStore
import co.pririno.reader.PririnoBaseActivity
import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.Job
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.launchRequest
import life.readerui.localizeString

/**
 * The payment screen launchOrderActivity opens for an unpaid order: the order, its amount and time left,
 * the pay method (chosen in PayMethodActivity) and pay. Alipay / AlipayHK pay through the provider's PayTask
 * with the order's sign, a card through the server's card payment with the order's card sign; the server's
 * word on the order decides: paid opens PayFinished and answers RESULT_OK, otherwise the screen stays.
 * Leaving it unpaid answers RESULT_CANCELED.
 */
class OrderPayActivity : PririnoBaseActivity() {

    lateinit var order: OrderInfo
        private set
    private var originClass = ""
    private var books: Array<BookItem> = emptyArray()
    var payMethod = PayMethod()
        private set
    lateinit var methodText: TextView
    lateinit var payButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay)
        // The order extra is required; the cast throws when it is missing.
        order = intent.getSerializableExtra(EXTRA_ORDER) as OrderInfo
        originClass = intent.getStringExtra(EXTRA_ORIGIN) ?: ""
        // A missing or differently typed books extra becomes an empty array rather than a failure.
        @Suppress("UNCHECKED_CAST")
        books = intent.getSerializableExtra(EXTRA_BOOKS) as? Array<BookItem> ?: emptyArray()
        // The toolbar's callback runs cancel, the same as Back.
        setupToolbar(findViewById<Toolbar>(R.id.toolbar)) { cancel() }
        findViewById<TextView>(R.id.order_title).text = order.orderTitle
        findViewById<TextView>(R.id.order_amount).text = order.orderPay
        findViewById<TextView>(R.id.order_expiry).text = order.payCountDown
        methodText = findViewById(R.id.pay_method)
        methodText.setOnClickListener {
            // The chosen method comes back in onActivityResult under REQUEST_METHOD.
            startActivityForResult(IntentFactory.newIntent(this, PayMethodActivity::class.java), REQUEST_METHOD)
        }
        payButton = findViewById(R.id.pay_button)
        payButton.setOnClickListener { pay() }
        showMethod(getPayMethod(this))
    }

    /**
     * Keeps payMethod in step with the label, so pay uses what is shown. A card shows its last
     * four digits: a number ending 5678 shows 5678, and no card info shows an empty string.
     */
    private fun showMethod(method: PayMethod) {
        payMethod = method
        methodText.text = when (method.method) {
            PayMethodType.Alipay -> getString(R.string.pay_method_alipay)
            PayMethodType.AlipayHK -> getString(R.string.pay_method_alipay_hk)
            PayMethodType.CreditCard -> getString(R.string.pay_method_card, method.cardInfo?.cardNumber?.takeLast(4) ?: "")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or a result without a PayMethod, keeps the current method.
        if (requestCode == REQUEST_METHOD && resultCode == RESULT_OK) {
            (data?.getSerializableExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) as? PayMethod)?.let { showMethod(it) }
        }
    }

    fun pay(): Job {
        // Stays disabled until payNow posts its result, so another tap cannot start a second
        // payment.
        payButton.isEnabled = false
        return launchRequest { payNow() }
    }

    private suspend fun payNow() {
        val api = getReaderStore(this)
        val paid: OrderInfo?
        var message: String? = null
        // Card: the order counts as paid only when the call succeeded and the returned order's
        // isPaid() is 1. The first error message, localized, becomes the toast text.
        if (payMethod.method == PayMethodType.CreditCard) {
            val result = api.payByCard(cardPayPost(order.orderNum, order.cardSign))
            paid = result.result.takeIf { result.success && it.isPaid() == 1 }
            message = result.errorMessages.firstOrNull()?.let { localizeString(this, it) }
        } else {
            // AlipayHK uses the order's HK sign; every other method that is not a card uses
            // alipaySign.
            val sign = if (payMethod.method == PayMethodType.AlipayHK) order.alipaySignHK else order.alipaySign
            // payV2 blocks until the provider's flow ends, and its return value is not used. The
            // order's state is then read back from the server's order list.
            PayTask(this).payV2(sign, true)
            paid = findOrder(api)?.takeIf { it.isPaid() == 1 }
        }
        runOnUiThread {
            payButton.isEnabled = true
            if (paid != null) {
                finishPaid(paid)
            } else {
                // When no card error message exists, the toast falls back to the generic not-paid
                // text.
                Toast.makeText(this, message ?: getString(R.string.order_not_paid), Toast.LENGTH_LONG).show()
            }
        }
    }

    /** The order as the server now has it (the provider's own answer is not trusted). */
    private suspend fun findOrder(api: ApiService): OrderInfo? {
        // Walks the order pages from 1 until the order id appears. It returns null on a failed
        // request or after the last page. Example: with totalPage 3 and the order on page 2, two
        // requests are made.
        var page = 1
        while (true) {
            val result = api.listOrders(PagedPost().also { it.page = page })
            if (!result.success) return null
            result.result.firstOrNull { it.orderId == order.orderId }?.let { return it }
            // The >= also ends the loop when the server reports zero pages.
            if (result.currentPage >= result.totalPage) return null
            page++
        }
    }

    private fun finishPaid(paid: OrderInfo) {
        // Hands the origin class name, the books and the paid order's isCode() value to the
        // finished screen.
        val intent = IntentFactory.createIntent(this, PayFinishedActivity::class.java, arrayOf(
            ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to originClass,
            ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to books,
            ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to paid.isCode()))
        startActivity(intent)
        // RESULT_OK tells the caller the order is paid, and this screen then closes.
        setResult(RESULT_OK)
        finish()
    }

    private fun cancel() {
        // Any exit without payment reports RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancel()
    }

    companion object {
        const val EXTRA_ORDER = "order"
        const val EXTRA_ORIGIN = "originClass"
        const val EXTRA_BOOKS = "books"
        /**
         * Request code of the pay method picker, matched in onActivityResult.
         */
        const val REQUEST_METHOD = 2
    }
}
