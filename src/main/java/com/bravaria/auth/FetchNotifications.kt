/*
 * Polls the account's server for pending authorization requests and opens an approval screen for
 * each one. It computes a one-time code from the account secret at the current second and suspends
 * until NotificationsCallback resumes the coroutine with the response array. Then, for every
 * returned payload, it clears the system notification with the same tag and id and starts
 * AuthorizationRequestActivity with that tag and the payload serialized to JSON.
 */
package com.bravaria.auth

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import app.api.AlertSwitchHelper
import app.api.NotificationPayloadParser
import app.ui.ViewUtils
import app.ui.NotificationsCallback
import com.bravaria.auth.activities.AuthorizationRequestActivity
import com.bravaria.auth.api.FetchNotificationsBody
import com.bravaria.auth.api.NotificationPayload
import kotlin.coroutines.suspendCoroutine

suspend fun fetchNotifications(account: Account, activity: MainActivity) {
    Log.i("TLM", "Running fetchNotifications for account " + account.accountId)
    // Whole seconds; this one value feeds both the code and the timestamp field, so the two
    // describe the same instant.
    val now = System.currentTimeMillis() / 1000

    /** Compute OTP  */
    val otp = ViewUtils.generateCode(account.secret, now)
    // A null result skips the display loop entirely.
    val notificationsResponse: Array<NotificationPayload>? = suspendCoroutine { continuation ->
        val tokenApi = AlertSwitchHelper.tokenApi(account.domain)
        tokenApi.fetchNotifications(
            FetchNotificationsBody(
                account.remoteId,
                account.accountId.toString(),
                now.toString(),
                otp.toString()
            )
        )
            .enqueue(NotificationsCallback(account, continuation))
    }

    /** Display incoming notifications */
    if (notificationsResponse != null) {
        for (notification in notificationsResponse) {
            val payload = NotificationPayloadParser.toJson(notification)
            val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            /** Cancel displayed notification */
            val notificationTag = notification.uniqueKey()
            val notificationId = notification.notIdAsInt()
            // Tag plus id identify the posted notification, so only the one for this request is
            // removed.
            notificationManager.cancel(notificationTag, notificationId)

            /** Start the authorization request activity  */
            val intent = Intent(activity, AuthorizationRequestActivity::class.java)
            intent.putExtra("com.bravaria.auth.notification_tag", notificationTag)
            intent.putExtra("com.bravaria.auth.notification_payload", payload)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Each request's intent carries its own tag in the action, so intents for different
            // requests differ.
            intent.action = "com.bravaria.auth." + notificationTag
            activity.startActivity(intent)
        }
    }
}
