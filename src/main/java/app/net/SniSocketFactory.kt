/*
 * Creates TLS sockets that connect to the address of an already opened plain socket while
 * presenting a fixed host name for SNI and certificate verification. Only the layered createSocket
 * overload builds a socket, which HttpsURLConnection calls after connecting to the IP. The other
 * overloads return null and both cipher suite lists are empty. The handshake runs inside
 * createSocket, so a verification failure surfaces as an exception before any request is sent.
 */
package app.net

import android.net.SSLCertificateSocketFactory
import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class SniSocketFactory(
    private val remoteHost: String,
    private var hostnameVerifier: HostnameVerifier
) : SSLSocketFactory() {
    private val logTag = SniSocketFactory::class.java.simpleName
    override fun createSocket(): Socket? {
        // Note: This method should not be called. Use createSocket(Socket plainSocket, String host, int port, boolean autoClose) instead.
        return null
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return emptyArray()
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return emptyArray()
    }

    override fun createSocket(host: String?, port: Int): Socket? {
        return null
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket? {
        return null
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket? {
        return null
    }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket? {
        return null
    }

    /**
     * Takes the peer address from plainSocket and closes it when autoClose is set. It then opens a
     * fresh TLS socket to that address and port with every supported protocol enabled, and hands
     * the resulting session to hostnameVerifier.
     */
    @Throws(IOException::class)
    override fun createSocket(plainSocket: Socket, host: String?, port: Int, autoClose: Boolean): Socket {
        val newHost = remoteHost ?: host
        Log.i(logTag, "customized createSocket. host: $newHost")
        val inetAddress = plainSocket.inetAddress
        if (autoClose) {
            plainSocket.close()
        }
        val ssf = SSLCertificateSocketFactory.getDefault(0) as SSLCertificateSocketFactory
        val ssl = ssf.createSocket(inetAddress, port) as SSLSocket
        ssl.enabledProtocols = ssl.supportedProtocols
        Log.i(logTag, "Setting SNI hostname")
        // Set the SNI hostname on the socket
        val sniHostname: String? = newHost
        ssf.setHostname(ssl, sniHostname)
        // getSession starts the handshake, so the SNI name must already be set on the line above
        // for the server to see it.
        val session = ssl.getSession()
        println("hostnameVerifier($sniHostname)")
        val isVerified = hostnameVerifier.verify(host, session)
        if (isVerified) {
            Log.i(
                logTag,
                "Established " + session.protocol + " connection with " + session.peerHost +
                    " using " + session.cipherSuite
            )
        } else {
            throw SSLPeerUnverifiedException("Cannot verify hostname: $sniHostname")
        }
        return ssl
    }
}
