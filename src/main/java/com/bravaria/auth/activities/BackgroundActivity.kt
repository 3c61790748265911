/*
 * Sends an approve or deny choice made from a notification without showing the full screen.
 * onStart reads the action and JSON payload from the intent extras and finishes at once if the
 * payload is missing or empty. Otherwise it parses the payload and sets up the notification tag,
 * id, manager and builder. onResume, which runs after onStart, then starts BackgroundSendResponse
 * once on an IO coroutine with an in-progress message, and updateNotification reposts the
 * notification under the same tag and id with new text.
 */
package com.bravaria.auth.activities

import androidx.core.app.NotificationCompat
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.accounts.BackgroundSendResponse
import app.api.NotificationPayloadParser
import app.ui.ViewUtils
import app.ui.AppUtils
import com.bravaria.auth.R
import com.bravaria.auth.api.NotificationPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This activity sends a background Approve/Deny response for a notification.
 * The action bar is hidden, and progress and results are reported through a
 * native notification that tells the user the request was received.
 */
class BackgroundActivity : AppCompatActivity() {
    lateinit var payload: NotificationPayload
    @JvmField var payloadJson: String? = null
    var action: String? = null
    @JvmField var notificationTag: String = ""
    /**
     * Stays -1 until a payload is parsed in onStart.
     */
    @JvmField var notificationId: Int = -1
    @JvmField var acceptAction: Boolean = false
    /**
     * onResume runs on every return to the foreground; this flag limits sending to once per
     * instance.
     */
    var resultShown: Boolean = false

    lateinit var notificationManager: NotificationManager
    lateinit var notificationBuilder: NotificationCompat.Builder

    val backgroundDispatcher = AppUtils.namedDispatcher("backgroundRequest")

    fun updateNotification(msg: String) {
        notificationBuilder.setContentText(msg)
        // Later text updates to the same notification then replace it without sounding or
        // vibrating again.
        notificationBuilder.setOnlyAlertOnce(true)
        val notification = notificationBuilder.build()
        // Reusing the payload's tag and id replaces the existing notification rather than adding a
        // new one.
        notificationManager.notify(notificationTag, notificationId, notification)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
    }

    override fun onResume() {
        super.onResume()
        if (!resultShown) {
            resultShown = true
            val msgId: Int =
                if (acceptAction) R.string.accept_in_progress else R.string.deny_in_progress
            // The IO dispatcher passed to launch replaces backgroundDispatcher from the scope's
            // context, so the block runs on IO threads.
            CoroutineScope(backgroundDispatcher).launch(Dispatchers.IO) {
                (BackgroundSendResponse(this@BackgroundActivity, msgId, null) as suspend CoroutineScope.() -> Unit)(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val extras = intent.extras ?: return
        action = extras.getString("com.bravaria.auth.notification_action")
        payloadJson = extras.getString("com.bravaria.auth.notification_payload")
        // The activity ends here, before the preference write or parsing.
        if (payloadJson == null || payloadJson!!.isEmpty()) {
            finish()
            return
        }
        val prefs = ViewUtils.appPreferences!!
        // Records in app preferences that a background notification action was handled.
        prefs.prefs.edit().putBoolean("BACKGROUND_NOTIFICATION", true).apply()
        val parsedPayload = NotificationPayloadParser.parse(payloadJson!!)
        if (parsedPayload != null) {
            payload = parsedPayload
            notificationTag = payload.uniqueKey()
            notificationId = payload.notIdAsInt()
            // Only the exact string "auth.accept" counts as approval. For example, "auth.deny" or
            // a missing action gives false, which selects deny_in_progress in onResume.
            acceptAction = action == "auth.accept"
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationBuilder = AppUtils.notificationBuilder(this, payload)
        }
    }
}
