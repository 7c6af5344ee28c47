/*
 * Routes HTTP connections either normally or to a fixed IP address per known host, depending on
 * one process-wide flag. loadSniPreference and saveSniPreference sync that flag with the
 * "customSNI" default shared preference, and openConnection checks it on every call. When routing
 * applies, openSniConnection swaps the host for its mapped IP and keeps the name in the Host
 * header. It also installs a socket factory and verifier that use the name for SNI and certificate
 * checks.
 */
package app.net

import android.content.Context
import android.preference.PreferenceManager
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

abstract class SniSettings {
    companion object {
        private var sniEnabled = false
        private var sniPrefLoaded = false
        /**
         * Host names absent from this map keep their own name as the connection target. Several
         * names share one address, so only the Host header and SNI name tell them apart.
         */
        private val hostIpMap = mapOf(
            "node01.example" to "203.0.113.10",
            "node02.example" to "203.0.113.10",
            "node03.example" to "203.0.113.10",
            "node04.example" to "203.0.113.10",
            "node05.example" to "203.0.113.10",
            "node06.example" to "203.0.113.10",
            "node07.example" to "203.0.113.10",
            "node08.example" to "203.0.113.10",
            "node09.example" to "203.0.113.10",
            "node10.example" to "203.0.113.10",
            "node11.example" to "203.0.113.10",
            "node12.example" to "203.0.113.10",
            "node13.example" to "203.0.113.10",
            "node14.example" to "203.0.113.10",
            "node15.example" to "203.0.113.10",
            "node16.example" to "203.0.113.20",
            "node17.example" to "203.0.113.30",
        )
        fun isSniEnabled(): Boolean {
            return sniEnabled
        }


        fun getHostIpMap(): Map<String, String> {
            return hostIpMap
        }

        fun isSniPrefLoaded(): Boolean {
            return sniPrefLoaded
        }

        fun setSniEnabled(enabled: Boolean) {
            sniEnabled = enabled
        }

        /**
         * Reads the stored flag, defaulting to false when it was never saved, applies it in memory
         * and returns it. Call this before openConnection so the saved choice takes effect.
         */
        fun loadSniPreference(ctx: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            val enabled = prefs.getBoolean("customSNI", false)
            applySniEnabled(enabled)
            return enabled
        }

        fun openSniConnection(url:URL): HttpURLConnection {
            // Replace hostname with IP
            var originalUrl = url.toURI()
            val host = url.host
            val ip = hostIpMap.getOrDefault(host, host)
            val scheme =
                if (isSniPrefLoaded()) "http" else originalUrl.scheme
            val ipUrl = URL(scheme, ip, if (url.port == -1) 443 else url.port, url.file)
            println("open url $ipUrl[host=${host}]")
            val connection = ipUrl.openConnection()
            connection.setRequestProperty("Host", host)
            if (isSniPrefLoaded())
                return connection as HttpURLConnection
            // Reaching this point requires an https URL; otherwise this cast throws
            // ClassCastException.
            val httpsConnection = connection as HttpsURLConnection
            // Add CustomHostnameVerifier and SniSocketFactory
            val hostnameVerifier = CustomHostnameVerifier(host)
            httpsConnection.sslSocketFactory = SniSocketFactory(host, hostnameVerifier)
            httpsConnection.hostnameVerifier = hostnameVerifier

            return httpsConnection
        }
        fun openConnection(url:URL): HttpURLConnection {
            if (SniSettings.isSniEnabled())
            {
                return openSniConnection(url)
            }
            return url.openConnection() as HttpURLConnection
        }
        fun saveSniPreference(ctx: Context, enabled: Boolean) {
            applySniEnabled(enabled)

            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            prefs.edit().putBoolean("customSNI", enabled).apply()
        }
        fun applySniEnabled(enabled: Boolean) {
            SniSettings.setSniEnabled(enabled)
        }
    }
}
