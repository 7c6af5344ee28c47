/*
 * Probes whether an HTTPS endpoint answers by sending a HEAD request, and counts only status 200
 * as reachable. The host and URL checks open a plain platform connection, while the favicon check
 * goes through SniSettings.openSniConnection. All three share isResponseOk for timeouts and error
 * handling.
 */
package app.net

import java.net.HttpURLConnection
import java.net.URL

abstract class ReachabilityChecker {
    companion object {
        fun isHostReachable(host: String): Boolean {
            return isUrlReachable("https://${host}/favicon.ico")
        }
        /**
         * Reachability check: HEAD request for the probe host's favicon over
         * [SniSettings.openSniConnection]; true only for a 200 response.
         */
        fun isFaviconReachable(): Boolean {
            val url = URL("https://probe.example/favicon.ico")
            val con = SniSettings.openSniConnection(url)
            return isResponseOk(con)
        }
        fun isUrlReachable(url:String): Boolean {
            val url = URL(url)
            val con = url.openConnection() as HttpURLConnection
            return isResponseOk(con)
        }

        /**
         * Any exception, including a connect or read taking over 10 seconds, is printed and
         * reported as false. Any status other than 200, such as 204 or 404, is also false.
         */
        fun isResponseOk(con:HttpURLConnection): Boolean {
            return try {
                con.connectTimeout = 10_000 // 10 seconds
                con.readTimeout = 10_000 // 10 seconds
                con.requestMethod = "HEAD"
                (con.responseCode == HttpURLConnection.HTTP_OK)
            } catch (exception: Exception) {
                exception.printStackTrace()
                false
            }
        }
    }
}
