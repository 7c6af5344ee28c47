/*
 * Open base activity that hosts a WebView under a toolbar. onCreate inflates the layout, sets up
 * the toolbar and applies configureWebView. It then sets three WebView settings itself, so they
 * override whatever configureWebView set for them. getLocaleTag takes the current primary locale
 * and maps it to a tag through resolveVariant.
 */
package life.tti.readerui.activity

import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import app.ui.binding.WebToolbarBinding

import co.pririno.reader.PririnoBaseActivity

import java.util.Locale

import life.readerui.ByteTransforms
import life.readerui.configureWebView

open class WebViewActivity: PririnoBaseActivity() {

    lateinit var binding : WebToolbarBinding

    /**
     * Reads through the binding, so it is only usable after onCreate has assigned binding.
     */
    protected val webView: WebView get() = binding.webView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebToolbarBinding.inflate(layoutInflater)

        setContentView(binding.root)
        val toolbar : Toolbar = binding.toolbar
        setupToolbar(toolbar)


        val wx = webView

        wx.configureWebView()

        // Set after configureWebView so these values are the ones that take effect.
        wx.settings.javaScriptEnabled = true
        wx.settings.domStorageEnabled = true
        wx.settings.allowFileAccessFromFileURLs = false


    }
    fun getLocaleTag() : String {
        val locale = resources.configuration.let {
            // API 24 and above keep a locale list, and its first entry is used; older versions
            // expose a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.locales[0]
            } else {
                it.locale
            }
        }
        // !! throws if the configuration has no locale.
        return locale!!.resolveVariant()
    }

    companion object {

        /**
         * Maps the locale's script to a language tag; when the locale has no script,
         * one is derived from its country first.
         */
        fun Locale.resolveVariant(): String {
            // The local copy shadows the Locale property so it can be reassigned.
            var script = script
            if (script.isNullOrEmpty()) {
                // With no script given, two groups of country codes each pick a script; any other
                // country keeps the empty or null value.
                script = when(country) {
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) -> ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                    else -> script
                }
            }
            val map = mapOf(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            // A script not among the two map keys, including null, falls back to the default tag.
            return map[script] ?: ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
