/*
 * Lets OkHttp set TLS extensions on Conscrypt sockets: it turns session tickets on and sets the
 * ALPN protocol names before the handshake, then reads back the negotiated protocol. Each socket
 * call checks matchesSocket first, so sockets from other providers are left untouched. FACTORY
 * lets OkHttp's deferred adapter create one once it sees a Conscrypt socket.
 */
package app.core

import javax.net.ssl.SSLSocket

import org.conscrypt.Conscrypt
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform as ConscryptSupport
import okhttp3.internal.platform.Platform as AlpnPlatform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

class ConscryptPlatform : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket) = Conscrypt.isConscrypt(socket)

    override fun isSupported() = ConscryptSupport.isSupported

    override fun getSelectedProtocol(socket: SSLSocket) = when {
        // Returns the ALPN protocol the peer chose, or null for non-Conscrypt sockets.
        matchesSocket(socket) -> Conscrypt.getApplicationProtocol(socket)
        else -> null
    }

    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(socket)) {
            Conscrypt.setUseSessionTickets(socket, true)
            // Turns OkHttp Protocol values into the ALPN name strings Conscrypt expects.
            val names = AlpnPlatform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(socket, names.toTypedArray())
        }
    }

    companion object {
        val FACTORY = object : DeferredSocketAdapter.Factory {
            // Also requires Conscrypt support, so create runs only when the provider is usable.
            override fun matchesSocket(socket: SSLSocket): Boolean {
                return ConscryptSupport.isSupported && Conscrypt.isConscrypt(socket)
            }

            override fun create(socket: SSLSocket): SocketAdapter {
                return ConscryptPlatform()
            }
        }
    }
}
