/*
 * Covers the EPUB reader's tools: full-text search, the settings popup, the image viewer, quote
 * sharing and the first-run guide. Each test opens the shelf book through ReaderTest's helpers and
 * drives a menu item, a popup control or a page callback from fromPage. It then checks the
 * resulting state, the started intent or the activity that follows. Robolectric only records
 * activities the reader starts, so the tests build them from the recorded intent to go on. App
 * statics are reset before the class and after each test.
 */
package co.pririno.reader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.pririno.reader.ReaderTest.Companion.epub
import co.pririno.reader.ReaderTest.Companion.fromPage
import co.pririno.reader.ReaderTest.Companion.navigator
import co.pririno.reader.ReaderTest.Companion.openFromShelf
import co.pririno.reader.ReaderTest.Companion.selection
import life.readerui.TestBackend
import life.readerui.bookshelf.ShelfTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.preferences.Theme
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReaderToolsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { TestBackend.server; ShelfTest.freshAppStatics() }
    }

    @After
    fun nextAppStartsFresh() = ShelfTest.freshAppStatics()

    @Test
    fun searchFindsKeywordInEveryChapter() {
        val reader = openFromShelf().get()
        shadowOf(reader).clickMenuItem(R.id.search)
        // Drains the main looper so the search fragment is attached and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val search = reader.supportFragmentManager.findFragmentByTag("search") as SearchFragment
        search.setQuery("garden")
        // Results arrive asynchronously. The wait also needs the hint text, so the count line
        // checked below is already written.
        ShelfTest.waitFor { reader.readerViewModel.results.size >= 2 && search.binding.hintText.text.isNotEmpty() }
        val hits = reader.readerViewModel.results
        // Every hit's highlighted text is the keyword, ignoring case.
        assertTrue(hits.all { it.text.highlight.equals("garden", ignoreCase = true) })
        // At least one hit must come from each chapter; other hrefs may appear too.
        assertTrue(hits.map { it.href.toString() }.toSet().containsAll(listOf("OEBPS/ch1.xhtml", "OEBPS/ch2.xhtml")))
        // The hint is the count format string filled with the number of hits.
        assertEquals(String.format(reader.getString(R.string.search_result_count), hits.size), search.binding.hintText.text.toString())
    }

    @Test
    fun settingsPopupChangesFontSizeAndTheme() {
        val reader = openFromShelf().get()
        shadowOf(reader).clickMenuItem(R.id.user_settings)
        val popup = epub(reader).userSettings
        // The size before the click; the wait below only needs it to grow.
        val size = navigator(reader).settings.value.fontSize
        popup.ui.fontLargerButton.performClick()
        ShelfTest.waitFor { navigator(reader).settings.value.fontSize > size }

        // Brightness starts following the system; a key press on the slider stores its new value and turns that off.
        val slider = popup.ui.brightnessSlider
        assertTrue(popup.ui.systemBrightness.isChecked)
        // A right-arrow key on the slider moves it as a user would, and that also unchecks system
        // brightness.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertFalse(popup.ui.systemBrightness.isChecked)
        // The stored brightness preference equals the slider's new progress.
        assertEquals(slider.progress, popup.preferencesEditor.brightness.value)

        popup.ui.appearanceNight.performClick()
        // The app follows the system's night mode; the dark reader theme asks before overriding it.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(reader.getString(R.string.system_attention_reason), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the dialog lets the dark theme apply, and idling runs the dialog's click
        // handling.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShelfTest.waitFor { navigator(reader).settings.value.theme == Theme.DARK }
        // The last HTML loaded into the current page is searched for the dark theme's black
        // background.
        val page = shadowOf(navigator(reader).currentWebView!!).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("background-color: #000000"))
    }

    @Test
    fun tapOnImageOpensViewerServingThePicture() {
        val reader = openFromShelf().get()
        // The tapped element is an image with a relative src and no other payload.
        fromPage(reader, "onElementTapped", "<img src=\"cover.png\"/>", null)
        val intent = shadowOf(reader).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, intent.component!!.className)
        // The relative src is resolved against the chapter's folder, which gives the path inside
        // the book.
        assertEquals("OEBPS/cover.png", intent.getStringExtra("image"))

        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        val client = shadowOf(viewer.webView).webViewClient
        // The viewer serves the picture through its web view client. shouldInterceptRequest
        // returns null for a request it does not handle, so the !! fails the test in that case.
        val response = client.shouldInterceptRequest(viewer.webView, get("http://localhost/picture"))!!
        assertEquals("image/png", response.mimeType)
        // In a PNG file, bytes 1 to 3 spell "PNG" in ASCII, after the leading signature byte.
        assertEquals("PNG", response.data.readBytes().copyOfRange(1, 4).toString(Charsets.US_ASCII))
    }

    /**
     * A bare WebResourceRequest for a GET without headers, which is enough to call
     * shouldInterceptRequest.
     */
    private fun get(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun shareQuoteOpensQuoteCardAndSharesItsImage() {
        val reader = openFromShelf().get()
        fromPage(reader, "onTextAction", "Share", selection("A garden grows in silence."))
        val intent = shadowOf(reader).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, intent.component!!.className)
        val data = intent.getSerializableExtra("share") as ShareData
        assertEquals("A garden grows in silence.", data.content)
        assertEquals("The Quiet Garden", data.bookName)

        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        shadowOf(share).clickMenuItem(ViewIds.actionShare)
        val sent = shadowOf(share).nextStartedActivity
        // The send intent may arrive wrapped in a chooser; in that case its EXTRA_INTENT is the
        // one to check.
        val send = if (sent.action == Intent.ACTION_CHOOSER) sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else sent
        assertEquals(Intent.ACTION_SEND, send.action)
        // The image is shared through the app's FileProvider, whose authority is the package name
        // plus ".fileprovider".
        assertEquals("${share.packageName}.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the text out at its real height
    fun sharedLongPassageIsCutToACardOfThreeScreenWidths() {
        val reader = openFromShelf().get()
        // 55 copies of a 27-character sentence give 1485 characters, enough for the card to reach
        // its height limit.
        fromPage(reader, "onTextAction", "Share", selection("A garden grows in silence. ".repeat(55)))
        val share = Robolectric.buildActivity(ShareActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        // The card's content height is cut to exactly three screen widths.
        assertEquals(3 * share.screenWidth, share.imageView.contentHeight)
        // The card image has been written to a non-empty file.
        assertTrue(File(share.imageView.imagePath).length() > 0)
    }

    @Test
    fun firstRunGuideShowsOnceAndIsNotShownAgain() {
        val reader = openFromShelf().get()
        // The guide overlay is shown after a delay, so the looper is advanced 400 ms before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val overlay = (0 until reader.binding.root.childCount).map { reader.binding.root.getChildAt(it) }
            .filterIsInstance<ReaderGuideOverlay>().single()
        // Sends only an ACTION_UP to the overlay's own touch handler, then drains the looper so
        // the response is applied.
        fun tapAt(x: Float, y: Float) {
            val t = SystemClock.uptimeMillis()
            overlay.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        tapAt(overlay.width / 2f, overlay.height / 2f)
        // The first tap moves the guide on to a step that shows the action bar.
        assertTrue(reader.supportActionBar!!.isShowing)
        tapAt(overlay.width / 2f, overlay.height / 2f)
        // The second tap ends the guide and detaches the overlay.
        assertNull(overlay.parent)
        val prefs = reader.getSharedPreferences("reader_guide", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("completed", false))
        // A new controller reads the stored flag and no longer wants to show the guide.
        assertTrue(!ReaderGuideController(reader).shouldShowGuide())
    }
}
