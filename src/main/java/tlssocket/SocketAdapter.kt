package tlssocket

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Reads and writes the ALPN protocols of the TLS sockets of one provider.
 */
interface SocketAdapter {
    val isSupported: Boolean

    fun matchesSocket(socket: SSLSocket): Boolean

    fun getSelectedProtocol(socket: SSLSocket): String?

    fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
