/*
 * Shows a help page in a WebView, picking a locale-specific subfolder, and hands links whose
 * scheme matches a set value to outside apps. onCreate works out the subfolder, sets up the
 * WebView and its link client, and loads a URL built from a prefix, the subfolder and a suffix. It
 * then wires the feedback button. The options menu opens FixNetworkActivity. Feedback opens
 * FeedBackActivity only after ReaderAppKt.requireLogin returns true.
 */
package co.pririno.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.ui.binding.HelpBinding
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ByteTransforms
import life.readerui.ItemIds
import life.readerui.ReaderAppKt
import life.readerui.ResIdsMenu
import life.readerui.ResIdsString
import life.readerui.configureWebView
import life.tti.readerui.activity.setupToolbar
import java.util.Locale

class HelpActivity : PririnoBaseActivity() {

    private lateinit var binding: HelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpBinding.inflate(layoutInflater)
        setupToolbar(binding.toolbar)

        // This is the default folder; it is replaced only when the locale's language matches the
        // first check.
        var subfolder = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        val langTag = getCurrentLocale().toLanguageTag()

        if (getCurrentLocale().language == ByteTransforms.transform(byteArrayOf(), byteArrayOf())) {
            // 根据地区和脚本选择页面
            if (getCurrentLocale().script.isEmpty() && getCurrentLocale().country != null) {
                // 如果脚本为空，根据国家判断使用哪个页面
                when (getCurrentLocale().country) {
                    // The country choice applies only to locales without a script subtag.
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) ->
                        subfolder = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.transform(byteArrayOf(), byteArrayOf()) ->
                        subfolder = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
                }
            }
            // 语言标记的判断优先于国家
            if (langTag.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))) {
                // These tag checks run after the country choice, so a match here overrides it; if
                // both substrings occur, the first check wins.
                subfolder = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            } else if (langTag.contains(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))) {
                subfolder = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            }
        }

        configureWebView(binding.webView)

        // Set after configureWebView, so JavaScript is on whatever that helper configures.
        binding.webView.settings.javaScriptEnabled = true

        // 符合条件的链接交给外部应用处理
        binding.webView.webViewClient = object : WebViewClient() {
            // The request-based overload used on newer API levels; a null request leaves loading
            // to the WebView.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val linkUri = request?.url ?: return false
                return openExternalUri(linkUri)
            }

            // The string-based overload used on older API levels, routed through the same
            // openExternalUri so both paths behave alike.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                val linkUri = Uri.parse(url)
                return openExternalUri(linkUri)
            }
        }

        // The final URL is prefix + subfolder + suffix, so the subfolder alone decides which
        // localized page loads.
        binding.webView.loadUrl(
            ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + subfolder +
                ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        )
        setContentView(binding.root)
        binding.feedbackButton.setOnClickListener {view -> openFeedbackIfAllowed(this, view) }
        
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResIdsMenu.helpMenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes only the fix-network item; any other item goes to the superclass.
        if (item.itemId == ItemIds.fixNetwork) {
            val intent = Intent(this, FixNetworkActivity::class.java)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun getCurrentLocale(): Locale {
        val config = resources.configuration
        // API 24 and later expose a locale list whose first entry is used; earlier versions only
        // have the single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.locales[0]
        } else {
            config.locale
        }
    }

    /**
     * A null or non-matching scheme returns false, so the WebView loads the link itself.
     */
    private fun openExternalUri(uri: Uri): Boolean {
        // 返回 true 停止 WebView 加载 URL，返回 false 允许 WebView 加载 URL
        if (!uri.scheme.equals(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ignoreCase = true)) return false

        // 找不到可处理的应用时不崩溃
        try {
            startActivity(Intent(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), uri))
        } catch (_: ActivityNotFoundException) {
            // The method still returns true, so the WebView does not load the link even when no
            // app can open it.
            Toast.makeText(this, ResIdsString.cannotOpenLink, Toast.LENGTH_LONG).show()
        }
        return true
    }

    companion object {

        private fun openFeedbackIfAllowed(activity: HelpActivity, view: View) {
            // If requireLogin returns false, nothing is opened.
            if (!ReaderAppKt.requireLogin(activity)) {
                return
            }

            val intent = Intent(activity,FeedBackActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
