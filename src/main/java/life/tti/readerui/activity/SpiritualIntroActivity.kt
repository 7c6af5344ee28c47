/*
 * Shows an intro screen for one devotion book and lets the user add it as a plan. onCreate reads
 * the book id from the intent, and loadData fetches the book and the current user's plan inside
 * launchRequest before switching to the UI thread for showBookInfo. showBookInfo fills the views,
 * wires the buttons and sets the add button's state from plan. The add button passes a login
 * check, then startPlan shows an overlay and calls DevotionPlanCommon.addPlan, whose callback goes
 * to handleStartPlanResult.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import dialog.AlertDialogHelper
import org.greenrobot.eventbus.EventBus
import co.pririno.model.BookLanguage
import co.pririno.model.DevotionBookInfo
import co.pririno.model.DevotionPlan
import co.pririno.model.ReaderDbUtils
import co.pririno.model.StartPlanResult
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.DetailScreenBinding
import events.ReloadEvent
import life.tti.common.model.SessionState
import life.readerui.R
import life.readerui.StringCipher
import life.readerui.getCoverPathOrNull
import life.readerui.hideLoadingOverlay
import life.readerui.launchRequest
import life.readerui.ReaderAppKt
import life.readerui.showLoadingOverlay
import life.tti.readerui.spirituality.DevotionPlanCommon

class SpiritualIntroActivity : PririnoBaseActivity() {

    lateinit var binding: DetailScreenBinding
    /**
     * Holds 0 when the intent carries no matching extra.
     */
    var bookId: Int = 0
        private set
    var bookInfo: DevotionBookInfo? = null
    /**
     * Null means the user has no plan for this book, which leaves the add button enabled.
     */
    var plan: DevotionPlan? = null

    companion object {
        fun start(context: Context, bookId: Int) {
            val intent = Intent(context, SpiritualIntroActivity::class.java).apply {
                // The extra key comes from StringCipher.transform, and onCreate reads it through
                // the same call; if the two differ, bookId falls back to 0.
                putExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), bookId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bookId = intent.getIntExtra(StringCipher.transform(byteArrayOf(), byteArrayOf()), 0)
        setupToolbar(binding.toolbar)

        loadData()
    }

    fun loadData() {
        launchRequest {
            // Both fields are assigned before runOnUiThread, so showBookInfo reads the loaded
            // values.
            bookInfo = ReaderDbUtils.getPririnoDB(this).highlightDao().getBookById(bookId)
            val userId = SessionState.email
            plan =
                bookId.let { ReaderDbUtils.getPririnoDB(this).favoriteDao().getPlan(userId, it) }

            runOnUiThread {
                showBookInfo()
            }
        }
    }

    fun showBookInfo() {
        // When bookInfo is null, no views are filled, but the listeners and the button state below
        // are still set.
        bookInfo?.let { book ->
            binding.titleText.text = book.name
            load(this, getCoverPathOrNull(book.infoImgUrl, this), R.drawable.placeholder_image, binding.backImage)
            binding.dateText.text = book.bookDescription
            binding.subtitleText.text = book.authorDescription
            binding.countText.text = book.copyright

            // 主图（menuImage）：按繁简体选择图片
            val isTrad = book.languageType == BookLanguage.Traditional
            // Traditional picks the first segment, and any other language type picks the second.
            val languageSegment = if (isTrad) StringCipher.transform(byteArrayOf(), byteArrayOf()) else StringCipher.transform(byteArrayOf(), byteArrayOf())
            val uri = Uri.parse(
                StringCipher.transform(
                    byteArrayOf(),
                    byteArrayOf()
                ) + languageSegment + StringCipher.transform(byteArrayOf(), byteArrayOf())
            )
            // The menu image URI joins a fixed prefix, the language segment and a fixed suffix.
            load(this, uri, R.drawable.placeholder_image, binding.menuImage)
        }

        // 添加计划按钮
        binding.actionButton.setOnClickListener {
            // When requireLogin returns false, the click does nothing.
            if (ReaderAppKt.requireLogin(this@SpiritualIntroActivity)) {
                bookInfo?.let { startPlan(it) }
            }
        }

        // 概览按钮
        binding.summaryText.setOnClickListener { view ->
            BookDetailActivity.start(view.context, bookId)
        }

        // 添加计划按钮状态
        setAddedState(plan != null)
    }

    fun startPlan(bookInfo: DevotionBookInfo) {
        // The overlay stays up until handleStartPlanResult hides it.
        showLoadingOverlay(this, binding.scrollView)
        // The callback's first argument is ignored, so only the result is used.
        DevotionPlanCommon(this).addPlan(bookInfo) { _, result ->
            handleStartPlanResult(result)
        }

    }

    fun handleStartPlanResult(result: StartPlanResult) {
        // The overlay is hidden first, whatever the outcome.
        hideLoadingOverlay(this)
        when {
            result.success -> {
                this.setAddedState(true)
                // Posts a ReloadEvent so EventBus subscribers can refresh.
                EventBus.getDefault().post(ReloadEvent(""))
                AlertDialogHelper.create(this).setMessage(this.getString(R.string.added_message)).show()
            }
            // If the errors contain this particular message, no feedback is shown.
            result.errorMessages.contains(StringCipher.transform(byteArrayOf(), byteArrayOf())) -> Unit
            else -> Toast.makeText(this, result.message(this), Toast.LENGTH_SHORT).show()
        }
    }

    fun setAddedState(isAdded: Boolean) {
        val button = binding.actionButton
        if (isAdded) {
            button.setText(R.string.added_label)
        } else {
            button.setText(R.string.add_label)
        }

        // Disabling the button after an add blocks a second add from this screen.
        button.isEnabled = !isAdded
    }
}
