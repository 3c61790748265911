package app.push

import androidx.lifecycle.lifecycleScope
import app.ui.FirebaseTokenUpdateJob
import app.ui.UpdateFirebaseTokenCoroutine
import com.bravaria.auth.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the push token fetched when MainActivity starts. The outcome goes into the push status
 * shown by the warning icon and the system info screen; a token is also sent to the server of
 * every remote account whose device state changed.
 */
class PushTokenListener(private val activity: MainActivity) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        activity.lifecycleScope.launch(Dispatchers.Main, block = UpdateFirebaseTokenCoroutine(activity, task, null) as suspend CoroutineScope.() -> Unit)
        if (task.isSuccessful) {
            CoroutineScope(activity.syncDispatcher).launch {
                FirebaseTokenUpdateJob(activity, task.result).run()
            }
        }
    }
}
