/*
 * Serves a WebView's requests from the app and the publication. The viewer page comes from the
 * bundled assets, the /picture path comes from the publication resource named by image, favicon
 * requests get an empty answer, and any other request is left to the WebView.
 */
package co.pririno.reader

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

class ImageViewerClient(private val image: String?, private val publication: Publication, private val activity: ImageViewerActivity) : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        try {
            // Sub-resource favicon requests get an empty PNG response with no stream, so they
            // never reach the publication lookup below.
            if (!request.isForMainFrame) {
                val path = request.url.path
                if (path != null && path.endsWith("/favicon.ico")) {
                    return WebResourceResponse("image/png", null, null)
                }
            }
        } catch (ex: Exception) {
            // ignored, the request is handled below
        }
        val path = request.url.path
            ?: return null
        if (path == "/picture") {
            // A null image name or an href that Url cannot parse makes the non-null assertions
            // throw instead of returning null.
            val url = Url(image!!)!!
            val link = publication.linkWithHref(url)
                ?: return null
            val res = publication.get(link)
                ?: return null
            val stream = res.openStream()
                ?: return null
            // The response's MIME type is the link's media type, so a link without one throws
            // here.
            return WebResourceResponse(link.mediaType!!.toString(), null, stream)
        }
        else if (path.endsWith("/ImageViewer.html")) {
            val stream = activity.assets.open("pririno/html/ImageViewer.html")
            return WebResourceResponse(MediaType.HTML.toString(), null, stream)
        }
        // Every other path falls through to the WebView's normal loading.
        return null
    }

}
