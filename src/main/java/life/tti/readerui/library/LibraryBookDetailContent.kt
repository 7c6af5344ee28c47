/*
 * Shows a library book's detail screen, choosing between a loading spinner, an error message and a
 * WebView, with a busy overlay on top. The three MutableState flags are read during composition,
 * so changing them from outside switches what is shown. When the WebView is created, it also
 * builds a BookDetailBridge, stores it in activity.controller and exposes it to page scripts. It
 * stores the view in the shared webView state. If the activity already holds book detail, it hands
 * that detail to the bridge.
 */
package life.tti.readerui.library

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import co.pririno.model.ReaderDbUtils
import co.pririno.reader.ReaderColors
import life.readerui.StringCipher

/**
 * Owns no state of its own: every flag and the WebView holder are supplied by the caller and
 * shared with it.
 */
internal class LibraryBookDetailContent(
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val activity: LibraryBookDetailActivity,
    private val pageLoaded: MutableState<Boolean>,
    private val webView: MutableState<WebView?>,
    private val isBusy: MutableState<Boolean>
) {
    /**
     * Called from the AndroidView factory, so a fresh WebView and bridge are built each time the
     * view enters composition again, for example after loading turns back off.
     */
    private fun createWebView(context: Context): WebView {
        return WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            // Local file access stays on, but file URLs cannot reach other files or other origins.
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            webViewClient = BookDetailWebViewClient(
                activity = activity,
                flagState = pageLoaded
            )
            // The bridge replaces any earlier activity.controller, so the activity always talks to
            // the bridge of the newest WebView.
            activity.controller = BookDetailBridge(
                webView = this,
                book = ReaderDbUtils.getReaderStore(activity),
                sourceType = activity.getLocaleParam(),
                bookId = activity.libBookId.toInt(),
                activity = activity
            )
            // Registered before loadUrl so the interface is present when the page's scripts first
            // run.
            addJavascriptInterface(activity.controller, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            addJavascriptInterface(activity.controller, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            loadUrl(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            webView.value = this
            val detail = activity.bookDetail
            if (detail != null) {
                activity.controller.setDetail(detail)
                // Pushes state only if pageLoaded is already true; otherwise nothing is sent from
                // here.
                if (pageLoaded.value) {
                    activity.controller.pushInitState()
                    activity.controller.sendBookDetail()
                }
            }
            // This return exits createWebView from inside apply.
            return this
        }
    }

    @Composable
    fun Content(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading takes precedence over an error, and the WebView is shown only when neither
            // applies.
            if (loadingState.value) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = colorResource(ReaderColors.progressIndicator))
                }
            } else if (errorState.value != null) {
                val errorMessage = errorState.value
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(errorMessage ?: StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                }
            } else {
                AndroidView(
                    factory = { context: Context ->
                        createWebView(context)
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
            // Overlay shown on top of the content while an operation is running
            if (isBusy.value) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = colorResource(ReaderColors.progressIndicator))
                }
            }
        }
    }
}
