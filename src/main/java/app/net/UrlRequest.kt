/*
 * Runs one HTTP GET or JSON POST through SniSettings.openConnection. open must be called first to
 * create and configure connection; execute then sends any body and returns the response stream.
 */
package app.net

import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class UrlRequest(url: String, body: String) : RequestBase(url, body) {

    lateinit var connection: HttpURLConnection

    /**
     * Writing to outputStream sends the request, and with no body, reading contentLength triggers
     * it. Any IOException, such as one from inputStream on an error status, is printed and gives
     * null, leaving any fields already set.
     */
    fun execute(): BufferedInputStream? {
        try {
            if (body.isNotEmpty()) {
                val os = connection.outputStream
                val input: ByteArray = body.toByteArray(Charsets.UTF_8)
                os.write(input)
            }
            contentLength = connection.contentLength.toLong() // -1 when the server sends no length
            responseCode = connection.responseCode
            return BufferedInputStream(connection.inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    @Throws(IOException::class)
    fun open() {
        // The method, headers and doOutput must all be set here, before execute, because they
        // cannot change once the connection is made.
        connection = SniSettings.openConnection(URL(url))

        if (body.isEmpty()) {
            connection.requestMethod = "GET"
        } else {
            connection.requestMethod = "POST"
            connection.setRequestProperty(
                "content-type",
                "application/json; charset=utf-8"
            )
        }
        // header overrides
        if (rangeOffset > 0) connection.setRequestProperty("Range", "bytes=$rangeOffset-")
        // set up user-requested headers
        for ((key, value) in headers) {
            if (key.isNotEmpty()) connection.setRequestProperty(key, value)
        }
        // doOutput is needed to send a request body
        if (body.isNotEmpty())
            connection.doOutput = true
        connection.doInput = true
    }
}
