package co.pririno.model

import life.tti.common.model.SessionState
import life.readerui.AppInfo
import life.readerui.ByteTransforms
import life.readerui.ReaderAppKt
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        val accessToken = SessionState.getAccessToken()
        if (accessToken.isNotBlank()) {
            newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), accessToken)
        }
        val token = SessionState.getToken() ?: ""
        if (token.isNotBlank()) {
            newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), token)
        }
        val email = SessionState.getEmail()
        if (email.isNotBlank()) {
            newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), email)
        }
        val deviceKey = ReaderAppKt.getDeviceKey()
        newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), deviceKey.toString())
        newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), AppInfo.getHeaderValue())
        newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        newRequest.a(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
        val returnValue = chain.proceed(newRequest.build())
        return returnValue
    }

}
