/*
 * Shows a screen after a purchase, driven by extras read in onCreate: a target activity class
 * name, the purchased books, and whether the cancel button shows. Back and toolbar navigation both
 * call finishWithResult. It posts a sticky AddToShelfEvent, reopens the target activity
 * (OrderListActivity if no name was given), then finishes. The three buttons also post the event,
 * then open My Books, the reader home or the gift code list, without finishing this screen. The
 * finishing flag makes the event post at most once per instance.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import co.pririno.model.BookItem
import co.pririno.reader.PririnoBaseActivity
import org.greenrobot.eventbus.EventBus
import app.ui.binding.ButtonBarBinding
import events.AddToShelfEvent
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.ReaderAppKt
import app.text.IntentFactory

class PayFinishedActivity : PririnoBaseActivity() {

    private var targetClassName: String = ""
    lateinit var purchasedBooks: Array<BookItem>
    private var finishing = false

    companion object {

        val DEFAULT_CLASS_NAME = OrderListActivity::class.qualifiedName

        fun launch(context: Context, targetClassName: String, purchasedBooks: Array<BookItem>) {
            try {
                // An empty name falls back to the default class.
                val destName = if(targetClassName.isNotEmpty()) targetClassName else DEFAULT_CLASS_NAME
                val destClass = Class.forName(destName!!)
                val intent = Intent(context, destClass)
                // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP reuses an
                // existing instance of the target and removes the activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // The book id is passed only when the target is BookDetailActivity, and only for
                // the first purchased book.
                if(targetClassName == BookDetailActivity::class.qualifiedName && purchasedBooks.isNotEmpty()) {
                    intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), purchasedBooks[0].bookId)
                }
                context.startActivity(intent)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private fun postFinishEvent() {
        if (finishing) {
            return
        }
        finishing = true
        // A sticky post keeps the event, so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(
            AddToShelfEvent(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        )

    }

    fun finishWithResult() {
        postFinishEvent()
        // This runs after the event post, so the shelf update is queued before the target screen
        // opens.
        launch(this, targetClassName, purchasedBooks)
        finish()
    }

    private fun openMyBooks(v: View){
        postFinishEvent()
        val intent = IntentFactory.createIntent(this@PayFinishedActivity, MyBooksActivity::class.java, emptyArray())
        startActivity(intent)
    }

    private fun openReader(v: View){
        postFinishEvent()
        val appCompat = this
        ReaderAppKt.startHome(appCompat)
    }

    private fun openGiftCodes(v: View){
        postFinishEvent()
        val intent = IntentFactory.createIntent(this@PayFinishedActivity, GiftCodeListActivity::class.java, emptyArray())
        startActivity(intent)
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetClassName = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) ?: ""
        // A missing extra becomes an empty array, so launch adds no book id.
        purchasedBooks = (intent.getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            ?: emptyArray<BookItem>()) as Array<BookItem>
        val showCancel = intent.getBooleanExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), false)

        val binding = DataBindingUtil.setContentView<ButtonBarBinding>(this, R.layout.activity_pay_finished)
        // The toolbar's navigation click behaves the same as pressing back.
        ToolbarHelper.bindToolbarNavigation(this, binding.toolbar) { finishWithResult() }

        binding.retryButton.setOnClickListener(this::openMyBooks)
        binding.confirmButton.setOnClickListener(this::openReader)
        binding.cancelButton.setOnClickListener(this::openGiftCodes)

        binding.showCancel = showCancel
    }
}
