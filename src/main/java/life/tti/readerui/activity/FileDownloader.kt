/*
 * Streams a URL into a file on a background thread and reports start, progress, error and
 * completion through a listener. Every callback is posted to the given Handler. download adds
 * headers from session state and opens the output file on the calling thread. runDownload then
 * does the request on a new thread, and the stream is closed when it returns.
 */
package life.tti.readerui.activity

import android.os.Handler
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread
import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import app.net.UrlRequest

class FileDownloader {

    abstract class DownloadListener {

        abstract fun onStart()

        abstract fun onError()

        abstract fun onProgress(progress: Int)

        abstract fun onComplete()

    }

    private fun runDownload(
        us: UrlRequest,
        h: Handler,
        fo: FileOutputStream,
        listener: DownloadListener
    ) {
        try {
            // An open failure is reported as an error, and onStart is never posted.
            us.open()
        } catch (e: IOException) {
            h.post { listener.onError() }
            return
        }
        val inputStream = us.execute()
        if (null != inputStream) {
            val code = us.responseCode
            // Integer division maps 404 to 4 and 503 to 5, which count as errors, while 200 or 302
            // continue.
            val errorBase = code / 100
            if (errorBase in setOf(4, 5)) {
                h.post { listener.onError() }
                return
            }
            h.post { listener.onStart() }
            // first start to download
            val totalLen = us.contentLength
            var len = 0L
            val buff = ByteArray(8192)
            try {
                do {
                    val l = inputStream.read(buff)
                    if (l != -1) {
                        len += l
                        fo.write(buff, 0, l)
                        fo.flush()
                        // Example: 4096 of 16384 bytes gives 25; one progress post is made per
                        // buffer read.
                        val percent = len * 100f / totalLen.toFloat()
                        h.post { listener.onProgress(percent.toInt()) }
                    } else {
                        break
                    }
                } while (len != totalLen)
            } catch (e: IOException) {
                h.post { listener.onError() }
                return
            }
            h.post { listener.onComplete() }
        } else {
            h.post { listener.onError() }
        }
    }

    fun download(path: String, url: String, token: String, h: Handler, listener: DownloadListener) {
        URL(url).host
        val us = UrlRequest(url, token)
        us.headers.putAll(
            mapOf(
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to SessionState.token,
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to SessionState.accessToken,
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) to SessionState.email
            )
        )
        val fo: FileOutputStream
        try {
            // The file is opened before the thread starts, so a failure here is reported without
            // any network work.
            fo = FileOutputStream(path)
        } catch (e: IOException) {
            h.post { listener.onError() }
            return
        }
        thread {
            // use closes the stream whether runDownload returns or throws.
            fo.use { runDownload(us, h, fo, listener) }
        }
    }
}
