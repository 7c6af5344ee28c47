/*
 * Pings one domain through DomainUtil's probeClient and reports whether the response was
 * successful, logging the URL, the outcome and the elapsed milliseconds. Any exception while
 * building or executing the request is logged with its message and turns into false, so callers
 * only ever see a Boolean.
 */
package co.pririno.model

import logging.AppLogger
import life.readerui.ByteTransforms
import okhttp3.Request

class CheckDomainCoroutine(private val domain: String, private val util: DomainUtil) {

    suspend operator fun invoke(): Boolean {
        return try {
            // The ping URL is the domain placed between a fixed prefix and a fixed suffix.
            val pingUrl = ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + domain + ByteTransforms.transform(byteArrayOf(), byteArrayOf())
            AppLogger.logger.log(ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + domain + ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + pingUrl)

            // Timing starts before the request is built, so elapsed covers building the request
            // and the whole blocking call.
            val start = System.currentTimeMillis()
            val req = Request.Builder().url(pingUrl).build()
            // execute() blocks the calling thread until a response arrives.
            val res = util.probeClient.newCall(req).execute()
            val ok = res.isSuccessful
            val elapsed = System.currentTimeMillis() - start

            AppLogger.logger.log(StringBuilder().apply { append(ByteTransforms.transform(byteArrayOf(), byteArrayOf())) }.append(domain)
                .append(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                .append(if (ok) ByteTransforms.transform(byteArrayOf(), byteArrayOf()) else ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                .append(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
                .append(elapsed).append(ByteTransforms.transform(byteArrayOf(), byteArrayOf())).toString())

            res.close()
            ok
        } catch (e: Exception) {
            AppLogger.logger.error(ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + domain + ByteTransforms.transform(byteArrayOf(), byteArrayOf()) + e.message)
            false
        }
    }
}
