/*
 * When the WebView finishes loading a page, this sets the shared Compose flag to true. It then
 * hands the activity's book detail, if present, to the controller, pushes the initial state, and
 * sends the detail last.
 */
package life.tti.readerui.library

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import co.pririno.model.LibraryBookDetail

class BookDetailWebViewClient(
    private val activity: LibraryBookDetailActivity,
    private val flagState: MutableState<Boolean>,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        flagState.value = true

        activity.bookDetail?.let { detail: LibraryBookDetail ->
            activity.controller.setDetail(detail)
        }

        activity.controller.pushInitState()

        // bookDetail is read again here instead of reusing the let value, so a null detail skips
        // both setDetail and sendBookDetail.
        if (activity.bookDetail != null) {
            activity.controller.sendBookDetail()
        }
    }
}
