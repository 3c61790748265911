/*
 * Turns an exception into a real suspension: the continuation is resumed with this exception from
 * Dispatchers.Default, so the caller throws only after suspending.
 */
package app.retrofit

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun Exception.suspendAndThrow(): Nothing {
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        val context = continuation.context
        val dispatcher = Dispatchers.Default
        dispatcher.dispatch(context) {
            continuation.intercepted().resumeWithException(this)
        }
        // Returning this marker makes the caller wait for the dispatched resumption.
        COROUTINE_SUSPENDED
    }
}
