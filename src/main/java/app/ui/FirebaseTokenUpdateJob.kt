/*
 * Passes the activity's application context and the token to stateUpdater when run.
 */
package app.ui

import com.bravaria.auth.MainActivity

class FirebaseTokenUpdateJob(
    private val activity: MainActivity,
    private val token: String) {

    suspend fun run() {
        val context = activity.applicationContext
        stateUpdater(context, token)
    }
}
