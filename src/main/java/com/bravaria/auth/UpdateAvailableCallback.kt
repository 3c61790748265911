/*
 * Callable object that starts the store update flow for the held main activity.
 */
package com.bravaria.auth

import app.update.PlayStoreUpdateManager

class UpdateAvailableCallback(activity: MainActivity) : () -> Unit {
    val activity: MainActivity = activity
    override fun invoke() {
        PlayStoreUpdateManager.startUpdate(activity)
    }

}
