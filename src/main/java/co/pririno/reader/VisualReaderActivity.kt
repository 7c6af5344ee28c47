/*
 * Hosts the reader screen and switches it between the book view and the contents, annotation and
 * search fragments, all placed in one fragment container. currentScreen names the visible fragment
 * by its tag. The back handler, the insets listener and the guide scheduling all branch on
 * currentScreen. setChromeVisible shows or hides the toolbar, bottom panel and system bars
 * together. applyTheme keeps themeMode, the activity theme and every panel's colours in step.
 * onCreate must pick the theme before setContentView, then adds or recovers the fragment tagged
 * "reader" that the other methods use.
 */
package co.pririno.reader

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import co.pririno.model.BookInfoSecurity
import co.pririno.model.HighlightSync
import com.iflytek.cloud.Setting
import com.iflytek.cloud.SpeechUtility
import databinding.VisualReaderBinding
import life.tti.readerui.activity.DialogHelper
import org.greenrobot.eventbus.EventBus
import events.AddToShelfEvent
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.runBlocking
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.presentation
import org.readium.r2.shared.publication.services.locateProgression
import org.readium.r2.shared.util.mediatype.MediaType
import app.pririno.reader.getChapterTitle
import app.pririno.reader.notifyLayoutChanged
import app.text.SecurityChecks

class VisualReaderActivity : PririnoBaseActivity() {

    /**
     * Read from the ReaderViewModel in onCreate. It is used for the table of contents, the
     * progress titles and the layout checks.
     */
    private lateinit var publication: Publication
    lateinit var binding: VisualReaderBinding
    lateinit var toolbar: ReaderToolbar
    lateinit var bottomPanel: BottomPanel
    lateinit var searchToolbar: SearchBarController
    lateinit var audioPanel: ReaderAudioControls
    /**
     * Non-null only while the guide overlay is attached to binding.root. completeReaderGuide and
     * onDestroy detach it and clear it.
     */
    private var guideOverlay: ReaderGuideOverlay? = null
    /**
     * Set once and never reset, so each activity instance posts the guide at most one time, even
     * if the later checks stop it from showing.
     */
    private var guideScheduled = false

    private val guideController: ReaderGuideController by lazy {
        ReaderGuideController(this)
    }

    val readerViewModel: ReaderViewModel by viewModels()

    lateinit var readerFragment: BaseReaderFragment
    /**
     * This index selects from themeResIds (0 light, 1 sepia, 2 dark). isDarkTheme compares it with
     * 2.
     */
    private var themeMode: Int = 0
    /**
     * Holds "reader", "toc", "annotation" or "search". These match the fragment tags, so the
     * insets listener can find the visible fragment's view by this value.
     */
    private var currentScreen: String = ""
    private var textScale: Int = DEFAULT_TEXT_SCALE
    /**
     * A new ThemeColors is built from the activity theme on each read, so it reflects the latest
     * setTheme call in applyTheme.
     */
    val currentTheme: ThemeColors
        get() = ThemeColors(resources, theme)

    private val themeResIds = listOf(
        R.style.Theme_Reader_Light,
        R.style.Theme_Reader_Sepia,
        R.style.Theme_Reader_Dark
    )

    fun initSpeech() {
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID")
        Setting.setShowLog(false)
    }

    private fun showSystemBars() {
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Sets the fields on the object that readerFragment.book returns and stores it on the shelf.
     * Once saved, addedTime is no longer negative, so handlePreviewExit stops treating the book as
     * a preview.
     */
    private fun savePreviewBook() {
        val book = readerFragment.book.apply {
            sourceType = "preview"
            addedTime = System.currentTimeMillis()
        }
        BookInfoSecurity.fillSecurityFields(book)
        readerViewModel.addToShelf(book)
    }

    /**
     * Runs when a contents or annotation fragment posts a LocatorArgs result. popBackStack removes
     * that fragment, since both are added with addToBackStack. The audio panel is shown only when
     * the target href differs from the current resource.
     */
    private fun openLocator(locator: Locator) {
        val epubFragment = readerFragment as? EpubReaderFragment
        if (epubFragment?.navigator?.currentLocator?.value?.href != locator.href) {
            epubFragment?.setAudioPanelVisible(true)
        }
        readerFragment.navigateTo(locator, true)
        supportFragmentManager.popBackStack()
        currentScreen = "reader"

        resetToReaderMode()
    }

    fun resetToReaderMode() {
        setChromeVisible(false)
        toolbar.setTitle("")
    }

    /**
     * Runs after each chrome change and theme change, so the bar colours always follow the active
     * theme.
     */
    private fun updateSystemBarStyle() {
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = currentTheme.windowColor
        window.navigationBarColor = currentTheme.windowColor
        // Light appearance means dark icons on a light bar, so only the dark theme gets light icons.
        val lightIcons = !isDarkTheme()
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller?.isAppearanceLightStatusBars = lightIcons
        controller?.isAppearanceLightNavigationBars = lightIcons
    }

    /**
     * Checks again after the 300 ms delay, because within that time the activity may finish, the
     * guide may be completed, or the user may leave the reader screen.
     */
    private fun showReaderGuide() {
        if (isFinishing || isDestroyed || !guideController.shouldShowGuide()) return
        if (currentScreen != "reader") return

        val overlay = ReaderGuideOverlay(this).also {
            guideOverlay = it
            it.onSkip = ::completeReaderGuide
            // The settings step needs the toolbar's settings view. The chrome is shown first, and
            // post lets that visibility change be handled before the view is looked up.
            it.onFirstPageNext = {
                setChromeVisible(true)
                it.post {
                    val settingsView = findViewById<View>(R.id.user_settings)
                    it.showSettingsStep(
                        settingsView,
                        listOf(
                            binding.bottomPanel.prevButton,
                            binding.bottomPanel.rewindButton,
                            binding.bottomPanel.closeButton
                        )
                    )
                }
            }
            it.onFinish = {
                setChromeVisible(false)
                completeReaderGuide()
            }
        }
        // The overlay fills the root layout and is drawn above the reader content.
        binding.root.addView(
            overlay,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }

    private fun completeReaderGuide() {
        guideController.markCompleted()
        guideOverlay?.let { binding.root.removeView(it) }
        guideOverlay = null
    }

    /**
     * Hides the system bars and lets the content draw behind them. It also hides both bar
     * containers, which setChromeVisible(true) makes visible again.
     */
    private fun enterImmersiveMode() {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.systemBarsBehavior = 1
        controller.hide(WindowInsetsCompat.Type.systemBars())
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding.actionBarContainer.visibility = View.GONE
        binding.bottomBarContainer.visibility = View.GONE
    }

    fun onLocatorUpdated(locator: Locator) {
        bottomPanel.updateFromLocator(locator)
        val progress = locator.locations.totalProgression
        println("prog:$progress")
        (readerFragment as? EpubReaderFragment)?.setAudioPanelVisible(false)
        scheduleReaderGuideIfNeeded()
    }

    /**
     * Runs from each locator update, but returns quickly after the first time because of
     * guideScheduled.
     */
    private fun scheduleReaderGuideIfNeeded() {
        if (guideScheduled || !guideController.shouldShowGuide()) {
            return
        }
        if (currentScreen != "reader") {
            return
        }
        guideScheduled = true
        binding.root.postDelayed({ showReaderGuide() }, 300)
    }

    /**
     * The fragment is added to the back stack, so a back press pops it and the hidden reader
     * fragment returns. The tag "annotation" matches currentScreen for the insets listener.
     */
    fun showAnnotations() {
        bottomPanel.setVisibility(View.GONE)
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, AnnotationFragment::class.java, Bundle(), "annotation")
            hide(readerFragment)
            addToBackStack(null)
            commit()
        }
        currentScreen = "annotation"
    }

    fun openNoteEditor(mark: HighlightSync) {
        val themeRes = themeResIds[themeMode]
        val fragment = readerFragment as EpubReaderFragment
        var brightnessPercent = fragment.userSettings.preferencesEditor.brightness.value
        // The reader brightness is divided by 100, so 50 becomes 0.5f. A null brightness (follow
        // the system) is passed as -100, which gives -1f.
        startActivity(NoteEditorActivity.createIntent(this, mark, themeRes, brightnessPercent.let { it ?: -100 } / 100f))
    }

    /**
     * The search fragment is reused by tag when it exists, so earlier results are kept. It is not
     * added to the back stack, so onBackPressed closes it through openSearchResult(null, ...).
     */
    fun showSearch() {
        setChromeVisible(true)
        bottomPanel.setVisibility(View.GONE)
        searchToolbar.hide()

        val actionBar = supportActionBar
        actionBar?.hide()

        val fragment = supportFragmentManager.findFragmentByTag("search")
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragment_container, SearchFragment::class.java, Bundle(), "search")
        }
        transaction.hide(readerFragment)
        binding.contentContainer.requestApplyInsets()
        transaction.commit()
        currentScreen = "search"
    }

    /**
     * The !! throws if the toolbar has no settings item view yet. Nothing happens unless the
     * reader fragment is an EpubReaderFragment.
     */
    fun showReaderSettings() {
        val fragment = readerFragment as? EpubReaderFragment
        fragment?.userSettings?.show(findViewById<View>(R.id.user_settings)!!)
    }

    /**
     * The toolbar title set here is cleared by resetToReaderMode when the user returns to the
     * reader.
     */
    fun showToc() {
        bottomPanel.setVisibility(View.GONE)
        supportFragmentManager.beginTransaction().apply {
            val frag = ContentsFragment.create(publication)
            add(R.id.fragment_container, frag, "toc")
            hide(readerFragment)
            addToBackStack(null)
            commit()
        }
        toolbar.setTitleRes(R.string.toc_title)
        currentScreen = "toc"
    }

    /**
     * A read-only view of themeMode.
     */
    val mode: Int get() = themeMode

    /** The colours of the reader theme at [index] of themeResIds (0 light, 1 sepia, 2 dark). */
    fun themeColorsAt(index: Int): ThemeColors {
        // A separate Theme is built, so the activity's own theme is not changed. An index outside
        // 0..2 throws from the list lookup.
        val t = resources.newTheme()
        t.applyStyle(themeResIds[index], true)
        return ThemeColors(resources, t)
    }

    /** Where the book is read; read-aloud voices are restricted in [ReadingMode.RESTRICTED]. */
    enum class ReadingMode {
        NORMAL, RESTRICTED;

        companion object {
            fun restrictedMode(): ReadingMode = RESTRICTED
        }
    }

    var readingMode: ReadingMode = ReadingMode.NORMAL

    /** Whether the book is being read aloud. */
    var ttsActive: Boolean = false
        private set

    /**
     * The public way to change ttsActive, whose setter is private.
     */
    fun setTtsActive(active: Boolean) {
        ttsActive = active
    }

    /**
     * Returns true when it has taken over the back press, and onBackPressed then returns early. A
     * book with a negative addedTime and a positive previewBookId counts as an unsaved preview.
     * One dialog callback saves it to the shelf and posts AddToShelfEvent. The other deletes its
     * file at the path read before the dialog opened. Both callbacks then finish, and finish saves
     * the book through the repository.
     */
    fun handlePreviewExit(): Boolean {
        val book = readerFragment.book
        if (book.addedTime < 0 && book.previewBookId > 0) {
            val bookPath = book.fullPath(this)
            DialogHelper.showConfirmDialog(
                this,
                R.string.preview_exit_confirm,
                R.string.preview_exit_message,
                R.string.preview_continue_browse,
                {
                    savePreviewBook()
                    EventBus.getDefault().post(AddToShelfEvent())
                    finish()
                },
                {
                    File(bookPath).delete()
                    finish()
                }
            )
            return true
        }
        return false
    }

    /**
     * themeMode is set first, so the isDarkTheme calls below and updateSystemBarStyle already see
     * the new mode. audioPanel is only initialised for the EPUB reader, which is why the
     * isInitialized check is needed. The search fragment is themed only if it has already been
     * created.
     */
    fun applyTheme(mode: Int): ThemeColors {
        themeMode = mode
        setTheme(themeResIds[mode])
        val theme = ThemeColors(resources, theme)
        binding.root.setBackgroundColor(theme.tintColor)
        bottomPanel.applyTheme(theme, isDarkTheme())
        toolbar.applyTheme(theme)
        if (::audioPanel.isInitialized) {
            audioPanel.applyTheme(theme, isDarkTheme())
        }
        updateSystemBarStyle()
        val searchFrag = supportFragmentManager.findFragmentByTag("search") as? SearchFragment
        searchFrag?.applyTheme(theme)
        return theme
    }

    fun hideProgressTitle() {
        binding.titleForProgress.visibility = View.GONE
    }

    /**
     * The percentage is turned into a fraction, for example 37 becomes 0.37, and passed to
     * locateProgression. runBlocking holds the calling thread until the chapter title is resolved.
     * If no locator is found, the view is still made visible but keeps its old text.
     */
    fun updateProgressTitle(progression: Int) {
        val tv = binding.titleForProgress
        tv.visibility = android.view.View.VISIBLE
        runBlocking {
            val locator = publication.locateProgression(progression / 100.0) ?: return@runBlocking
            tv.text = publication.getChapterTitle(locator)
        }
    }

    fun displayScale(): Int = textScale

    fun isDarkTheme(): Boolean = themeMode == 2

    /**
     * A null locator simply returns to the reader. With a result, the jump flag is set before
     * navigating, and the search toolbar is refreshed and shown so the user can move between
     * results. currentScreen is set to "reader" before commit, so the insets request then clears
     * the content padding.
     */
    fun openSearchResult(locator: Locator?, searchFragment: SearchFragment) {
        if (locator != null) {
            val epubFragment = readerFragment as EpubReaderFragment
            epubFragment.navigatorFragment.setJumpPending(true)
            readerFragment.navigateTo(locator, true)
            searchToolbar.refreshButtons()
            searchToolbar.show()
        }
        supportFragmentManager.beginTransaction().apply {
            hide(searchFragment)
            show(readerFragment)
            currentScreen = "reader"
            setChromeVisible(false)
            binding.contentContainer.requestApplyInsets()
            commit()
        }
    }

    /**
     * Both branches end with updateSystemBarStyle, because showing or hiding the bars resets their
     * look. The hide branch goes through enterImmersiveMode, which also hides both bar containers.
     */
    fun setChromeVisible(visible: Boolean) {
        if (visible) {
            showSystemBars()
            bottomPanel.setVisibility(View.VISIBLE)
            readerFragment.onChromeShown()
            val actionBar = supportActionBar
            actionBar?.show()
            binding.actionBarContainer.visibility = View.VISIBLE
            binding.bottomBarContainer.visibility = View.VISIBLE
            toolbar.binding.root.visibility = View.VISIBLE
        } else {
            enterImmersiveMode()
            bottomPanel.setVisibility(View.GONE)
            val actionBar = supportActionBar
            actionBar?.hide()
            toolbar.binding.root.visibility = View.GONE
        }
        updateSystemBarStyle()
    }

    // ═══════════════════════════════
    //  内边距管理（使用 ViewGroup.setPadding）
    // ═══════════════════════════════

    private fun setupInsetsListener() {
        // Returning CONSUMED stops the insets from reaching child views, so this listener alone
        // decides every inset padding. The outer container always avoids the system bars. The
        // content container is padded only while the reader is on screen.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 外层容器：四边都避开
            binding.readerContainer.setPadding(
                systemBars.left, systemBars.top,
                systemBars.right, systemBars.bottom
            )

            // 阅读页内容区不留内边距，其他页面由当前 fragment 的视图避开系统栏
            if (currentScreen == "reader") {
                binding.contentContainer.setPadding(0, 0, 0, 0)
            } else {
                supportFragmentManager.findFragmentByTag(currentScreen)?.view?.setPadding(
                    systemBars.left, systemBars.top,
                    systemBars.right, systemBars.bottom
                )
            }

            WindowInsetsCompat.CONSUMED
        }

        // 回退栈变化后重新应用 insets
        supportFragmentManager.addOnBackStackChangedListener { requestInsetsReapply() }
    }

    fun requestInsetsReapply() {
        // requireView throws if the reader fragment has no view yet.
        readerFragment.requireView().requestApplyInsets()
        binding.contentContainer.requestApplyInsets()
    }

    /**
     * Only densities that are multiples of 10 are handled. multiple is the smallest power of two
     * that makes densityDpi * multiple divisible by 160. For example, 440 dpi gives 4, since 1760
     * / 160 = 11. A 1080-pixel portrait width becomes 392 dp, stays 392 after rounding down to a
     * multiple of 4, and converts back to 1078 px. The integer steps can trim a few pixels.
     */
    private fun updatePageWidth(newConfig: Configuration) {
        val displayMetrics = resources.displayMetrics
        val densityDpi = displayMetrics.densityDpi
        if (densityDpi % 10 != 0) {
            return
        }
        var multiple = 1
        while ((densityDpi * multiple) % 160 != 0) {
            multiple *= 2
        }
        val width = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        } else {
            min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
        // 按 dp 计算宽度，向下取整到 multiple 的整数倍后再换算回像素
        val pageWidth = width * 160 / densityDpi / multiple * multiple * densityDpi / 160
        val contentLayoutParams = FrameLayout.LayoutParams(pageWidth, FrameLayout.LayoutParams.MATCH_PARENT)
        binding.contentContainer.layoutParams = contentLayoutParams
    }

    /**
     * Toggles the chrome based on whether the action bar is showing. The !! relies on the support
     * action bar set in onCreate.
     */
    fun updateActionBarState() {
        val actionBar = supportActionBar!!
        if (actionBar.isShowing) {
            setChromeVisible(false)
        } else {
            setChromeVisible(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the speech SDK is set up before any fragment restore
        // can use it.
        initSpeech() // 初始化讯飞语音合成SDK
        super.onCreate(savedInstanceState)
        // This gets the same ReaderViewModel instance as readerViewModel, made by the factory
        // overridden below.
        publication = ViewModelProvider(this).get(ReaderViewModel::class.java).publication
        if (publication.metadata.presentation.layout == EpubLayout.FIXED) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        // 读取该书保存的主题（Readium 的 Theme enum）
        val fragment = getReaderApp().readerRepository.find(readerViewModel.book.localFileName)
        // Whether the stored fragment is an EpubReaderFragment2 also decides later whether
        // audioPanel is created.
        val isEpubFragment = fragment is EpubReaderFragment2
        val readiumTheme = (fragment as? EpubReaderFragment2)?.theme ?: Theme.LIGHT
        // The position in ReaderSettingsPopup.themes is used directly as the index into
        // themeResIds, so both lists must keep the same order.
        themeMode = ReaderSettingsPopup.themes.indexOf(readiumTheme)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 设置主题（必须在 setContentView 之前）
        setTheme(themeResIds[themeMode])

        SecurityChecks.finishIfEmulator(this)
        SecurityChecks.finishIfBadSignature(this)
        SecurityChecks.finishIfHooked(this)
        binding = VisualReaderBinding.inflate(layoutInflater)

        val configuration = resources.configuration
        // updatePageWidth sets layout params on the inflated content container, so it can run
        // before setContentView.
        updatePageWidth(configuration)
        updateSystemBarStyle()

        setContentView(binding.root)

        // 工具栏
        setSupportActionBar(binding.topBar.toolbar)
        toolbar = ReaderToolbar(binding.topBar)
        toolbar.applyTheme(currentTheme)

        var actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        bottomPanel = BottomPanel(binding.bottomPanel, this)
        actionBar = supportActionBar
        actionBar?.title = ""

        // A first language of "en" or one starting with "en-" (such as "en-GB") selects the
        // English scale. An empty language list falls back to "", which keeps the default.
        val language = publication.metadata.languages.firstOrNull() ?: ""
        if (language == "en" || language.startsWith("en-")) {
            textScale = ENGLISH_TEXT_SCALE
        }
        if (savedInstanceState != null) {
           // 系统销毁后恢复：fragment已由系统恢复，不重复创建
        } else {
            if (publication.conformsTo(Publication.Profile.EPUB)) {
                readerFragment = EpubReaderFragment.newInstance()
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, readerFragment, "reader")
                    commitNow()
                }
            } else {
                // Any publication that is not EPUB must have only PDF items in its reading order.
                // Otherwise require throws an IllegalArgumentException.
                require(publication.readingOrder.all { it.mediaType == MediaType.PDF }) {
                    "Cannot render publication"
                }
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, PdfReaderFragment::class.java, Bundle(), "reader")
                    commitNow()
                }
            }
        }

        // The reader fragment is found by tag in both cases, including after a restore when it was
        // not added again. The cast throws if no fragment is tagged "reader".
        readerFragment = supportFragmentManager.findFragmentByTag("reader") as BaseReaderFragment
        currentScreen = "reader"
        searchToolbar = SearchBarController(this, binding.searchToolbar)

        // 音频面板初始化
        if (isEpubFragment) {
            audioPanel = ReaderAudioControls(binding.audioPanel, readerFragment as EpubReaderFragment)
        }
        binding.root.setBackgroundColor(currentTheme.tintColor)

        // Fragments that choose a location send it under LocatorArgs.requestKey, and openLocator
        // handles it.
        supportFragmentManager.setFragmentResultListener(LocatorArgs.requestKey, this) { _, bundle ->
            val locator = LocatorArgs.fromBundle(bundle).destination
            openLocator(locator)
        }

        // The short-edges cutout mode lets content extend into display cutouts on API 28 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        setupInsetsListener()
    }

    /**
     * The guide overlay is detached before super.onDestroy. The ThemeSettings reset runs after it
     * and only when dark mode is on.
     */
    override fun onDestroy() {
        guideOverlay?.let { binding.root.removeView(it) }
        guideOverlay = null
        super.onDestroy()
        if (ThemeSettings.isDarkMode) {
            ThemeSettings.applySavedMode(this)
            ThemeSettings.setDarkMode(false)
        }
    }

    /**
     * Home acts as back, so the preview and sub-screen handling in onBackPressed also applies to
     * the toolbar's up button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (item.itemId == R.id.user_settings) {
            showReaderSettings()
            return true
        }
        if (item.itemId == R.id.search) {
            showSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * From toc or annotation, super pops the back stack entry after the reader mode is restored.
     * Search is never on the back stack, so it returns without calling super. On the reader
     * screen, super finishes the activity unless a preview dialog has taken over.
     */
    override fun onBackPressed() {
        when (currentScreen) {
            "reader" -> {
                if (handlePreviewExit()) return
            }
            "toc",
            "annotation" -> {
                resetToReaderMode()
                currentScreen = "reader"
            }
            "search" -> {
                val searchFragment = supportFragmentManager.findFragmentByTag("search") as SearchFragment
                openSearchResult(null, searchFragment)
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Recalculates the page width for the new orientation. Fixed layouts refresh through the
     * navigator, which must be an EpubNavigatorFragment or the cast throws. Reflowable EPUBs call
     * notifyLayoutChanged inside fragment.run, which puts the fragment in scope as receiver.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super<PririnoBaseActivity>.onConfigurationChanged(newConfig)
        updatePageWidth(newConfig)
        val fragment = readerFragment as? EpubReaderFragment
        val presentation = publication.metadata.presentation
        when (presentation.layout == EpubLayout.FIXED) {
            true -> (readerFragment.navigator as EpubNavigatorFragment).refreshLayout()
            false -> fragment?.navigatorFragment?.let { fragment.run { it.notifyLayoutChanged() } }
        }
    }

    override fun finish() {
        // The result and the save happen on every finish path, including the preview dialog
        // callbacks.
        setResult(RESULT_OK, intent)
        getReaderApp().readerRepository.save(readerFragment.book)
        super.finish()
    }

    /**
     * Annotations are reloaded each time the activity resumes, for example after returning from
     * NoteEditorActivity. The chrome is hidden only when the reader screen is showing.
     */
    override fun onResume() {
        if (currentScreen == "reader") {
            setChromeVisible(false)
        }
        val fragment = readerFragment as? EpubReaderFragment
        fragment?.reloadAnnotations(false)
        super.onResume()
    }

    /**
     * Both the viewModels() delegate and ViewModelProvider(this) use this factory, which is built
     * from arguments read off the activity by VisualReaderContract.fromActivity.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val application = application as ReaderApp
            val args = VisualReaderContract.fromActivity(this)
            return ReaderViewModel.createFactory(application, args)
        }

    companion object {
        /**
         * textScale starts at DEFAULT_TEXT_SCALE and is switched to ENGLISH_TEXT_SCALE in onCreate
         * for English publications.
         */
        val DEFAULT_TEXT_SCALE = 101
        val ENGLISH_TEXT_SCALE = 100
    }
}
