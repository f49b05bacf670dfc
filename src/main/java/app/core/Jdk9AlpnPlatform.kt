/*
 * Extends the OkHttp Platform to negotiate ALPN through the SSLSocket API. The companion decides
 * once, when it is first initialised, whether that API can be used, and createIfSupported returns
 * an instance only in that case. configureTlsExtensions writes the offered protocol names into the
 * socket's SSL parameters, and getSelectedProtocol reads the negotiated name back from the socket.
 */
package app.core

import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import javax.net.ssl.SSLSocket

/// Platform implementation for ALPN
open class Jdk9AlpnPlatform : Platform() {

    companion object {
        /**
         * Computed once when the companion initialises. A version property that parses as an
         * integer decides on its own, so "11" gives true. A value such as "1.8" is not an integer
         * and falls through to the reflection probe.
         */
        val isAlpnAvailable: Boolean = run {
            // Probe for JDK 9
            val jvmVersion: Int? =
                System.getProperty("java.specification.version")
                    ?.let { property -> property.toIntOrNull() }

            if (jvmVersion != null) {
                jvmVersion != null && jvmVersion >= 9
            } else {
                // Fallback: look for SSLSocket.getApplicationProtocol
                try {
                    // When the runtime's SSLSocket lacks this method, the lookup throws
                    // NoSuchMethodException and the probe yields false.
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }
            }
        }

        fun createIfSupported(): Jdk9AlpnPlatform? {
            return if (isAlpnAvailable) {
                Jdk9AlpnPlatform()
            } else {
                null
            }
        }
    }

    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val sslParameters = socket.sslParameters

        // Changes to the fetched parameters only take effect once they are passed back to the
        // socket, which is why the setter call follows.
        sslParameters.applicationProtocols = alpnProtocolNames(protocols).toTypedArray()
        socket.sslParameters = sslParameters
    }

    /**
     * Returns null in two cases: the socket reports an empty name, meaning nothing was negotiated,
     * or the socket throws UnsupportedOperationException. A non-empty name is returned as it is.
     */
    override fun getSelectedProtocol(socket: SSLSocket): String? {
        var result: String? = null
        try {
            result = socket.applicationProtocol
            if (result != null) {
                if (result == "") {
                    // An empty protocol means none was negotiated
                    result = null
                }
            }
        } catch (e: UnsupportedOperationException) {
            // ignore
        }

        return result
    }
}
