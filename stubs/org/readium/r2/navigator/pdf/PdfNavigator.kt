/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a plain PDF navigator.
 * It shows one page of the publication's PDF at a time (drawn with android.graphics.pdf.PdfRenderer where
 * the platform can, else a line naming the page) and moves by pages on go/goForward/goBackward; the
 * current locator carries the page as position, "page=N" fragment and progression. Written from the
 * project's callers.
 */
package org.readium.r2.navigator.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.navigator.VisualNavigator
import org.readium.r2.navigator.input.InputListener
import org.readium.r2.navigator.input.TapEvent
import org.readium.r2.navigator.preferences.Configurable
import org.readium.r2.navigator.preferences.PreferencesEditor
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.mediatype.MediaType

/** Computes a PDF engine's settings and preference editors. */
interface PdfEngineProvider<S : Configurable.Settings, P : Configurable.Preferences<P>, E : PreferencesEditor<P>> {
    fun computeSettings(preferences: P): S
    fun createPreferenceEditor(publication: Publication, initialPreferences: P): E
    fun createEmptyPreferences(): P
}

class PdfNavigatorFragment<S : Configurable.Settings, P : Configurable.Preferences<P>>(
    override val publication: Publication,
    private val initialLocator: Locator? = null,
    initialPreferences: P? = null,
    private val listener: Listener? = null,
    private val engine: PdfEngineProvider<S, P, *>? = null
) : Fragment(), VisualNavigator, Configurable<S, P> {

    interface Listener

    private val link: Link? = publication.readingOrder.firstOrNull()
    /**
     * Pages are counted from the metadata's numberOfPages, not from the PDF itself, so a
     * publication without that count stays on page 1 even if the document has more pages. Readium
     * takes the count from the document.
     */
    private val pageCount: Int = (publication.metadata.numberOfPages ?: 1).coerceAtLeast(1)
    private val inputListeners = mutableListOf<InputListener>()
    private var pageView: ImageView? = null
    private var labelView: TextView? = null
    private var renderer: PdfRenderer? = null
    private var pdfFile: File? = null

    private val _settings: MutableStateFlow<S>? =
        engine?.let { e -> MutableStateFlow(e.computeSettings(initialPreferences ?: e.createEmptyPreferences())) }

    override val settings: StateFlow<S>
        get() = _settings ?: throw IllegalStateException("No PDF engine")

    override fun submitPreferences(preferences: P) {
        engine?.let { _settings?.value = it.computeSettings(preferences) }
    }

    private var page: Int = initialLocator?.let { pageOf(it) } ?: 1

    private val _currentLocator = MutableStateFlow(locatorAt(page))
    override val currentLocator: StateFlow<Locator> get() = _currentLocator

    /** The 1-based page of [locator]: its position, a "page=N" fragment, or its progression. */
    private fun pageOf(locator: Locator): Int {
        val l = locator.locations
        val p = l.position
            ?: l.fragments.firstNotNullOfOrNull { f -> f.removePrefix("page=").takeIf { it != f }?.toIntOrNull() }
            ?: l.progression?.let { (it * pageCount).toInt() + 1 }
            ?: 1
        return p.coerceIn(1, pageCount)
    }

    private fun locatorAt(page: Int): Locator {
        val url = link?.url() ?: org.readium.r2.shared.util.Url("about:blank")!!
        val progression = (page - 1).toDouble() / pageCount
        return Locator(
            href = url,
            mediaType = MediaType.PDF,
            title = link?.title,
            locations = Locator.Locations(
                fragments = listOf("page=$page"),
                progression = progression,
                position = page,
                totalProgression = progression
            )
        )
    }

    override fun go(locator: Locator, animated: Boolean): Boolean {
        if (link == null) return false
        showPage(pageOf(locator))
        return true
    }

    override fun go(link: Link, animated: Boolean): Boolean {
        val locator = publication.locatorFromLink(link) ?: return false
        return go(locator, animated)
    }

    override fun goForward(animated: Boolean): Boolean {
        if (page >= pageCount) return false
        showPage(page + 1)
        return true
    }

    override fun goBackward(animated: Boolean): Boolean {
        if (page <= 1) return false
        showPage(page - 1)
        return true
    }

    override fun addInputListener(listener: InputListener) {
        inputListeners.add(listener)
    }

    override fun removeInputListener(listener: InputListener) {
        inputListeners.remove(listener)
    }

    private fun showPage(page: Int) {
        this.page = page
        _currentLocator.value = locatorAt(page)
        render()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.WHITE)
        pageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        labelView = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.BLACK) }
        root.addView(pageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(labelView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // Every click is reported at the centre of the view, whatever point was touched, unlike
        // Readium, which passes on the tapped point.
        root.setOnClickListener {
            val event = TapEvent(PointF(root.width / 2f, root.height / 2f))
            inputListeners.any { it.onTap(event) }
        }
        openRenderer()
        render()
        return root
    }

    override fun onDestroyView() {
        try {
            renderer?.close()
        } catch (e: Throwable) {
        }
        renderer = null
        pdfFile?.delete()
        pdfFile = null
        pageView = null
        labelView = null
        super.onDestroyView()
    }

    private fun openRenderer() {
        val link = link ?: return
        try {
            val bytes = publication.get(link)?.readBytes() ?: return
            val file = File.createTempFile("page", ".pdf", requireContext().cacheDir)
            file.writeBytes(bytes)
            pdfFile = file
            renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        } catch (e: Throwable) {
            renderer = null
        }
    }

    private fun render() {
        labelView?.text = "${link?.title ?: ""} $page / $pageCount".trim()
        val r = renderer ?: return
        try {
            r.openPage(page - 1).use { p ->
                val bitmap = Bitmap.createBitmap(p.width.coerceAtLeast(1), p.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                pageView?.setImageBitmap(bitmap)
            }
        } catch (e: Throwable) {
            pageView?.setImageDrawable(null)
        }
    }

    companion object {
        /** A factory for restoring the fragment when no publication is at hand (it shows nothing). */
        fun <S : Configurable.Settings, P : Configurable.Preferences<P>> createDummyFactory(
            engine: PdfEngineProvider<S, P, *>
        ): FragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == PdfNavigatorFragment::class.java.name) {
                    PdfNavigatorFragment<S, P>(
                        Publication(org.readium.r2.shared.publication.Manifest(org.readium.r2.shared.publication.Metadata())),
                        engine = engine
                    )
                } else {
                    super.instantiate(classLoader, className)
                }
        }
    }
}

class PdfNavigatorFactory<S : Configurable.Settings, P : Configurable.Preferences<P>, E : PreferencesEditor<P>>(
    private val publication: Publication,
    private val engine: PdfEngineProvider<S, P, E>
) {

    fun createFragmentFactory(
        initialLocator: Locator? = null,
        initialPreferences: P? = null,
        listener: PdfNavigatorFragment.Listener? = null
    ): FragmentFactory = object : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            if (className == PdfNavigatorFragment::class.java.name) {
                PdfNavigatorFragment(publication, initialLocator, initialPreferences, listener, engine)
            } else {
                super.instantiate(classLoader, className)
            }
    }

    fun createPreferencesEditor(currentPreferences: P): E =
        engine.createPreferenceEditor(publication, currentPreferences)
}
