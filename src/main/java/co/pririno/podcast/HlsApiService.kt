package co.pririno.podcast

import android.util.Log
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import life.readerui.ByteTransforms
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object HlsApiService {

    private val userKey = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    private val cdnPrefix = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    private val spareString = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    private val spareLabel = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    private val jsonMediaType = ByteTransforms.decode(byteArrayOf(), byteArrayOf()).toMediaType()
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Returns [line] unchanged when it starts with one of two known prefixes;
     * otherwise prepends either [cdnPrefix] or a default base to it.
     */
    private fun absolutizeUrl(line: String): String = when {
        line.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) -> line
        line.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) -> line
        line.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) -> cdnPrefix + line
        else -> ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + line
    }

    /**
     * Passes every line of a playlist body through [absolutizeUrl], except
     * blank lines and lines with one of two skip prefixes, which stay as they are.
     */
    private fun absolutizeLines(text: String): String {
        val buf = StringBuilder()
        text.lineSequence().forEach { raw ->
            val line = raw
            if (line.isBlank() ||
                line.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) ||
                line.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            ) {
                buf.append(line).append('\n')
            } else {
                buf.append(absolutizeUrl(line)).append('\n')
            }
        }
        return buf.toString()
    }

    /**
     * Sends [user] and [token] as a JSON body to the playlist endpoint of [trackId].
     *
     * Returns the raw playlist body on a successful response, otherwise throws
     * [IOException].
     */
    suspend fun getPlaylist(trackId: String, user: String, token: String): String =
        withContext(Dispatchers.IO) {
            val url = ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + trackId

            val postBody = JSONObject().apply {
                put(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), user)
                put(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), token)
            }.toString()

            val request = Request.Builder()
                .url(url)
                .post(postBody.toRequestBody(jsonMediaType))
                .addHeader(
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
                )
                .build()

            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException(ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + response.code)
                }
                return@withContext response.body?.string()
                    ?: throw IOException(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
            }
        }

    /**
     * Turns a playlist body into something the player can open:
     *  - Master playlist → picks the variant with the highest parsed bandwidth
     *    and returns its absolute URL.
     *  - Media playlist → absolutizes its lines, writes them to a file in
     *    [cacheDir] and returns that file's URI.
     *
     * @param cacheDir directory for the written playlist file
     * @param trackId used only for the local filename
     * @param rawPlaylist body from [getPlaylist]
     */
    suspend fun resolvePlayableUrl(
        cacheDir: File,
        trackId: String,
        rawPlaylist: String
    ): String = withContext(Dispatchers.IO) {
        if (rawPlaylist.contains(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))) {
            // Master playlist: keep the variant with the highest bandwidth.
            var bestBandwidth = -1L
            var bestUri: String? = null

            val lines = rawPlaylist.lines()
            lines.forEachIndexed { i, line ->
                if (!line.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true)) {
                    return@forEachIndexed
                }
                val bw = Regex(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
                    .find(line)
                    ?.groupValues
                    ?.getOrNull(1)
                    ?.toLongOrNull() ?: 0L
                // The variant's URI is on the line after its tag.
                val uriLine = lines.getOrNull(i + 1)?.trim() ?: return@forEachIndexed
                if (uriLine.isEmpty() || uriLine.startsWith(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))) {
                    return@forEachIndexed
                }
                if (bw > bestBandwidth) {
                    bestUri = uriLine
                    bestBandwidth = bw
                }
            }

            val variant = bestUri
                ?: throw IOException(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))

            absolutizeUrl(variant)
        } else {
            // Media playlist: write the rewritten lines to a cache file.
            val absolutized = absolutizeLines(rawPlaylist)
            val file = File(
                cacheDir,
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + trackId +
                    ByteTransforms.decode(byteArrayOf(), byteArrayOf())
            )
            file.writeText(absolutized)
            Log.d(
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                ByteTransforms.decode(byteArrayOf(), byteArrayOf()) + file.absolutePath
            )
            file.toURI().toString()
        }
    }
}
