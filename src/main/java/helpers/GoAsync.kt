package helpers

import android.content.BroadcastReceiver
import app.ui.mgoAsyncAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs block in the given context after onReceive has returned. The broadcast stays pending until
 * the block ends, so the process is kept alive for it.
 */
fun BroadcastReceiver.mgoAsync(context: CoroutineContext, block: suspend () -> Unit) {
    val pendingResult = goAsync()
    CoroutineScope(SupervisorJob()).launch(context) {
        mgoAsyncAction(block, pendingResult)
    }
}
