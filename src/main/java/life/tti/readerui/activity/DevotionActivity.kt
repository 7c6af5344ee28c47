/*
 * Runs a devotional reader screen whose text is server-provided HTML shown in a WebView, and sets
 * the reading day from a plan held in PlanUtil. Picking a day in the calendar, swiping or
 * adjusting the plan all go through setDate, which asks loadContent to fetch that day's HTML. Each
 * finished page load triggers sendDevotionInfo, which pushes the done flag, font size and images
 * to the page as JSON and then injects scripts and styles. The page calls back through
 * JavascriptInterface methods on a non-UI thread, so those methods hop to the UI thread before
 * touching views or dialogs.
 */
package life.tti.readerui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap

import app.text.HtmlSpanner
import app.text.IntentFactory
import app.ui.binding.CalendarBinding
import app.ui.binding.DialogFormBinding
import app.ui.binding.ReaderViewBinding

import co.pririno.model.AdjustPlanPost
import co.pririno.model.ApiSupport
import co.pririno.model.BookLanguage
import co.pririno.model.DateUtils2
import co.pririno.model.DevotionBookInfo
import co.pririno.model.DevotionReadPost
import co.pririno.model.ServiceLocator
import co.pririno.reader.PririnoBaseActivity
import co.pririno.reader.StyleIds
import co.pririno.reader.bible.BibleDB
import co.pririno.reader.bible.BibleRepository
import co.pririno.reader.BibleRefDialogs

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import life.readerui.R
import life.readerui.RangeInputFilter
import life.readerui.configureWebView
import life.readerui.getCoverPath
import life.readerui.getCoverPathOrEmpty
import life.readerui.hideLoadingOverlay
import life.readerui.requestAsync
import life.readerui.showLoadingOverlay

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread
import kotlin.math.roundToInt

import kotlinx.coroutines.Job

class DevotionActivity : PririnoBaseActivity(),
    CalendarView.OnCalendarSelectListener,
    Toolbar.OnMenuItemClickListener
{
    companion object Launcher {

        /**
         * Font scale steps selected by fontIndex; index 3 (1.2) is the reference that
         * getFontSizePercent reports as 100 percent.
         */
        private val FONT_SCALES: Array<Float> = arrayOf(
            1.0f,
            1.067f,
            1.125f,
            1.2f,
            1.25f,
            1.333f,
            1.414f,
            1.5f,
            1.618f,
            1.75f,
            2.0f,
            2.333f,
            2.667f
        )

        /**
         * True once the current time is past a fixed calendar point; showFuturePrompt uses it to
         * choose between two purchase messages.
         */
        val shouldLimitFutureDate: Boolean
            get() {
                return java.util.Calendar.getInstance().after(
                    java.util.Calendar.getInstance().also { (it.set(2025, 0, 1)) })
            }

        /**
         * Packs the book info and purchased flag under the same keys that onCreate reads back, so
         * both sides must change together.
         */
        fun start(activity: Context, bookInfo: DevotionBookInfo, purchased: Boolean) {
            val intent: Intent = Intent(activity, DevotionActivity::class.java)
            intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), bookInfo)
            intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), purchased)

            activity.startActivity(intent)
        }
    }

    lateinit var bookUtil: BookUtil
    lateinit var planUtil: PlanUtil
    private var calendarDialog: AlertDialog? = null
    lateinit var prefs: SharedPreferences

    lateinit var bibleDb: BibleDB
    lateinit var bookInfo: DevotionBookInfo
    private var purchased: Boolean = false
    lateinit var binding: ReaderViewBinding
    lateinit var calendarPanel: PlanCalendarController
    // Day currently shown; it starts as the moment the activity is created and only setDate
    // changes it.
    var selectedDate: Date = Date()
        private set
    private var noteText = ""

    // Index into FONT_SCALES; onCreate overwrites it with the stored preference, and the click
    // handlers keep it in range.
    private var fontIndex = 3

    private val webView: WebView
        get() {
            return binding.webView
        }

    private fun bindClicks() {
        // Settings steps the font one scale smaller and back steps it larger, each clamped to the
        // ends of FONT_SCALES before the new size is saved and sent to the page.
        binding.settingsButton.setOnClickListener { fontIndex -= 1; if (fontIndex < 0) fontIndex = 0; updateFontSize() }
        binding.backButton.setOnClickListener { ++fontIndex; if (fontIndex >= FONT_SCALES.size) --fontIndex; updateFontSize() }
        binding.actionButton.setOnClickListener {
            // evaluateJavascript hands back the script result as a JSON value, so Gson unwraps it
            // to a plain string before it goes to the note screen with the book id and current day
            // index.
            webView.evaluateJavascript(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                val content = Gson().fromJson(
                    it,
                    String::class.java
                ) as String
                val intent: Intent = Intent(this, DevotionNoteActivity::class.java)
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), bookInfo.bookId)
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), content)
                intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), getDayIndex(planUtil.plan, selectedDate))
                startActivity(intent)
            }
        }
        binding.shareButton.setOnClickListener { generateShareImage() }
    }

    // One element to add to the page; Gson serializes it by field names into a tag plus its
    // attribute map.
    class InjectItem (
        val tag: String,
        val attrs: Map<String, String>
    ) : Serializable

    // Builds one InjectItem per script and per stylesheet, serializes the whole list as a single
    // JSON array and passes it to one page call; blk runs only after that call completes.
    private fun injectScripts(
        view: WebView,
        js: List<String>,
        css: List<String>,
        blk: (WebView) -> Unit
    ) {
        val items = ArrayList<InjectItem>()
        for (http in js) {
            items.add(
                InjectItem(ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    mapOf(
                        Pair(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf())),
                        Pair(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + http)
                    )
                )
            )
        }

        for (http in css) {
            items.add(
                InjectItem(ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    mapOf(
                        Pair(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf())),
                        Pair(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf())),
                        Pair(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + http)
                    )
                )
            )
        }

        val gson = Gson()
        val content = gson.toJson(items)

        view.evaluateJavascript(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + content + ")") {
            blk.invoke(view)
        }
    }

    // Loads a fixed URL into the WebView; its requests are served by the shouldInterceptRequest
    // logic set up in onCreate.
    private fun loadPage(view: WebView) {
        view.loadUrl(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun showFuturePrompt() {
        this.runOnUiThread {
            showMessageDialog(
                if (Launcher.shouldLimitFutureDate) R.string.msg_purchase_this_book_to_continue else
                    R.string.msg_purchase_this_book_to_read_future)
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {}

    fun isDayEnabled(calendar: Calendar): Boolean {
        val dt = DateUtils2.createDate(calendar.year, calendar.month, calendar.day)
        return planUtil.hasDataOn(dt)
    }

    // Runs inside requestAsync; if the response has no body it returns silently and the old page
    // stays visible. The base URL sets how relative links in the HTML resolve.
    fun loadContent(id: Int, day: Int) {
        requestAsync {
            val body = DevotionReadPost(id,day)
            body.email = SessionState.email
            val baseUrl = ApiSupport.loadAuthHeader(this) + ByteTransforms.decode(byteArrayOf(), byteArrayOf())

            val api = ServiceLocator.getReaderStore(this)
            val c = api.readDevotion(body).body()
            val readString = c?.string() ?: return@requestAsync

            this.runOnUiThread {
                webView.loadDataWithBaseURL(baseUrl, readString,
                    null, null, null)
            }
        }
    }

    // Picks the poster background for the book's language and stops when the language is not one
    // of the three listed.
    fun generateShareImage() {
        val resId = mapOf(
            BookLanguage.English to R.mipmap.editor_poster_en,
            BookLanguage.Simplified to R.mipmap.editor_poster_cn,
            BookLanguage.Traditional to R.mipmap.editor_poster_l
        )[bookInfo.languageType] ?: return

        val opts = BitmapFactory.Options()
        // inScaled false keeps the bitmap at its raw pixel size instead of scaling it to the
        // screen density.
        opts.inScaled = false
        val bg = BitmapFactory.decodeResource(resources, resId, opts)
        // A worker thread is used because Glide's submit().get() blocks until the cover is loaded.
        thread {
            val imgPath = getCoverPath(bookInfo.bookImgUrl, this);
            val imgReq = Glide.with(this).load(imgPath)
                    .submit()
            // Any cover load failure ends the share without a message.
            val drawable = try { imgReq.get() } catch (e: Exception) { return@thread }
            val coverImg = drawable.toBitmap()
            // Matching densities lets the poster renderer size cover and background on the same
            // scale.
            coverImg.density = bg.density
            val combined = PosterRenderer.createPoster(this, bg, coverImg, bookInfo.name, bookInfo.slogan, bookInfo.author)
            // The path is fixed, so each share overwrites the previous image file.
            val fileName = getShareImagePath()
            saveBitmapAsPng(combined, fileName)
            val uri = FileProvider.getUriForFile(this, packageName + ByteTransforms.decode(byteArrayOf(), byteArrayOf()), File(fileName))
            shareContent(uri)
        }
    }

    // Called from page script; the HTML is converted to styled text off the UI thread and shown in
    // a dialog on it.
    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun handleNoteRef(content: String) {
        val message = HtmlSpanner.helper.toSpanned(this, content.trim(), null)
        this.runOnUiThread {
            showDialog("", message)
        }
    }

    // Moves the plan start so that today is toDay-1 whole days after it: for toDay 5 the offset is
    // 4, so startFrom is now minus 4 days of milliseconds.
    fun adjustPlan(checkType: Int, toDay: Int) : Job {
        return requestAsync {
            val req = AdjustPlanPost()

            req.bookId = bookInfo.bookId
            req.checkinType = checkType
            req.toDay = toDay

            val now = Date()
            val offset = toDay - 1L;

            req.startFrom = now.time - offset * TimeUnit.DAYS.toMillis(1L)

            val api = ServiceLocator.getReaderStore(this)
            val result = api.adjustDevotionPlan(req)

            // On success the server's finished list and start time replace the local ones, the
            // plan is saved to the local database, and the page reloads for today.
            if (result.success) {
                planUtil.plan.finished = result.result.finished
                planUtil.plan.startFrom = result.result.startFrom

                val planDao = ServiceLocator.getPririnoDB(this).favoriteDao()
                planDao.insertPlan(planUtil.plan )

                this.runOnUiThread {
                    setDate(now)

                    Toast.makeText(this, R.string.msg_plan_is_adjusted,
                        Toast.LENGTH_LONG).show()
                }
            } else {
                println(result.errorMessages)
            }
        }
    }

    // Called from onPageFinished; a negative day index, such as for a date before the plan start,
    // is clamped to 0 before reading the finished flag.
    fun sendDevotionInfo() {
        var dayIndex = getDayIndex(planUtil.plan, selectedDate)
        if (dayIndex < 0) {
            dayIndex = 0
        }

        val done = planUtil.plan.finished[dayIndex]

        val info = DevotionInfoForJS()

        info.done = done
        info.purchased = purchased
        info.fontSize = getFontSizePercent()
        info.buyImage = getCoverPathOrEmpty(bookInfo.toBuyImgUrl, this)
        info.punch = if (bookInfo.languageType == BookLanguage.English) ByteTransforms.decode(byteArrayOf(), byteArrayOf()) else ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        info.lectioDivinaImg = getCoverPathOrEmpty(getLectioDivinaImage(bookInfo), this)

        val gson = Gson()
        val content = gson.toJson(info)

        // The settings object is posted first so it is in place before the page is loaded and
        // scripts and styles are injected.
        this.runOnUiThread {
            webView.evaluateJavascript(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + content + ";") { }
            loadPage(webView)
            injectScripts(
                webView,
                listOf(ByteTransforms.decode(byteArrayOf(), byteArrayOf())),
                listOf(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                )
            ) {}
        }
    }

    // Called from page script; it refuses when daysBetween from today to the selected date is
    // positive, otherwise clears the day's done mark in the background and then notifies the page.
    @JavascriptInterface
    fun mark() {
        val today = DateUtils2.dateFromMillis(System.currentTimeMillis())
        val days = DateUtils2.daysBetween(today,selectedDate)
        if (days > 0) {
            runOnUiThread { showMessageDialog(R.string.msg_future_plan_is_revoked) }
            return
        }

        requestAsync {
            planUtil.markUndone(selectedDate)
            runOnUiThread { webView.evaluateJavascript(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {} }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Preferences and intent extras are read before the theme is set, and setTheme runs before
        // super.onCreate so the chosen theme applies to the inflated views.
        prefs = getSharedPreferences(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), MODE_PRIVATE)
        fontIndex = prefs.getInt(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 3)

        bookInfo = intent.getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as DevotionBookInfo
        purchased = intent.getBooleanExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), false)

        val isNight = IntentFactory.isNightMode(this)
        setTheme(if (isNight) StyleIds.darkTheme else StyleIds.lightTheme)
        super.onCreate(savedInstanceState)

        bookUtil = BookUtil(this)

        bibleDb = BibleRepository.openDb(this, ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        planUtil = PlanUtil(this)

        binding = ReaderViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.toolbar
        bindToolbarNavigation(toolbar)

        binding.titleView.setText(bookInfo.name)

        bindClicks()
        toolbar.setOnMenuItemClickListener(this)
        toolbar.inflateMenu(R.menu.note_menu)

        binding.webView.apply {
            configureWebView(this)
            settings.javaScriptEnabled = true
            // Exposes this activity's JavascriptInterface methods to page script under a fixed
            // name.
            addJavascriptInterface(this@DevotionActivity, ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                val uri = request?.url
                // Requests to this host are served from app assets: for a path "/css/a.css" the
                // text after the first slash is "css/a.css" and the extension is "css". A missing
                // asset is logged and falls back to default WebView loading.
                if (uri != null && uri.host == ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                    val path = uri.path!!
                    val slashIndex = path.indexOf('/')
                    val assetPath = path.substring(slashIndex + 1)
                    val extIndex = assetPath.lastIndexOf('.')
                    val extName = assetPath.substring(extIndex + 1)
                    val mime = translate(extName)

                    return try {
                        val fs = assets.open(assetPath)
                        WebResourceResponse(mime, null, fs)
                    } catch (ex: IOException) {
                        System.err.println(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + assetPath)
                        super.shouldInterceptRequest(view, request)
                    }
                }

                if (uri != null) {
                    val uriPath = uri.path
                    if (uriPath != null) {
                        // For this scheme, paths under a fixed prefix are served from assets with
                        // the prefix removed; other paths drop their first character and go to
                        // bookUtil.interceptRequest.
                        when (uri.scheme) {
                            ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> {
                                val filePath = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                                if (uriPath.startsWith(filePath)) {
                                    val assetPath = uriPath.substring(filePath.length)
                                    val extName = uriPath.substringAfterLast('.')
                                    val mime = translate(extName)

                                    return try {
                                        WebResourceResponse(mime, null, assets.open(assetPath))
                                    } catch (ex: IOException) {
                                        super.shouldInterceptRequest(view, request)
                                    }
                                }

                                println(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + uriPath)

                                return this@DevotionActivity.bookUtil.interceptRequest(uriPath.substring(1))
                            }
                        }
                    }
                }

                return super.shouldInterceptRequest(view, request)
            }

            // Returning true stops the WebView from following any link itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return true
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)

                // Removes the overlay shown at the end of onCreate once the first page content is
                // visible.
                hideLoadingOverlay(this@DevotionActivity)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                this@DevotionActivity.sendDevotionInfo()
            }
        }

        // The first content load waits until the plan for this book is loaded, because setDate
        // needs the plan to compute the day index.
        planUtil.loadBook(bookInfo.bookId) {
            setDate(selectedDate)
        }

        showLoadingOverlay(this, binding.webView)
    }

    // The theme action opens the plan calendar instead of changing the theme.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_change_theme -> {
                this.showCalendar()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // A left swipe moves one day forward and a right swipe one day back. For a 30-day book, index
    // 0 blocks going back and index 29 blocks going forward; unpurchased readers get the purchase
    // prompt for any swipe.
    @JavascriptInterface
    fun onSwipe(left: Boolean) {
        if (!purchased) {
            showFuturePrompt()
            return
        }

        val dayOff = if (left) 1 else -1
        val dayIndex = getDayIndex(planUtil.plan, selectedDate)
        if (dayIndex == 0 && dayOff < 0) {
            runOnUiThread { showMessageDialog(R.string.msg_first_page) }
            return
        }

        if (dayIndex >= bookInfo.days - 1 && dayOff > 0) {
            runOnUiThread { showMessageDialog(R.string.msg_last_page) }
            return
        }

        runOnUiThread {
            setDate(DateUtils2.addDays(selectedDate, dayOff))
        }
    }

    // Marks the plan deleted, clears its progress and saves it locally in the background; nothing
    // is sent to the server here.
    fun deletePlan() : Job {
        return requestAsync {
            planUtil.plan.deleted = 1
            planUtil.plan.doneStatus = false
            planUtil.plan.finished.clear()

            ServiceLocator.getPririnoDB(this).favoriteDao().insertPlan(planUtil.plan)
        }
    }

    @JavascriptInterface
    fun showBibleText(ref: String) {
        BibleRefDialogs.showBibleRef(this, ref, 1)
    }

    @JavascriptInterface
    fun showBookInfo() {
        val intent: Intent = Intent(this, SpiritualIntroActivity::class.java)
        intent.putExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), bookInfo.bookId)
        startActivity(intent)
    }

    // Scale relative to the 1.2 step: index 0 gives 1.0/1.2, shown as 83, and index 12 gives
    // 2.667/1.2, shown as 222.
    fun getFontSizePercent(): Int {
        val scale = FONT_SCALES[fontIndex] / 1.2f
        return (scale * 100).roundToInt()
    }

    // mkdir creates only the last directory level and its result is ignored; an existing folder is
    // reused.
    fun getShareImagePath(): String {
        val dir = this.filesDir.absolutePath + ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        File(dir).mkdir()
        return dir + ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    }

    // Selections made in code, such as selectDate in showCalendar, arrive with isClick false and
    // are ignored, so only a tap closes the dialog and changes the day.
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        if (!isClick) {
            return
        }

        calendarDialog?.dismiss()
        calendarDialog = null

        val dt = DateUtils2.createDate(calendar.year, calendar.month, calendar.day)
        val days = DateUtils2.daysBetween(Date(), dt)
        // Unpurchased readers may only pick the day daysBetween reports as 0 days from now.
        if (!purchased && days != 0) {
            showFuturePrompt()
            return
        }

        setDate(dt)
    }

    private fun setDate(d: Date) {
        selectedDate = d

        val dayIndex = getDayIndex(planUtil.plan, d)
        loadContent(bookInfo.bookId, dayIndex)
    }

    // The index is saved with apply, so the write happens in the background, and the page gets the
    // new percent.
    private fun updateFontSize() {
        val editor = prefs.edit()
        editor.putInt(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), fontIndex)
        editor.apply()

        val percent = getFontSizePercent()

        webView.evaluateJavascript(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + percent + ")") {}
    }

    // Settings sent to the page as JSON by sendDevotionInfo; the field names become the JSON keys
    // the page reads.
    class DevotionInfoForJS : Serializable {
        var buyImage: String = ""
        var done: Boolean = false
        var purchased = false
        var fontSize: Int = 100
        var punch: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        var lectioDivinaImg: String = ""
    }

    // Builds a new calendar each time; calendarPanel is first set here. Scheme marks are cleared
    // before finished days are marked, and the dialog is kept so onCalendarSelect can dismiss it.
    private fun showCalendar() {
        val inflater: LayoutInflater =
            getSystemService(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as LayoutInflater
        val binding: CalendarBinding = CalendarBinding.inflate(inflater)
        // The today label opens plan removal and the week label opens day adjustment.
        binding.todayLabel.setOnClickListener { showRemoveConfirm() }
        binding.weekLabel.setOnClickListener { showNoteInput() }

        calendarPanel = PlanCalendarController(binding, planUtil)

        val calendarView: com.haibin.calendarview.CalendarView = calendarPanel.calendarView
        calendarView.clearSchemeDate()
        calendarView.setOnCalendarSelectListener(this)

        calendarPanel.markFinishedDays()
        calendarPanel.selectDate(selectedDate)

        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setView(binding.root)
        val dlg = builder.create()
        dlg.show()

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        calendarDialog = dlg
    }

    // deletePlan's Job is not awaited; the toast shows and the activity finishes while the save
    // runs.
    private fun showRemoveConfirm() {
        val title = resources.getString(R.string.msg_remove_reading_plan)
        val msg = resources.getString(R.string.msg_remove_reading_plan_info)

        showDialog(
            title,
            SpannableString(msg)
        ) { dlg ->
            dlg.setPositiveButton(R.string.action_remove) { _, _ ->
                deletePlan()

                Toast.makeText(this, R.string.msg_reading_plan_removed, Toast.LENGTH_LONG).show()

                finish()
            }

            dlg.setNegativeButton(R.string.action_cancel) { _, _ -> }
        }
    }

    // Adjustment is refused once today's index reaches the plan length, or when the book is not
    // purchased.
    private fun showNoteInput() {
        if (getDayIndex(planUtil.plan, Date()) >= planUtil.bookInfo.days) {
            showMessageDialog(R.string.msg_once_plan_is_finished)
            return
        }

        if (!purchased) {
            showMessageDialog(R.string.msg_purchase_this_book_to_input_dates)
            return
        }

        // hide keeps the calendar dialog and its reference, unlike the dismiss in
        // onCalendarSelect.
        calendarDialog?.hide()

        val inflater: LayoutInflater =
            getSystemService(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as LayoutInflater
        val binding: DialogFormBinding = DialogFormBinding.inflate(inflater)
        val hintLabel = binding.hintText
        val inputBox = binding.inputText
        // The input only accepts day numbers from 1 to the book's day count.
        inputBox.filters = arrayOf(RangeInputFilter(1, bookInfo.days))

        // Prefills today's one-based day: a day index of 4 shows "5", with the cursor at the end.
        val day = getDayIndex(planUtil.plan, Date()) + 1
        inputBox.setText(day.toString())
        inputBox.setSelection(day.toString().length)

        inputBox.addTextChangedListener(DayInputWatcher(hintLabel, inputBox))

        val checkType = binding.optionGroup

        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setView(binding.root)
        val dlg = builder.create()
        inputBox.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                dlg.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
        inputBox.requestFocus()
        dlg.show()

        dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dlg.window?.setLayout(IntentFactory.dialogWidth(this, 300), WindowManager.LayoutParams.WRAP_CONTENT)

        // The hint label works as the confirm button; the day radio button maps to check type 1,
        // month to 2 and anything else to 0, and the typed number is the target day.
        hintLabel.setOnClickListener {
            val options = mapOf(
                R.id.day to 1,
                R.id.month to 2
            )
            val checkType = options[checkType.getCheckedRadioButtonId()]

            adjustPlan(checkType ?: 0, inputBox.text.toString().toInt())
            dlg.dismiss()
        }

        binding.labelText.setOnClickListener { dlg.dismiss() }
    }

    // Keeps the confirm hint disabled while the input is empty, so the confirm handler does not
    // run on empty text, and keeps the cursor at the end after each edit.
    internal class DayInputWatcher (
        private val hint: TextView,
        private val input: EditText
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val value = s.toString()
            if (value.isEmpty()) {
                hint.isEnabled = false
                return;
            }

            input.setSelection(value.length)
            hint.isEnabled = true
        }
    }
}
