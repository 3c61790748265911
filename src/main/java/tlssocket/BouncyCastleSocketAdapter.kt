/*
 * Adapts BouncyCastle JSSE sockets to SocketAdapter by reading the negotiated ALPN protocol and
 * setting the offered protocol names. The companion factory lets a deferred adapter create one
 * only when BouncyCastle is available and the socket is a BCSSLSocket.
 */
package tlssocket

import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import platform.BouncyCastleAvailability
import platform.PlatformHolder
import javax.net.ssl.SSLSocket

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean {
        return socket is BCSSLSocket
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // Unchecked cast: a non-BCSSLSocket throws ClassCastException, so matchesSocket must hold
        // first.
        val bcSSLSocket = socket as BCSSLSocket
        // Null and empty-string results both become null, meaning no protocol was selected.
        return bcSSLSocket.applicationProtocol.takeUnless { it == null || it == "" }
    }

    override val isSupported: Boolean
        get() = BouncyCastleAvailability.available

    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets of any other type are left unchanged and raise no error.
        if (matchesSocket(socket)) {
            val bcSSLSocket = socket as BCSSLSocket
            // Only applicationProtocols is changed before the parameters are written back;
            // hostname is not used.
            bcSSLSocket.parameters = bcSSLSocket.parameters.let { sslParameters ->
                sslParameters.applicationProtocols =
                    PlatformHolder.protocolNames(protocols).toTypedArray()
                sslParameters
            }
        }
    }

    companion object {
        @JvmField
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(socket: SSLSocket): Boolean {
                // Unlike the adapter's own matchesSocket, this also requires BouncyCastle to be
                // available.
                return BouncyCastleAvailability.available && socket is BCSSLSocket
            }

            // Each call returns a new adapter, and the socket argument is not kept.
            override fun create(socket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
