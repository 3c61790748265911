package compat

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import javax.net.ssl.SSLSocket

/**
 * Turns on session tickets, as the platform socket is set up before its ALPN protocols are written.
 */
@SuppressLint("NewApi")
fun SSLSocket.enableSessionTickets() {
    SSLSockets.setUseSessionTickets(this, true)
}
