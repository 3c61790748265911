/*
 * Removes a notification when its expiry broadcast arrives, using the id and tag carried as
 * extras.
 */
package com.bravaria.auth

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class ExpireNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Cancel the notification when it expires
        Log.d("TLM", "ExpireNotificationReceiver with extras: ${intent.extras}")
        // A missing id becomes -1 and a missing tag becomes null, and cancel still runs with those
        // values.
        val id = intent.getIntExtra("com.bravaria.auth.notification_id", -1)
        val tag = intent.getStringExtra("com.bravaria.auth.notification_tag")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(tag, id)
    }
}
