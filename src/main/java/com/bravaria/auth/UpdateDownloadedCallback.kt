/*
 * Callable object that, when invoked, launches DownloadCompletedSnackBar for the held activity on
 * the main thread. It runs in the global scope, so the coroutine is not tied to the activity's
 * lifecycle.
 */
package com.bravaria.auth

import app.update.DownloadCompletedSnackBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateDownloadedCallback(activity: MainActivity) : () -> Unit {
    val activity: MainActivity = activity

    override fun invoke() {
        GlobalScope.launch(Dispatchers.Main, block = DownloadCompletedSnackBar(activity, null) as suspend CoroutineScope.() -> Unit)
    }

}
