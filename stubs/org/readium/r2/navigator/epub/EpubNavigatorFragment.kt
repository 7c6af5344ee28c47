/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a plain EPUB navigator.
 * It shows the resources of the reading order, one WebView a page of a ViewPager, and moves through them
 * on go/goForward/goBackward; the current locator names the resource shown. Resources are served from the
 * publication at https://readium/pub/<href>, the app's assets at https://readium/assets/<path>; every
 * HTML resource gets a <style> from the preferences (theme, font size, declared fonts) and a <script> for
 * each file in the app's assets folder "readium/scripts". Pages talk back through the script interface
 * "ReaderBridge" (onTextAction, onElementTapped, onFinishedToggled, onComments, onImmersive, onCallback),
 * which forwards to the configuration's ReaderBridgeListener. No pagination inside a resource, no selection
 * menu of its own. Written from the project's callers, including a customised Readium's members
 * (configuration, locatorFor, isFixedLayout, loadedWebViews, currentWebView, loadedPages, viewPager,
 * refreshLayout, setJumpPending).
 */
package org.readium.r2.navigator.epub

import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Bundle
import android.view.ActionMode
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.navigator.R2BasicWebView
import org.readium.r2.navigator.ReaderBridgeListener
import org.readium.r2.navigator.VisualNavigator
import org.readium.r2.navigator.epub.css.FontFamilyDeclaration
import org.readium.r2.navigator.epub.css.MutableFontFamilyDeclaration
import org.readium.r2.navigator.input.InputListener
import org.readium.r2.navigator.input.TapEvent
import org.readium.r2.navigator.preferences.Configurable
import org.readium.r2.navigator.preferences.FontFamily
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.firstWithHref
import org.readium.r2.shared.publication.presentation.presentation
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

class EpubNavigatorFragment(
    override val publication: Publication,
    private val initialLocator: Locator? = null,
    initialPreferences: EpubPreferences = EpubPreferences(),
    private val listener: Listener? = null,
    val configuration: Configuration = Configuration()
) : Fragment(), VisualNavigator, Configurable<EpubSettings, EpubPreferences> {

    interface Listener {
        fun onExternalLinkActivated(url: AbsoluteUrl)

        /** The navigator's view is ready. */
        fun onNavigatorReady() {}

        /** The page shown changed; bookmarks shown for it may need refreshing. */
        fun refreshBookmarkState() {}
    }

    /** The navigator's configuration. */
    class Configuration {
        var selectionActionModeCallback: ActionMode.Callback? = null
            private set
        var fontFamilyDeclarations: List<FontFamilyDeclaration> = emptyList()
            private set

        /** The listener of the pages' messages. */
        var bridge: ReaderBridgeListener? = null
            private set
        var bookId: Int = 0
            private set
        var previewBookId: Int = 0
            private set
        var finished: Boolean = false
            private set

        /** A flag the host sets; kept only. */
        var flag: Boolean = false
            private set

        fun setSelectionActionModeCallback(callback: ActionMode.Callback?) {
            selectionActionModeCallback = callback
        }

        /** Replaces the font family declarations. */
        fun setFontFamilyDeclarations(declarations: List<FontFamilyDeclaration>) {
            fontFamilyDeclarations = declarations
        }

        /** Adds a declaration of [fontFamily], built by [builder]. */
        fun addFontFamilyDeclaration(fontFamily: FontFamily, builder: MutableFontFamilyDeclaration.() -> Unit) {
            fontFamilyDeclarations = fontFamilyDeclarations +
                MutableFontFamilyDeclaration(fontFamily).apply(builder).toFontFamilyDeclaration()
        }

        fun setBridge(bridge: ReaderBridgeListener?) {
            this.bridge = bridge
        }

        fun setBookId(bookId: Int) {
            this.bookId = bookId
        }

        fun setPreviewBookId(previewBookId: Int) {
            this.previewBookId = previewBookId
        }

        fun setFinished(finished: Boolean) {
            this.finished = finished
        }

        fun x(flag: Boolean) {
            this.flag = flag
        }
    }

    /** One page of the pager: the view of one resource of the reading order. */
    class Page(val webView: R2BasicWebView, val index: Int) {
        /** The URL of the page's resource. */
        val resourceUrl: AbsoluteUrl? get() = webView.resourceUrl
    }

    private val readingOrder: List<Link> = publication.readingOrder
    private val inputListeners = mutableListOf<InputListener>()
    private val pages = linkedMapOf<Int, Page>()
    private var viewPager: ViewPager? = null
    private var jumpPending = false
    private var readyNotified = false

    private var preferences: EpubPreferences = initialPreferences
    private val _settings = MutableStateFlow(EpubSettings.of(initialPreferences))
    override val settings: StateFlow<EpubSettings> get() = _settings

    private var currentIndex: Int =
        initialLocator?.let { indexOf(it.href) }?.takeIf { it >= 0 } ?: 0

    private val _currentLocator = MutableStateFlow(
        initialLocator?.takeIf { indexOf(it.href) >= 0 }?.let { normalized(it) }
            ?: locatorAt(currentIndex)
    )
    override val currentLocator: StateFlow<Locator> get() = _currentLocator

    private fun indexOf(href: Url): Int = readingOrder.indexOf(readingOrder.firstWithHref(href))

    private fun locatorAt(index: Int): Locator {
        val link = readingOrder.getOrNull(index)
        return link?.let { publication.locatorFromLink(it) }
            ?: Locator(Url("about:blank")!!, link?.mediaType ?: MediaType.XHTML, link?.title)
    }

    /** [locator] with the href of its reading-order link. */
    private fun normalized(locator: Locator): Locator {
        val link = readingOrder.firstWithHref(locator.href) ?: return locator
        return if (link.url() == locator.href) locator else locator.copy(href = link.url())
    }

    /** True for a fixed-layout publication. */
    fun isFixedLayout(): Boolean = publication.metadata.presentation.layout == EpubLayout.FIXED

    /** A locator in the current resource ([href] null) or in [href]'s resource. */
    fun locatorFor(href: Url?, locations: Locator.Locations, text: Locator.Text): Locator {
        val base = href?.let { h -> readingOrder.firstWithHref(h)?.let { publication.locatorFromLink(it) } }
            ?: locatorAt(currentIndex)
        return base.copy(locations = locations, text = text)
    }

    /** Drops the page's text selection. */
    fun clearSelection() {
        currentWebView?.clearFocus()
    }

    /** The web views of the loaded pages. */
    fun loadedWebViews(): List<R2BasicWebView> = pages.values.map { it.webView }

    /** The loaded pages. */
    fun loadedPages(): List<Page> = pages.values.toList()

    /** The web view of the current page, once loaded. */
    val currentWebView: R2BasicWebView? get() = pages[currentIndex]?.webView

    /** The pager of the reading order (one item a resource). */
    fun viewPager(): ViewPager = viewPager ?: ViewPager(requireContext()).also { viewPager = it }

    fun setJumpPending(pending: Boolean) {
        jumpPending = pending
    }

    /** Reloads every loaded page. */
    fun refreshLayout() {
        for ((index, page) in pages) load(page.webView, index)
    }

    override fun submitPreferences(preferences: EpubPreferences) {
        this.preferences = preferences
        _settings.value = EpubSettings.of(preferences)
        refreshLayout()
    }

    override fun addInputListener(listener: InputListener) {
        inputListeners.add(listener)
    }

    override fun removeInputListener(listener: InputListener) {
        inputListeners.remove(listener)
    }

    override fun go(locator: Locator, animated: Boolean): Boolean {
        val index = indexOf(locator.href)
        if (index < 0) return false
        jumpPending = false
        moveTo(index, normalized(locator))
        return true
    }

    override fun go(link: Link, animated: Boolean): Boolean {
        val locator = publication.locatorFromLink(link) ?: return false
        return go(locator, animated)
    }

    override fun goForward(animated: Boolean): Boolean {
        if (currentIndex + 1 >= readingOrder.size) return false
        moveTo(currentIndex + 1, locatorAt(currentIndex + 1))
        return true
    }

    override fun goBackward(animated: Boolean): Boolean {
        if (currentIndex <= 0) return false
        moveTo(currentIndex - 1, locatorAt(currentIndex - 1))
        return true
    }

    private fun moveTo(index: Int, locator: Locator) {
        val changed = index != currentIndex
        currentIndex = index
        _currentLocator.value = locator
        viewPager?.let { if (it.currentItem != index) it.setCurrentItem(index, false) }
        currentWebView?.let { scrollToLocation(it, locator) }
        if (changed) listener?.refreshBookmarkState()
    }

    /** Scrolls [webView] to the locator's first fragment, else to its progression in the resource. */
    private fun scrollToLocation(webView: WebView, locator: Locator) {
        val fragment = locator.locations.fragments.firstOrNull()
        val script = when {
            fragment != null -> "var e = document.getElementById(" + org.json.JSONObject.quote(fragment) +
                "); if (e) { e.scrollIntoView(); }"
            locator.locations.progression != null -> "window.scrollTo(0, document.documentElement.scrollHeight * " +
                locator.locations.progression + ");"
            else -> return
        }
        webView.evaluateJavascript(script, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = viewPager()
        pager.id = View.generateViewId()
        pager.offscreenPageLimit = 1
        pager.adapter = ResourceAdapter()
        pager.currentItem = currentIndex
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position != currentIndex) {
                    moveTo(position, locatorAt(position))
                    configuration.bridge?.onImmersive()
                }
            }
        })
        return FrameLayout(requireContext()).apply {
            addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post {
            if (!readyNotified && isAdded) {
                readyNotified = true
                listener?.onNavigatorReady()
            }
        }
    }

    override fun onDestroyView() {
        pages.clear()
        viewPager = null
        super.onDestroyView()
    }

    private inner class ResourceAdapter : PagerAdapter() {
        override fun getCount(): Int = readingOrder.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val webView = createWebView()
            container.addView(webView)
            pages[position] = Page(webView, position)
            load(webView, position)
            return webView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            pages.remove(position)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun createWebView(): R2BasicWebView {
        val webView = R2BasicWebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(Bridge(webView), "ReaderBridge")
        webView.webViewClient = Client()
        val detector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val event = TapEvent(PointF(e.x, e.y))
                return inputListeners.any { it.onTap(event) }
            }
        })
        webView.setOnTouchListener { _, event -> detector.onTouchEvent(event); false }
        return webView
    }

    private fun load(webView: R2BasicWebView, index: Int) {
        val link = readingOrder.getOrNull(index) ?: return
        val url = resourceUrl(link)
        webView.resourceUrl = url
        val html = publication.get(link)?.readBytes()?.toString(Charsets.UTF_8) ?: ""
        webView.loadDataWithBaseURL(url.toString(), injectInto(html), "text/html", "utf-8", null)
    }

    private fun resourceUrl(link: Link): AbsoluteUrl =
        AbsoluteUrl(BASE + link.url().toString().removePrefix("/"))!!

    /** The page's HTML with the reader's style and scripts added to its head. */
    private fun injectInto(html: String): String {
        val s = _settings.value
        val (bg, fg) = when (s.theme) {
            Theme.LIGHT -> "#FFFFFF" to "#121212"
            Theme.SEPIA -> "#FAF4E8" to "#121212"
            Theme.DARK -> "#000000" to "#FEFEFE"
        }
        val fonts = configuration.fontFamilyDeclarations.flatMap { it.fontFaces }.joinToString("\n") { it.toCss() }
        val family = s.fontFamily?.let { "font-family: \"${it.name}\" !important;" } ?: ""
        val style = "<style>$fonts\nhtml, body { background-color: $bg !important; color: $fg !important; " +
            "font-size: ${Math.round(s.fontSize * 100)}% !important; $family }</style>"
        val scripts = scriptAssets().joinToString("") { "<script src=\"/assets/$SCRIPTS_DIR/$it\"></script>" }
        val head = Regex("<head[^>]*>", RegexOption.IGNORE_CASE).find(html)
        return if (head != null) {
            html.substring(0, head.range.last + 1) + style + scripts + html.substring(head.range.last + 1)
        } else {
            style + scripts + html
        }
    }

    private fun scriptAssets(): List<String> =
        try {
            context?.assets?.list(SCRIPTS_DIR)?.filter { it.endsWith(".js") }?.sorted() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

    private inner class Client : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            val uri = request.url
            if (uri.host != HOST) return null
            val path = uri.path ?: return null
            return when {
                path.startsWith("/assets/") -> try {
                    val assetPath = path.removePrefix("/assets/")
                    val type = MediaType.fromExtension(assetPath.substringAfterLast('.', ""))
                    WebResourceResponse(type?.toString() ?: "application/octet-stream", null,
                        requireContext().assets.open(assetPath))
                } catch (e: Exception) {
                    null
                }
                path.startsWith("/pub/") -> {
                    val href = Url.fromDecodedPath(path.removePrefix("/pub/")) ?: return null
                    val link = publication.linkWithHref(href) ?: return null
                    val stream = publication.get(link)?.openStream() ?: return null
                    WebResourceResponse(link.mediaType?.toString() ?: "application/octet-stream", null, stream)
                }
                else -> null
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val url = AbsoluteUrl(uri.toString()) ?: return true
            val path = uri.path
            if (uri.host == HOST && path != null && path.startsWith("/pub/")) {
                val link = Url.fromDecodedPath(path.removePrefix("/pub/"))?.let { readingOrder.firstWithHref(it) }
                val target = link?.let { publication.locatorFromLink(it) }
                if (target != null) {
                    val fragment = uri.fragment
                    go(if (fragment == null) target else target.copyWithLocations(fragments = listOf(fragment), progression = null), false)
                }
                return true
            }
            listener?.onExternalLinkActivated(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String?) {
            val resource = (view as? R2BasicWebView)?.resourceUrl ?: return
            if (view === currentWebView) scrollToLocation(view, _currentLocator.value)
            configuration.bridge?.onResourceLoaded(resource, false)
        }
    }

    /** The script interface of the pages. */
    private inner class Bridge(private val webView: R2BasicWebView) {

        private fun onMain(block: () -> Unit) {
            webView.post { if (isAdded) block() }
        }

        @JavascriptInterface
        fun onTextAction(type: String, json: String) = onMain { configuration.bridge?.onTextAction(type, json) }

        @JavascriptInterface
        fun onElementTapped(html: String?, json: String?) = onMain {
            val url = webView.resourceUrl ?: return@onMain
            configuration.bridge?.onElementTapped(url, html, json)
        }

        @JavascriptInterface
        fun onFinishedToggled() = onMain { configuration.bridge?.onFinishedToggled() }

        @JavascriptInterface
        fun onComments() = onMain { configuration.bridge?.onComments() }

        @JavascriptInterface
        fun onImmersive() = onMain { configuration.bridge?.onImmersive() }

        @JavascriptInterface
        fun onCallback() = onMain { activity?.let { configuration.bridge?.onCallback(it) } }
    }

    companion object {
        const val HOST = "readium"
        const val BASE = "https://readium/pub/"
        const val SCRIPTS_DIR = "readium/scripts"
    }
}
