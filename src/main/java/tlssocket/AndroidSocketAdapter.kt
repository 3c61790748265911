package tlssocket

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import compat.enableSessionTickets
import okhttp3.Protocol
import platform.PlatformHolder
import java.io.IOException
import javax.net.ssl.SSLSocket

/**
 * Socket adapter backed by the Android platform [SSLSockets] API.
 */
@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(socket)

    /**
     * Returns `null` if the socket does not support ALPN or the peer did not respond to the
     * extensions, or the responded protocol is the empty string.
     */
    @SuppressLint("NewApi")
    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            // An empty protocol string is treated the same as null, meaning no protocol was
            // negotiated.
            socket.applicationProtocol.takeUnless { it == null || it == "" }
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    /**
     * The platform ALPN calls used here exist only from API 29.
     */
    override val isSupported: Boolean
        get() = PlatformHolder.isAndroid && Build.VERSION.SDK_INT >= 29

    @SuppressLint("NewApi")
    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            // Turned on before the parameters are read, so the write-back below keeps it.
            socket.enableSessionTickets()

            socket.sslParameters = socket.sslParameters.let { sslParameters ->
                sslParameters.applicationProtocols = PlatformHolder.protocolNames(protocols).toTypedArray()
                sslParameters
            }
        } catch (exception: IllegalArgumentException) {
            // Rethrown as IOException, keeping the original exception as the cause.
            throw IOException("Android internal error", exception)
        }
    }
}
