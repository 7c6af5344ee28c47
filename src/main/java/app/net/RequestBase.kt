/*
 * Holds a request's URL, body and headers, plus the response code and length.
 */
package app.net

abstract class RequestBase(val url: String, val body: String) {
    var responseCode: Int = 0
    var contentLength: Long = 0
    public val rangeOffset: Long = 0
    public val headers = mutableMapOf<String, String>()
}
