/*
 * Static helpers for the reader's storage, downloads and display strings. getCacheSize and
 * clearAllCache act on the same two locations, a named subdirectory of the app data directory and
 * the cache directory. getDirSize sums file lengths recursively, and formatByteCount passes the
 * total to formatBytes for a two-decimal string with a unit suffix. downloadToFile and
 * fetchUrlBody make synchronous OkHttp calls, so Android requires callers to run them off the main
 * thread.
 */
package life.readerui

import android.content.Context
import android.text.format.DateFormat
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink

/**
 * 应用和缓存管理器
 */
abstract class ReaderCache {

    companion object {
        fun clearAllCache(context: Context) {
            // 清除数据目录下的子目录
            val dataDir = File(context.applicationInfo.dataDir).resolve(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            // deleteRecursively's result is ignored, so a partial delete goes unreported and the
            // success toast still shows.
            dataDir.deleteRecursively()
            // 清除应用缓存目录
            val cacheDir = context.cacheDir
            cacheDir.deleteRecursively()
            // 清除WebView 缓存
            val webView = WebView(context)
            webView.webChromeClient = WebChromeClient()
            // WebView's cache is per application, so clearing it here through a throwaway instance
            // also empties it for every other WebView.
            webView.clearCache(true)
            webView.clearFormData()
            webView.clearHistory()
            webView.clearMatches()
            Toast.makeText(context, context.getString(R.string.cm_info_clear_cache_ok), Toast.LENGTH_SHORT).show()
        }

        @Throws(IOException::class)
        fun downloadToFile(files: File, url: String) {
            // Request.Builder rejects a malformed URL with IllegalArgumentException; it is wrapped
            // so callers only have to handle IOException, with the URL quoted in the message.
            val downloadReq: Request = try {
                Request.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                throw IOException(StringCipher.transform(byteArrayOf(), byteArrayOf()) + url + "'", e)
            }
            try {
                val response = OkHttpClient().newCall(downloadReq).execute()
                if (response.isSuccessful) {
                    val body = response.body
                    if (body != null) {
                        // sink() creates or truncates the target file, and use closes it even if
                        // writeAll throws partway.
                        files.sink().buffer().use { output ->
                            output.writeAll(body.source())
                        }
                    } else {
                        throw IOException(StringCipher.transform(byteArrayOf(), byteArrayOf()) + url + "'")
                    }
                } else {
                    // Closing the response before throwing releases its connection for a non-2xx
                    // status.
                    response.close()
                    throw IOException(StringCipher.transform(byteArrayOf(), byteArrayOf()) + url + "'")
                }
            } catch (e: IllegalArgumentException) {
                throw IOException(StringCipher.transform(byteArrayOf(), byteArrayOf()) + url + "'", e)
            }
        }

        fun fetchUrlBody(url: String): String {
            val downloadReq: Request = Request.Builder().url(url).build()
            // The status code is not checked, so an error response's body is returned like any
            // other; a response without a body throws NullPointerException.
            return OkHttpClient().newCall(downloadReq).execute().body!!.string()
        }

        fun formatDateString(date: String?): String {
            if (date.isNullOrEmpty()) return "";
            return try {
                val parsedDate = SimpleDateFormat(StringCipher.transform(byteArrayOf(), byteArrayOf()), Locale.US).parse(date)
                // If parsing fails or yields null, the input comes back unchanged. For example,
                // text that does not match the pattern is shown as is.
                parsedDate?.let { DateFormat.format(StringCipher.transform(byteArrayOf(), byteArrayOf()), it).toString() } ?: date
            } catch (e: Exception) {
                date
            }
        }

        fun formatDate(date: Date): String {
            return DateFormat.format(StringCipher.transform(byteArrayOf(), byteArrayOf()), date).toString()
        }

        fun formatDateTime(date: Date): String {
            return DateFormat.format(StringCipher.transform(byteArrayOf(), byteArrayOf()), date).toString()
        }

        fun getCacheSize(context: Context): String {
            // 计算数据目录下子目录大小
            val dataDir = File(context.applicationInfo.dataDir).resolve(StringCipher.transform(byteArrayOf(), byteArrayOf()))
            val internalSize = getDirSize(dataDir)

            // 计算应用缓存目录大小
            val cacheDir = context.cacheDir;
            // The WebView cache is not counted, though clearAllCache clears it.
            val cacheSize = getDirSize(cacheDir)

            val totalSize = internalSize + cacheSize
            return formatByteCount(totalSize)
        }

        /**
         * 计算目录大小（字节数）
         */
        fun getDirSize(dir: File): Long {
            var size: Long = 0
            try {
                // listFiles returns null when dir is missing or unreadable, which counts as 0. A
                // dir holding a 100-byte file plus a subdirectory holding 50 bytes returns 150. If
                // an exception occurs, its trace is printed and the sum reached so far is
                // returned.
                val files: Array<File>? = dir.listFiles()
                if (files != null) {
                    for (file in files) {
                        size += if (file.isDirectory) {
                            getDirSize(file)
                        } else {
                            file.length()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return size
        }

        /**
         * 将字节数转换为保留两位小数的大小字符串
         */
        fun formatBytes(bytes: Double): String {
            // Each step divides by 1024 and stops at the first unit where the next one would be
            // below 1. For example, 1572864 bytes gives kb 1536 and mb 1.5; gb is under 1, so the
            // result is "1.50" plus the MB-level suffix. Values under 1024 bytes return a fixed
            // string with no number.
            val kb = bytes / 1024
            if (kb < 1) {
                return StringCipher.transform(byteArrayOf(), byteArrayOf())
            }

            val mb = kb / 1024
            if (mb < 1) {
                // Building from toString() rounds the double's printed decimal form rather than
                // its exact binary value.
                val kbValue = BigDecimal(kb.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                return kbValue + StringCipher.transform(byteArrayOf(), byteArrayOf())
            }

            val gb = mb / 1024
            if (gb < 1) {
                val mbValue = BigDecimal(mb.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                return mbValue + StringCipher.transform(byteArrayOf(), byteArrayOf())
            }

            val tb = gb / 1024
            return if (tb < 1) {
                val gbValue = BigDecimal(gb.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                gbValue + StringCipher.transform(byteArrayOf(), byteArrayOf())
            } else {
                val tbValue = BigDecimal(tb)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                tbValue + StringCipher.transform(byteArrayOf(), byteArrayOf())
            }
        }

        /**
         * 格式化字节数
         */
        fun formatByteCount(size: Long): String = formatBytes(size.toDouble())

        fun getLocaleName(): String {
            val locale = Locale.getDefault()
            val localeStr = locale.toString()
            // The checks run in order and the first contained substring wins. Any other locale
            // gets the final default.
            return when {
                localeStr.contains(StringCipher.transform(byteArrayOf(), byteArrayOf())) -> StringCipher.transform(byteArrayOf(), byteArrayOf())
                localeStr.contains(StringCipher.transform(byteArrayOf(), byteArrayOf())) -> StringCipher.transform(byteArrayOf(), byteArrayOf())
                localeStr.contains(StringCipher.transform(byteArrayOf(), byteArrayOf())) -> StringCipher.transform(byteArrayOf(), byteArrayOf())
                else -> StringCipher.transform(byteArrayOf(), byteArrayOf())
            }
        }
    }
}
