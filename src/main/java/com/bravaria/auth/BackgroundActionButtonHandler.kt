/*
 * Handles the accept and deny buttons of an access-request notification without opening the app.
 * The payload JSON in the intent is parsed, and any embedded form is turned into collected data.
 * The notification is then reposted with a progress text. The request is answered inside goAsync
 * on Dispatchers.IO, the result text replaces the progress text, and the notification is cancelled
 * two seconds later.
 */
package com.bravaria.auth

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.bravaria.auth.api.NotificationPayload
import app.ui.FormBuilder
import helpers.goAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import app.api.NotificationPayloadParser
import app.ui.AppUtils

/**
 * Handles background actions on notifications
 */
class BackgroundActionButtonHandler : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // Without extras there is neither an action nor a payload, so the broadcast is ignored.
        val intentExtras = intent.extras
        if (intentExtras == null) {
            return
        }
        val action = intentExtras.getString("com.bravaria.auth.notification_action")
        val notificationPayloadJson = intentExtras.getString("com.bravaria.auth.notification_payload")

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        when (action) {
            "auth.accept", "auth.deny" -> {
                // A null or empty payload string, or a null parse result, returns from onReceive,
                // so nothing is shown or answered.
                val notificationPayload: NotificationPayload =
                    notificationPayloadJson?.takeIf { it.isNotEmpty() }?.let {
                        NotificationPayloadParser.parse(it)
                    } ?: run {
                        return
                    }
                // Every notify call and the final cancel use this same tag and id pair, so each
                // update replaces the previous notification.
                val tag = notificationPayload.uniqueKey()
                val id = notificationPayload.notIdAsInt()

                val accepted = (action == "auth.accept")
                val progressTextId = if (accepted) R.string.accept_in_progress else R.string.deny_in_progress

                // The user passes the factors right from the notification
                notificationPayload.form?.takeIf { it.isNotEmpty() }?.let {
                    val formBuilder = FormBuilder(context, null, it)
                    // From here on, the payload passed to the builder and to answerRequest holds
                    // formData and no form.
                    notificationPayload.form = null
                    notificationPayload.formData = formBuilder.collectData()
                }

                val builder = AppUtils.notificationBuilder(context, notificationPayload)
                builder.setContentText(context.getString(progressTextId))
                // Only-alert-once keeps the progress and result updates from sounding again.
                builder.setOnlyAlertOnce(true)
                val notification = builder.build()

                //Display the pending "message"
                notificationManager.notify(tag, id, notification)

                goAsync(Dispatchers.IO) {
                    // The builder from the progress step is reused, so the result notification
                    // differs only in its content text.
                    val message = AppUtils.answerRequest(context, notificationPayload, accepted)
                    builder.setContentText(
                        if (message.isNullOrEmpty()) {
                            context.getString(if (accepted) R.string.access_request_validated else R.string.access_request_denied)
                        } else {
                            message
                        }
                    )
                    notificationManager.notify(tag, id, builder.build())
                    // Leave the result visible for a moment before removing it
                    delay(2000)
                    notificationManager.cancel(tag, id)
                }
            }
            else -> Log.w("TLM", "Notification callback not handled: $action")
        }
    }
}
