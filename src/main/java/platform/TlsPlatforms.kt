/*
 * OkHttp's platform answers the TLS socket adapters' questions: whether the code runs on Android,
 * the ALPN names for a protocol list, and whether BouncyCastle or Conscrypt is supported.
 */
package platform

import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform as OkHttpPlatform

/**
 * Platform facts the TLS socket adapters ask for, answered by OkHttp's platform.
 */
object PlatformHolder {
    val isAndroid: Boolean
        get() = OkHttpPlatform.isAndroid

    fun protocolNames(protocols: List<Protocol>): List<String> = OkHttpPlatform.alpnProtocolNames(protocols)
}

/**
 * The value is read through a getter on each access, so every call asks OkHttp's check again.
 */
object BouncyCastleAvailability {
    val available: Boolean
        get() = BouncyCastlePlatform.isSupported
}

object ConscryptAvailability {
    val available: Boolean
        get() = ConscryptPlatform.isSupported
}
