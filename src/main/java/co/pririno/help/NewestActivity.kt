/*
 * Shows a web page in a WebView under the app toolbar and runs scripts in it once it has loaded.
 * onCreate inflates the layout, configures the view with JavaScript enabled, and starts loading a
 * URL produced by StringCipher. It then shows a loading overlay, which the client hides when the
 * page is first committed as visible. When the page finishes, one script is evaluated, and its
 * completion calls injectScript, which evaluates a second script joined from three decoded pieces.
 * Each resume records the current time in shared preferences.
 */
package co.pririno.help

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.WebPageBinding
import life.readerui.StringCipher
import life.tti.readerui.activity.ToolbarHelper
import life.readerui.configureWebView
import life.readerui.hideLoadingOverlay
import life.readerui.showLoadingOverlay

class NewestActivity : PririnoBaseActivity() {

    private lateinit var binding: WebPageBinding

    /**
     * Needs binding to be initialized, so it can only run after onCreate; here it is reached from
     * the onPageFinished callback.
     */
    fun injectScript() {
        val pririnoScript = StringCipher.transform(
            byteArrayOf(), byteArrayOf()
        ) +
                StringCipher.transform(
                    byteArrayOf(), byteArrayOf()
                ) +
                StringCipher.transform(
                    byteArrayOf(), byteArrayOf()
                )
        binding.webView.evaluateJavascript(pririnoScript, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.inflate(layoutInflater)
        val toolbar: Toolbar = binding.toolbar
        ToolbarHelper.setupToolbar(this, toolbar)
        val pririnoWebView = binding.webView
        configureWebView(pririnoWebView)
        pririnoWebView.settings.javaScriptEnabled = true
        pririnoWebView.loadUrl(
            StringCipher.transform(
                byteArrayOf(), byteArrayOf()
            )
        )
        pririnoWebView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                hideLoadingOverlay(this@NewestActivity)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The script runs only when the callback supplies a non-null view.
                if (view != null) {
                    val pririnoScript = StringCipher.transform(
                        byteArrayOf(), byteArrayOf()
                    )
                    // The follow-up script is injected once this one has been evaluated
                    view.evaluateJavascript(pririnoScript) { injectScript() }
                }
            }
        }
        // Remote debugging of the web contents is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        setContentView(binding.root)
        // The overlay is shown after setContentView, so the WebView it is given is already
        // attached, and onPageCommitVisible removes it.
        showLoadingOverlay(this, binding.webView)
    }

    override fun onResume() {
        super.onResume()
        // Mode 0 is Context.MODE_PRIVATE.
        val editor = getSharedPreferences(
            StringCipher.transform(byteArrayOf(), byteArrayOf()), 0
        ).edit()
        editor.putLong(
            StringCipher.transform(byteArrayOf(), byteArrayOf()),
            System.currentTimeMillis()
        )
        // apply writes to disk asynchronously, so onResume does not block.
        editor.apply()
    }
}
