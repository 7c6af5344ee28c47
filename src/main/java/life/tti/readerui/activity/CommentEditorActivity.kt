/*
 * Hosts a web page for writing comments and connects it to the reader store through a
 * WebViewBridge, which is given the id read from the launching intent. Each time a page finishes
 * loading, the bridge loads the book comments, and the toolbar's submit item asks the bridge to
 * create a new comment. putPageExtra stores the id under the same key that onCreate reads.
 */
package life.tti.readerui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import co.pririno.model.ReaderDbUtils
import life.readerui.R
import life.readerui.StringCipher

class CommentEditorActivity : WebViewActivity() {
    /**
     * Stays 0 when the intent carries no such extra.
     */
    private var extraId = 0
    lateinit var bridge: WebViewBridge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.extraId = intent.getIntExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), 0)
        // Created before the WebView client and the JavaScript interface are set up, since both of
        // them use the bridge.
        this.bridge = WebViewBridge(
            this.webView, ReaderDbUtils.getReaderStore(this), this.getLocaleTag(), this.extraId
        )
        binding.titleText.text = getString(R.string.comment_editor_title)
        this.webView.apply {
            webViewClient = object : WebViewClient() {

                // Runs after every finished page load, so the comments are loaded again on each
                // load.
                override fun onPageFinished(view: WebView?, s: String?) {
                    this@CommentEditorActivity.bridge.loadBookComments()
                }
            }

            addJavascriptInterface(bridge, StringCipher.decode(byteArrayOf(), byteArrayOf()))
            loadUrl(StringCipher.decode(byteArrayOf(), byteArrayOf()))
        }
        binding.toolbar.apply {
            setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener, MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {

                    // Only the submit item is handled; for any other item, returning false leaves
                    // it unhandled here.
                    if (item.itemId == R.id.menu_submit) {
                        this@CommentEditorActivity.bridge.newComment()
                        return true
                    }
                    return false
                }
            })
            inflateMenu(R.menu.comment_editor)
        }
    }

    companion object {
        fun putPageExtra(intent: Intent, id: Int) {
            intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), id)
        }
    }
}
