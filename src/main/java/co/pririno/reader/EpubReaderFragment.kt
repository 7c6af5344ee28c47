/*
 * Hosts a Readium EPUB navigator as a child fragment and connects it to the reader's view model,
 * text-to-speech controls, highlights, bookmarks and a copy/share quota. onCreate finds the
 * publication and installs a fragment factory built from the book's stored locator and
 * preferences, onCreateView adds or recovers the navigator under the tag "epub_navigator", and
 * onViewCreated binds preferences, tap handling and reader settings to it. Annotations are
 * collected from the view model per resource URL and pushed into each page as JSON, while new
 * highlights and bookmarks are saved through the view model and drawn with JavaScript calls on the
 * page's pririno object. The bookmark menu item's checked state follows what the page reports and
 * decides whether a tap on it reads the visible bookmarks or adds one.
 */
package co.pririno.reader

import app.pririno.reader.evaluateJavascript
import app.pririno.reader.getChapterTitle
import app.pririno.reader.hasBookmark
import app.pririno.reader.indexOfLocator
import app.pririno.reader.loadMarks
import app.pririno.reader.resourceUrl
import app.pririno.reader.resourceUrls
import app.pririno.reader.setFontFamily
import life.tti.readerui.activity.DialogHelper
import util.show

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import co.pririno.model.HighlightSync
import co.pririno.reader.preferences.UserPreferencesViewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParser

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.json.JSONObject
import org.readium.r2.navigator.Navigator
import org.readium.r2.navigator.TextAction
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.epub.EpubSettings
import org.readium.r2.navigator.input.InputListener
import org.readium.r2.navigator.input.TapEvent
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.AbsoluteUrl

/**
 * Serves as its own coroutine scope on the main dispatcher, as the navigator's listener, and as
 * the selection action-mode callback.
 */
class EpubReaderFragment : BaseReaderFragment(), CoroutineScope, EpubNavigatorFragment.Listener, ActionMode.Callback {

    /**
     * Set in onCreate only when the publication is found, and navigatorFragment is set in
     * onCreateView, so neither may be read before those run.
     */
    lateinit var publication: Publication
    lateinit var navigatorFragment: EpubNavigatorFragment

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Only setTtsPanelVisible reads this, through a safe call, so a null value just skips the
     * highlight toggle.
     */
    var toolbarController: TtsEngine? = null
    /**
     * Assigned in onViewCreated, so applyHighlightColor called earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userSettings: ReaderSettingsPopup

    lateinit var ttsPanel: ReaderAudioControls
    lateinit var ttsImpl: TtsHelper
    var suppressSync = false
    /**
     * Assigned in onCreateOptionsMenu, and updateBookmarkIcon writes to it first, so bookmark
     * callbacks need the menu to exist.
     */
    lateinit var miBookmark: MenuItem

    /**
     * Loaded from the last stored highlight color in onViewCreated, 0 when none, and used by
     * addHighlightOnUi.
     */
    private var highlightColor: Int = 0

    private var audioPanelRoot: View? = null

    /**
     * One-shot flag, so only the first qualifying copy from this fragment instance gets the
     * attribution.
     */
    private var shouldAddTitle = true

    /**
     * One collecting job per resource URL, so reloading a resource replaces its collector rather
     * than adding another.
     */
    private val annotationJobs = mutableMapOf<AbsoluteUrl, Job>()

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = requireActivity()
        val viewModel = ViewModelProvider(activity)[ReaderViewModel::class.java]
        this.viewModel = viewModel
        val ctx = requireContext()
        val pub = ctx.findPublication(viewModel.book)
        // When no publication is found, a non-fatal exception is recorded with the book keys,
        // super.onCreate still runs as Android requires, the activity finishes, and the method
        // returns before the lateinit fields are set.
        if (pub == null) {
            val crashlytic = FirebaseCrashlytics.getInstance()
            crashlytic.setCustomKey("book_name", viewModel.book.name)
            crashlytic.setCustomKey("book_id", viewModel.book.bookId)
            crashlytic.setCustomKey("user_email", this.viewModel.email)
            crashlytic.recordException(IllegalStateException("Publication is null"))
            super.onCreate(savedInstanceState)
            this.activity?.finish()
            return
        }
        this.publication = pub
        // initData must be an EpubReaderFragment2 here, or the cast throws ClassCastException.
        val d = viewModel.initData as EpubReaderFragment2

        val navigatorFactory = d.navigatorFactory

        val listener = ReaderTextActionListener(this)
        val config = EpubNavigatorFragment.Configuration()

        // This fragment's onCreateActionMode empties the selection menu.
        config.setSelectionActionModeCallback(this)
        config.setBridge(listener)
        config.setBookId(viewModel.book.bookId)
        config.setPreviewBookId(viewModel.book.previewBookId)
        config.setFinished(viewModel.book.isFinished)
        config.x(true)

        // Apply the stored font family.
        config.setFontFamily(d.preferencesManager.preferences.value.fontFamilyName())

        // The navigator fragment is created from the last read location of the book.
        childFragmentManager.fragmentFactory = navigatorFactory.createFragmentFactory(
            initialLocator = viewModel.book.locator,
            initialPreferences = d.preferencesManager.preferences.value,
            listener = this@EpubReaderFragment,
            configuration = config
        )

        // TtsHelper gets this fragment.
        ttsImpl = TtsHelper(this)

        // super.onCreate runs last so the fragment factory is already installed when restored
        // child fragments, including the navigator, are re-created.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Made checkable because onOptionsItemSelected branches on its checked state.
        miBookmark = menu.findItem(R.id.bookmark)
        miBookmark.isCheckable = true

        // Tint the menu with the theme colors.
        val theme = requireActivity().theme
        // Icons take the primary text color, and checked items the switch track color.
        val themeColors = ThemeColors(resources, theme)
        val textColor = themeColors.primaryTextColorList.defaultColor
        val switchCheckedColor = themeColors.switchTrackOnColor
        ReaderToolbar.tintMenuIcons(menu, textColor, switchCheckedColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // If the Activity is re-created, the fragment is already there
        if (savedInstanceState == null) {
            // commitNow adds the navigator at once so findFragmentByTag just below can find it; on
            // recreation the restored instance is reused instead of adding a second one.
            childFragmentManager.commitNow {
                add(
                    R.id.frameEpubReader,
                    EpubNavigatorFragment::class.java,
                    Bundle(),
                    "epub_navigator"
                )
            }
        }

        // Retrieve the navigator fragment (regardless of restored or new)
        navigator = childFragmentManager
            .findFragmentByTag("epub_navigator") as Navigator
        // navigator and navigatorFragment point at the same instance, and the cast fails if the
        // tagged fragment is any other Navigator.
        navigatorFragment = navigator as EpubNavigatorFragment

        // The host must be a VisualReaderActivity, whose binding supplies the audio panel and TTS
        // button.
        val activity = requireActivity() as VisualReaderActivity
        val audioPanel = activity.binding.audioPanel
        // The TTS button shows the audio panel before asking the helper to start speaking.
        activity.binding.btnTts.setOnClickListener {
            show(audioPanel.root)
            ttsImpl.tryStartTts()
        }
        ttsPanel = ReaderAudioControls(activity.binding.audioPanel, this)
        // This is the activity's audioBar, toggled by setAudioPanelVisible; TTS panel visibility
        // goes through ttsPanel.binding instead.
        audioPanelRoot = activity.binding.audioBar
        return root
    }

    /**
     * Both INVISIBLE and GONE read as false.
     */
    val isTtsPanelVisible: Boolean
        get() = ttsPanel.binding.root.visibility == View.VISIBLE

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again, annotations are re-collected for every resource URL, not only the
        // current one.
        if (!hidden) reloadAnnotations(true)
    }

    /**
     * Any item click ends the mode and clears the navigator's selection, and true marks the click
     * handled.
     */
    override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
        mode.finish()
        navigatorFragment.clearSelection()
        return true
    }

    /**
     * Clearing the menu and returning true still starts the mode, but with no items.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.clear()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {}

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    /**
     * Opens the link in whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when none does.
     */
    override fun onExternalLinkActivated(url: AbsoluteUrl) {
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url.toString())))
    }

    /**
     * The bookmark icon is synced only once the navigator reports ready.
     */
    override fun onNavigatorReady() {
        refreshBookmarkState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The checked bookmark item reads visible bookmarks, which unchecks it; the unchecked item
        // adds a bookmark, which checks it.
        return if (item.itemId == R.id.bookmarkList) {
            val a = requireActivity() as VisualReaderActivity
            a.showAnnotations()
            true
        } else if (item.itemId == R.id.bookmark) {
            if (item.isChecked) {
                loadBookmarks()
            } else {
                addBookmark()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun refreshBookmarkState() {
        // The result of hasBookmark goes straight to the icon.
        runWithNavigator { hasBookmark -> updateBookmarkIcon(hasBookmark) }
    }

    fun loadAnnotations(url: AbsoluteUrl) {
        // Drops the first path segment: "/pub/OEBPS/ch1.xhtml" has its second slash at index 4,
        // giving "/OEBPS/ch1.xhtml"; a path with no second slash makes indexOf return -1 and
        // substring throw.
        val path = url.path!!
        val href = path.substring(path.indexOf('/', 1))

        annotationJobs[url]?.cancel()
        // Each emission is serialized with Gson and loaded into the page, and collection stops
        // when the view's lifecycle ends.
        annotationJobs[url] = viewModel.observeAnnotations(href)
            .onEach { annotations ->
                val json = Gson().toJson(annotations)
                navigatorFragment.loadMarks(url, json)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * True covers every loaded resource URL; false covers only the current one, and nothing when
     * it is null.
     */
    fun reloadAnnotations(allWebView: Boolean) {
        if (allWebView) {
            for (url in navigatorFragment.resourceUrls) {
                loadAnnotations(url)
            }
        } else {
            navigatorFragment.resourceUrl?.let { loadAnnotations(it) }
        }
    }

    fun syncHighlightToWebView(highlight: HighlightSync) {
        // The highlight is embedded as a JSON literal in the JavaScript call.
        val highlightStr = Gson().toJson(highlight)
        // Posted to the UI thread so callers on other threads can use this method.
        runOnUiThread {
            navigatorFragment.evaluateJavascript("pririno.createMark($highlightStr)") {}
        }
    }

    /**
     * Does nothing when the fragment is detached, and runs at once when already on the UI thread.
     */
    fun runOnUiThread(action: () -> Unit) {
        activity?.runOnUiThread { action() }
    }

    fun showHighlightDetails(highlightId: String) {
        val a = requireActivity() as VisualReaderActivity
        // The note editor opens from the lookup callback with the found highlight.
        viewModel.findHighlight(highlightId) { a.openNoteEditor(it!!) }
    }

    fun setTtsPanelVisible(value: Boolean) {
        val root = ttsPanel.binding.root

        // GONE, not INVISIBLE, so the hidden panel takes no layout space.
        if (value) {
            root.visibility = View.VISIBLE
        } else {
            root.visibility = View.GONE
        }
        toolbarController?.setHighlightEnabled(value)
    }

    fun setAudioPanelVisible(show: Boolean) {
        // audioPanelRoot is set in onCreateView, so calling this earlier throws.
        audioPanelRoot!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Stores the chosen color and saves a highlight of that color for the locator.
     */
    fun applyHighlightColor(color: Int, loc: Locator) {
        // The color is set after createHighlightSync, which gives type 0 the color 0, and the
        // highlight is saved before it is drawn.
        userSettings.setLastHighlightColor(color)
        val highlight = createHighlightSync(0, "", loc)
        highlight.color = color
        viewModel.saveAnnotation(highlight)
        syncHighlightToWebView(highlight)
    }

    /**
     * Builds a highlight in the remembered color without saving it and hands it to the note
     * editor.
     */
    fun addHighlightOnUi(loc: Locator) {
        val highlight = createHighlightSync(0, "", loc)
        highlight.color = highlightColor
        val a = requireActivity() as VisualReaderActivity
        a.runOnUiThread { a.openNoteEditor(highlight) }
    }

    fun addHighlight(
        id: String,
        clr: Int
    ) {
        // Only the current resource is reloaded to show the new color.
        viewModel.updateHighlightColor(id, clr)
        reloadAnnotations(false)
    }

    /**
     * Resource fields come from the navigator's current locator, while position and text come from
     * loc. Example: type 1 gives color -1 and an "ED_BOOKMARK_" id; type 0 with note "x" gives
     * "ED_ANNOTATION_"; type 0 with a blank note gives "ED_HIGHLIGHT_".
     */
    fun createHighlightSync(
        _type: Int,
        note: String,
        loc: Locator
    ): HighlightSync {
        val current = navigator.currentLocator.value
        val jHl = HighlightSync()
        val navLoc = current
        val highlightUUID = UUID.randomUUID()
        val href = current.href
        // Throws if the current locator is not in the publication's reading order.
        val resIdx = publication.indexOfLocator(current)!!
        jHl.apply {
            publicationID = publication.metadata.identifier ?: ""
            // Callers other than addBookmark overwrite this color afterwards.
            color = if (_type == 1) -1 else 0
            annotation = note
            resourceIndex = resIdx.toLong()
            resourceHref = "/${href.path}"
            resourceTitle = publication.getChapterTitle(navLoc) ?: ""
            resourceType = navLoc.mediaType.toString()
            location = loc.locations.toJSON().toString()
            locatorText = loc.text.toJSON().toString()
            creationDate = System.currentTimeMillis()
            id = highlightUUID
            bookID = book.bookId.toLong()
            type = _type
            email = viewModel.email
            highlightID = when (_type) {
                1 -> "ED_BOOKMARK_$highlightUUID"
                else -> if (note.isNotBlank())
                    "ED_ANNOTATION_$highlightUUID"
                else
                    "ED_HIGHLIGHT_$highlightUUID"
            }
        }

        return jHl
    }

    private fun runWithNavigator(block: (Boolean) -> Unit) {
        // Delegates to the hasBookmark extension, which answers through the callback.
        navigatorFragment.hasBookmark(block)
    }

    private fun loadBookmarks() {
        // The script's result reaches applyBookmarkIds as a raw string.
        navigatorFragment.evaluateJavascript("pririno.visibleBookmarks()") { applyBookmarkIds(it) }
    }

    private fun addBookmark() {
        // The fixed-layout flag is embedded as a JavaScript boolean, and the result goes to
        // addBookmark(json).
        navigatorFragment.evaluateJavascript("pririno.bookmarkLocator(${navigatorFragment.isFixedLayout()})"
        ) { addBookmark(it) }
    }

    fun removeHighlight(id: String) {
        // Only the current resource is reloaded after the delete.
        viewModel.deleteHighlight(id)
        reloadAnnotations(false)
    }

    fun copyHighlight(locator: Locator) {
        val clipboard = requireActivity().getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        // The selected text must be present; formatQuote may append an attribution before it
        // reaches the clipboard.
        val data = locator.text.highlight!!
        clipboard.setPrimaryClip(
            ClipData.newPlainText("simple text", formatQuote(data))
        )
        Toast.makeText(requireContext(), getString(R.string.copy_done), Toast.LENGTH_SHORT).show()
    }

    fun shareHighlight(locator: Locator) {
        val shareData = ShareData()
        val data = locator.text.highlight!!
        val pub = publication

        pub.metadata.apply {
            shareData.bookName = title ?: ""
            // A book with no authors is shown as the unknown string wrapped in angle brackets.
            shareData.author = authors.firstOrNull()?.name
                ?: "<${getString(R.string.unknown)}>"
        }
        // The chapter name is resolved but not passed to the share screen.
        val chapterName = locator.title
            ?: pub.getChapterTitle(locator)
            ?: getString(R.string.unknown_chapter)

        shareData.logo = getString(R.string.logo)
        shareData.content = data

        val ctx = requireActivity()

        ctx.run {
            startActivity(
                Intent(this, ShareActivity::class.java)
                    .putExtra("share", shareData)
            )
        }
    }

    /**
     * Appends the author, book title and publisher to the first quote longer than five characters.
     */
    private fun formatQuote(quote: String): String {
        // "hello" (5 chars) comes back unchanged; "hello!" (6) gets the attribution on the first
        // call and comes back plain on later ones.
        if (quote.length <= 5 || !shouldAddTitle) {
            return quote
        }

        shouldAddTitle = false

        // Chinese locales wrap the title in 《》 and the publisher in full-width parentheses.
        val language = resources.configuration.locale.language
        val bookTitle = if (language == "zh")
            "《${book.name}》"
        else
            book.name
        // A negative bookId never shows a publisher; otherwise both the publisher id and name must
        // be non-null.
        val publishHouseName = if (book.bookId < 0)
            ""
        else if (book.publisherId != null && book.publisherName != null)
            book.publisherName!!
        else
            ""
        val publishHouseNameString = if (publishHouseName != "")
            if (language == "zh")
                "（${publishHouseName}），"
            else
                "($publishHouseName),"
        else
            ""
        // The greedy patterns remove from the first opening to the last closing parenthesis, so
        // "Name (ed.)" becomes "Name " with its trailing space.
        val theAuthor = book.author
            .replace("(\\(.*\\))".toRegex(), "")
            .replace("(（.*）)".toRegex(), "")

        // The format string receives quote, author, title and publisher string in that order.
        val result = getString(
            R.string.share_quote_format,
            quote,
            theAuthor,
            bookTitle,
            publishHouseNameString
        )

        return result
    }

    private fun addBookmark(json: String) {
        // The script yields the string "null" when it has no locator, which shows a toast and adds
        // nothing.
        if (json == "null") {
            Toast.makeText(requireContext(), "添加书签失败", Toast.LENGTH_LONG).show()
            return
        }
        val bookmarkLocator = navigator.currentLocator.value
        // Type, href and title from the current locator are added so Locator.fromJSON can parse
        // the script's JSON; a parse failure returns silently.
        val jBookmarkLoc = JSONObject(json)
        jBookmarkLoc.put("type", bookmarkLocator.mediaType.toString())
        jBookmarkLoc.put("href", bookmarkLocator.href.toString())
        jBookmarkLoc.put("title", publication.getChapterTitle(bookmarkLocator))
        var bookmark = Locator.fromJSON(jBookmarkLoc) ?: return
        // In fixed layout the highlight text is emptied and the current locator's locations
        // replace the script's.
        if (navigatorFragment.isFixedLayout()) {
            val text = bookmark.text.copy(highlight = "")
            bookmark = bookmark.copy(locations = bookmarkLocator.locations, text = text)
        }
        // Type 1 makes this a bookmark record; it is saved, drawn on the page and the icon is
        // checked.
        val highlight = createHighlightSync(1, "", bookmark)
        viewModel.saveAnnotation(highlight)
        val highlightJson = Gson().toJson(highlight)
        navigatorFragment.evaluateJavascript("pririno.createMark($highlightJson)") {}
        updateBookmarkIcon(true)
    }

    private fun applyBookmarkIds(ids: String) {
        // Otherwise the result is a JSON array of ids, uppercased and de-duplicated in order, so
        // ["ab","AB"] becomes {"AB"}.
        if (ids == "null") return

        val jClassIds = JsonParser.parseString(ids).asJsonArray
        val htmlBookmarkIds = LinkedHashSet<String>()

        for (jClassId in jClassIds) {
            val id = jClassId.asString.uppercase()
            htmlBookmarkIds += id
        }

        // The ids go to the view model, the current resource is reloaded and the icon is
        // unchecked.
        viewModel.setBookmarkIds(htmlBookmarkIds)
        reloadAnnotations(false)
        updateBookmarkIcon(false)
    }

    private fun updateBookmarkIcon(on: Boolean) {
        // The checked state updates even when detached, but tinting needs the activity's theme.
        miBookmark.isChecked = on
        if (activity == null) {
            return
        }
        val theme = requireActivity().theme
        // The state list picks its checked or empty child, and mutate keeps the tint from
        // spreading to other uses of the shared drawable.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.bookmark_state, theme) as StateListDrawable
        drawable.setState(intArrayOf(if (on) android.R.attr.state_checked else android.R.attr.state_empty))
        val current = drawable.current
        val defaultColor = ThemeColors(resources, requireActivity().theme).primaryTextColorList.defaultColor
        // Accent color when on, primary text color otherwise.
        val color = if (on) ResourcesCompat.getColor(resources, R.color.accent, theme) else defaultColor
        current.mutate()
        DrawableCompat.setTint(current, color)
        miBookmark.icon = current
    }

    /**
     * Copying and sharing are limited to a tenth of the book's word count;
     * a single selection may not exceed 300 weighted characters.
     */
    fun handleTextAction(
        locator: Locator,
        action: TextAction,
        act: () -> Unit
    ) {
        val copiedChars: Int
        val quotaBarText: Int
        val copyQuotaExceededToast: Int
        val copySuccessfulToast: Int
        // Counts UTF-16 chars of the selection, which must be present.
        val text = locator.text.highlight!!.length

        var proportion = 0f

        for (i in 0 until text) {
            // ASCII characters count 0.2, all others count 1.
            val char = locator.text.highlight!![i]
            // "héllo" weighs 4 × 0.2 + 1 = 1.8.
            val charLen = if (char.code < 0x80) 0.2f else 1.0f
            proportion += charLen
        }

        // Truncation turns 1.8 into 1.
        val selectSize = proportion.toInt()

        // The running total the book would reach if this selection is allowed.
        copiedChars = book.copiedCharCount + selectSize

        // Copy and Share pick their warning strings; any other action runs at once and is not
        // counted.
        if (action == TextAction.Copy) {
            quotaBarText = R.string.copy_limit_title
            copyQuotaExceededToast = R.string.copy_quota_exceeded
            copySuccessfulToast = R.string.copy_too_long
        } else if (action == TextAction.Share) {
            quotaBarText = R.string.share_limit_title
            copyQuotaExceededToast = R.string.share_limit
            copySuccessfulToast = R.string.share_limit
        } else {
            act()
            return
        }

        // A word count of 0 falls back to 5000, giving a quota of 500.
        val wordCount = if (book.wordCountInt == 0) {
            5000
        } else {
            book.wordCountInt
        }

        // Integer division: 12345 words give a quota of 1234.
        val charQuota = wordCount / 10

        // The size check runs first, so an over-long selection warns without counting; within
        // size, exceeding the quota warns, otherwise the action runs and the new total is saved.
        if (
            selectSize <= 300
        ) {
            if (
                copiedChars <= charQuota
            ) {
                act()
                // The count is stored only after act runs and is persisted through updateBook.
                book.copiedCharCount = copiedChars
                viewModel.updateBook(book)
            } else {
                val ctx = requireActivity()
                DialogHelper.showWarning(
                    ctx,
                    quotaBarText,
                    copyQuotaExceededToast
                )
                return
            }
        } else {
            val ctx = requireActivity()
            DialogHelper.showWarning(ctx, quotaBarText, copySuccessfulToast)
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The preferences model is bound to the navigator for the view's lifetime.
        val preferencesModel = viewModel.userPreferences as UserPreferencesViewModel<EpubSettings, EpubPreferences>
        preferencesModel.bind(navigatorFragment, viewLifecycleOwner)

        // Toggle the reader chrome on tap.
        navigatorFragment.addInputListener(object : InputListener {
            // Returning true consumes every tap after updating the action bar.
            override fun onTap(event: TapEvent): Boolean {
                val a = requireActivity() as VisualReaderActivity
                a.updateActionBarState()
                return true
            }
        })

        // Needs viewModel.userPreferences to be non-null here.
        userSettings = ReaderSettingsPopup(
            viewModel.userPreferences!!,
            navigatorFragment
        )

        highlightColor = userSettings.lastHighlightColor ?: 0
        userSettings.applyStoredBrightness()

        // The audio bar is shown whenever the view is created.
        setAudioPanelVisible(true)
    }

    companion object {
        private val backgroundColors = mutableListOf("#fbfbfb", "#f8f1e3", "#121212")

        /**
         * Takes no arguments because the book and initData come from the activity-scoped
         * ReaderViewModel.
         */
        fun newInstance(): EpubReaderFragment = EpubReaderFragment()
    }
}
