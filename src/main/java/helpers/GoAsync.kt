package helpers

import android.content.BroadcastReceiver
import app.ui.goAsyncAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs block in the given context after onReceive has returned. The broadcast stays pending until
 * the block ends, so the process is kept alive for it.
 */
fun BroadcastReceiver.goAsync(context: CoroutineContext, block: suspend () -> Unit) {
    val pendingResult = goAsync()
    CoroutineScope(SupervisorJob()).launch(context) {
        goAsyncAction(block, pendingResult)
    }
}
