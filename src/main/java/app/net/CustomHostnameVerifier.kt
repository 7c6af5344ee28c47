/*
 * Checks TLS peer certificates for connections opened to an IP address. It does this by verifying
 * them against the host name given at construction, using the platform default verifier.
 * openSniConnection creates one instance and hands it to both the socket factory and the
 * connection.
 */
package app.net

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * HostnameVerifier for connections made by IP address.
 *
 * Logs each check and verifies the peer certificate against the original host name.
 */
class CustomHostnameVerifier(
    private val host: String // original host name, used for verification
) : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        println("CustomHostnameVerifier($hostname),host=${host}")
        // The certificate must match the original host name, not the IP address.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
    }
}
