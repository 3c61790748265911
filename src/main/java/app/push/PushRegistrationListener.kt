package app.push

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.bravaria.auth.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the push token fetched for a Bravaria registration. With a token the account is
 * registered on the server of the domain (off the main thread, the request is blocking); without
 * one the user is offered to try again.
 */
class PushRegistrationListener(
    private val activity: MainActivity,
    private val domain: String,
    private val regKey: String
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.e("TLM", "Error while fetching the push token: ${task.exception}")
            activity.retryAddTLMAccount(domain, regKey)
            return
        }
        val token = task.result
        activity.lifecycleScope.launch(Dispatchers.IO) {
            with(activity) { addTlmAccount(token, regKey, domain) }
        }
    }
}
