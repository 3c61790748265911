/*
 * Adapts Conscrypt sockets to SocketAdapter through the static Conscrypt helpers. A companion
 * factory builds one for a matching socket when Conscrypt is available.
 */
package tlssocket

import okhttp3.Protocol
import org.conscrypt.Conscrypt
import platform.ConscryptAvailability
import platform.PlatformHolder
import javax.net.ssl.SSLSocket

internal class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(socket)
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // Non-Conscrypt sockets give null and are never passed to Conscrypt.
        return if (matchesSocket(socket)) Conscrypt.getApplicationProtocol(socket) else null
    }

    override val isSupported: Boolean
        get() = ConscryptAvailability.available

    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(socket)) {
            // Session tickets and the ALPN list are set together, and both are skipped for
            // unrecognized sockets; hostname is ignored.
            Conscrypt.setUseSessionTickets(socket, true)
            Conscrypt.setApplicationProtocols(
                socket,
                PlatformHolder.protocolNames(protocols).toTypedArray()
            )
        }
    }

    companion object {
        @JvmField
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(socket: SSLSocket): Boolean {
                // The && skips the isConscrypt call whenever Conscrypt is unavailable.
                return ConscryptAvailability.available && Conscrypt.isConscrypt(socket)
            }

            override fun create(socket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
