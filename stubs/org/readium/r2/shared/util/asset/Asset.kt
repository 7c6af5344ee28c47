/*
 * Stand-in for the Readium toolkit (org.readium.r2.*), which no registry serves: a publication file and
 * its sniffed format, and the retriever that finds one from a URL (file: URLs, and content: URLs copied
 * to a temporary file when a ContentResolver is given).
 */
package org.readium.r2.shared.util.asset

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.DebugError
import org.readium.r2.shared.util.Error
import org.readium.r2.shared.util.ThrowableError
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.mediatype.MediaType

class Asset(val file: File, val mediaType: MediaType) {

    /** True for a ZIP archive holding the entry [path]. */
    fun hasZipEntry(path: String): Boolean =
        try {
            ZipFile(file).use { it.getEntry(path) != null }
        } catch (e: Exception) {
            false
        }
}

class AssetRetriever(private val contentResolver: ContentResolver? = null) {

    suspend fun retrieve(url: AbsoluteUrl): Try<Asset, Error> = withContext(Dispatchers.IO) {
        when (url.scheme) {
            "file" -> retrieveFile(File(Uri.parse(url.toString()).path ?: ""))
            "content" -> {
                val resolver = contentResolver
                    ?: return@withContext Try.failure(DebugError("No content resolver for $url"))
                try {
                    // A content: URL is copied to a new temporary file, and the Asset points at
                    // that copy, whereas Readium's retriever reads content: URLs through the
                    // ContentResolver without copying them.
                    val tmp = File.createTempFile("asset", null)
                    resolver.openInputStream(Uri.parse(url.toString()))?.use { input ->
                        tmp.outputStream().use { input.copyTo(it) }
                    } ?: return@withContext Try.failure(DebugError("Cannot read $url"))
                    retrieveFile(tmp)
                } catch (e: Exception) {
                    Try.failure(ThrowableError(e))
                }
            }
            else -> Try.failure(DebugError("Unsupported URL scheme: ${url.scheme}"))
        }
    }

    suspend fun retrieve(file: File): Try<Asset, Error> = withContext(Dispatchers.IO) { retrieveFile(file) }

    private fun retrieveFile(file: File): Try<Asset, Error> {
        if (!file.isFile) return Try.failure(DebugError("File not found: ${file.path}"))
        val type = sniff(file) ?: return Try.failure(DebugError("Unsupported format: ${file.name}"))
        return Try.success(Asset(file, type))
    }

    /** EPUB (a ZIP whose "mimetype" entry says so, or with META-INF/container.xml), PDF (%PDF-), else by extension. */
    private fun sniff(file: File): MediaType? {
        val head = ByteArray(5)
        val n = file.inputStream().use { it.read(head) }
        if (n == 5 && String(head, Charsets.ISO_8859_1) == "%PDF-") return MediaType.PDF
        if (n >= 2 && head[0] == 'P'.code.toByte() && head[1] == 'K'.code.toByte()) {
            try {
                ZipFile(file).use { zip ->
                    val mime = zip.getEntry("mimetype")?.let { e -> zip.getInputStream(e).use { it.readBytes() } }
                        ?.toString(Charsets.US_ASCII)?.trim()
                    if (mime == MediaType.EPUB.toString() || zip.getEntry("META-INF/container.xml") != null) {
                        return MediaType.EPUB
                    }
                }
            } catch (e: Exception) {
                return null
            }
        }
        // Only PDF and EPUB are recognised from the bytes; any other file, including a ZIP that is
        // not an EPUB, is typed by its extension alone, while Readium sniffs many more formats
        // from their content.
        return MediaType.fromExtension(file.extension)
    }
}
