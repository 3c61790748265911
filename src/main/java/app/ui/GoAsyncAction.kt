package app.ui

import android.content.BroadcastReceiver

// Runs the block and always releases the receiver's pending result, even when the block fails.
suspend fun goAsyncAction(f: suspend () -> Unit, pendingResult: BroadcastReceiver.PendingResult) {
    try {
        f()
    } finally {
        // Exceptions from the block still reach the caller after finish runs.
        pendingResult.finish()
    }
}
