package tlssocket

import javax.net.ssl.SSLSocket

/**
 * A socket adapter made only once a socket of its provider is seen.
 */
class DeferredSocketAdapter {
    interface Factory {
        fun matchesSocket(socket: SSLSocket): Boolean

        fun create(socket: SSLSocket): SocketAdapter
    }
}
