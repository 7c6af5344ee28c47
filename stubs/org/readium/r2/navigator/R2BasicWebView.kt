/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: the WebView that shows one
 * resource of a publication in the EPUB navigator, with the URL of the resource it holds.
 */
package org.readium.r2.navigator

import android.content.Context
import android.webkit.WebView
import org.readium.r2.shared.util.AbsoluteUrl

open class R2BasicWebView(context: Context) : WebView(context) {

    /** The URL the navigator serves this view's resource at, once loaded. */
    var resourceUrl: AbsoluteUrl? = null

    /** Runs [script] in the page and hands its JSON-encoded result to [callback]. */
    fun runJavaScript(script: String, callback: (String) -> Unit) {
        evaluateJavascript(script) { callback(it ?: "null") }
    }
}
