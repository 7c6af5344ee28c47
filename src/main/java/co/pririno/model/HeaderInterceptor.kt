/*
 * OkHttp interceptor that copies the access token, token and email from SessionState onto each
 * outgoing request, skipping any that is blank. It then adds the device id, an app header value
 * and two fixed pairs without that check, and passes the rebuilt request on. Header names and
 * fixed values come from ByteTransforms.transform.
 */
package co.pririno.model

import life.tti.common.model.SessionState
import life.readerui.AppInfo
import life.readerui.ByteTransforms
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // newBuilder keeps the original URL, method, body and headers; addHeader appends, so a
        // name already present ends up with two values.
        val newRequest = request.newBuilder()
        val accessToken = SessionState.accessToken
        if (accessToken.isNotBlank()) {
            newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), accessToken)
        }
        val token = SessionState.token
        if (token.isNotBlank()) {
            newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), token)
        }
        val email = SessionState.email
        if (email.isNotBlank()) {
            newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), email)
        }
        val deviceKey = SessionState.cachedDeviceId
        // Sent on every request; toString turns whatever the cached id holds into text.
        newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), deviceKey.toString())
        newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), AppInfo.getHeaderValue())
        newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        newRequest.addNamedHeader(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        // The rebuilt request goes to the next interceptor or the network, and its response is
        // returned as is.
        val returnValue = chain.proceed(newRequest.build())
        return returnValue
    }

    // OkHttp rejects a header without a name, so such a header is left out.
    private fun Request.Builder.addNamedHeader(name: String, value: String) {
        if (name.isNotEmpty()) addHeader(name, value)
    }

}
