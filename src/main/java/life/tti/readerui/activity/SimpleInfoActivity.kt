/*
 * Shows a document page in a web view. onCreate reads the document type from the launching intent
 * and picks a title resource and a URL from that type and from the language that detectLanguage
 * derives from the default locale. It then sets up the toolbar and the web view and loads the URL.
 * The binding must be inflated first because getWebView reads from it.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.webkit.WebView

import co.pririno.reader.PririnoBaseActivity

import app.ui.binding.ReaderWebBinding2

import java.util.Locale

import life.readerui.ByteTransforms
import life.readerui.ResIdsString
import life.readerui.configureWebView

class SimpleInfoActivity : PririnoBaseActivity() {

    /**
     * Both keys come from ByteTransforms.decode when the class is initialised rather than from
     * written literals.
     */
    companion object {
        @JvmField
        val INFO_ACTIVITY_ITEM_SERIAL_KEY: String =
            ByteTransforms.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val Item_Reading_URL: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    }

    lateinit var binding: ReaderWebBinding2
    private var url: String? = null
    lateinit var docType: HtmlDocType
    fun getWebView(): WebView {
        return binding.webView
    }

    /**
     * The first decoded prefix is checked, and then the script decides between zh_CN and zh_TW. A
     * second prefix gives en. Any other language, or a script matching neither value, falls back
     * to zh_CN.
     */
    fun detectLanguage(): AppLanguage {
        val locale = Locale.getDefault()
        val lang = locale.language
        if (lang.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))) {
            var script: String = locale.script!!
            // Without a script, the country decides which script is meant
            if (script.isEmpty()) {
                val country: String? = locale.country
                if (country != null) {
                    // A country in neither group leaves the script empty, so neither check below
                    // matches and the method returns the fallback.
                    when (country) {
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) ->
                            script = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                        ByteTransforms.decode(byteArrayOf(), byteArrayOf()) ->
                            script = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                    }
                }
            }
            if (script == ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                return AppLanguage.zh_CN
            }
            if (script == ByteTransforms.decode(byteArrayOf(), byteArrayOf())) {
                return AppLanguage.zh_TW
            }
        } else if (locale.language.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))) {
            return AppLanguage.en
        }
        return AppLanguage.zh_CN // fallback
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReaderWebBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra is cast straight to HtmlDocType, so a missing or differently typed extra fails
        // at this cast.
        intent?.apply {
            this@SimpleInfoActivity.docType =
                getSerializableExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) as HtmlDocType
        }
        val lang = detectLanguage()
        val type: Int
        // Condition documents use the condition title and getNameForLanguage. Every other type
        // uses the doc title and getTitleForLanguage.
        if (docType == HtmlDocType.Condition) {
            type = ResIdsString.conditionTitle
            this@SimpleInfoActivity.url = getNameForLanguage(lang)
        } else {
            type = ResIdsString.docTitle
            this@SimpleInfoActivity.url = getTitleForLanguage(lang)
        }
        binding.toolbarLayout.titleView.setText(type)
        val toolbar = binding.toolbarLayout.toolbar
        ToolbarHelper.bindToolbarNavigation(this, toolbar, null)
        // configureWebView runs before the settings below, so these later assignments take effect
        // over any values it set for the same properties.
        getWebView().configureWebView()
        getWebView().settings.javaScriptEnabled = true
        getWebView().isVerticalScrollBarEnabled = true
        getWebView().settings.allowFileAccess = true
        getWebView().isHorizontalScrollBarEnabled = false

        // Loading comes last, so the page opens with the settings above already in place.
        getWebView().loadUrl(this@SimpleInfoActivity.url!!)
    }


}
