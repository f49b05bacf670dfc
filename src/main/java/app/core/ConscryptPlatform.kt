package app.core

import javax.net.ssl.SSLSocket

import org.conscrypt.Conscrypt

class ConscryptPlatform : SocketAdapter {
    /**
     * Only sockets created by Conscrypt qualify.
     */
    override fun isSupported(socket: SSLSocket) = Conscrypt.isConscrypt(socket)

    override fun isAvailable() = ConscryptSupport.isSupported()

    /**
     * Null for any socket Conscrypt did not create.
     */
    override fun getSelectedProtocol(socket: SSLSocket) = when {
        isSupported(socket) -> Conscrypt.getApplicationProtocol(socket)
        else -> null
    }

    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>
    ) {
        // Sockets from other providers are left untouched.
        if (isSupported(socket)) {
            Conscrypt.setUseSessionTickets(socket, true)
            // The protocol list is turned into ALPN names before it is handed to Conscrypt.
            val names = AlpnPlatform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(socket, names.toTypedArray())
        }
    }

    companion object {
        /**
         * Builds an adapter only after checking that Conscrypt is present and owns the socket;
         * build itself checks nothing.
         */
        val FACTORY = object : DeferredSocketAdapter.Factory {
            override fun isSupported(socket: SSLSocket): Boolean {
                return ConscryptSupport.isSupported() && Conscrypt.isConscrypt(socket)
            }

            override fun build(socket: SSLSocket): SocketAdapter {
                return ConscryptPlatform()
            }
        }
    }
}
