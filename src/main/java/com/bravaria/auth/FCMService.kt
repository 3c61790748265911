/*
 * Handles incoming Firebase data messages, choosing by their "type" entry whether to show an
 * authorization request, withdraw one, or delete a local account. For "auth" and "notif",
 * parsePayload turns the flat data map into a NotificationPayload. Expired payloads are dropped.
 * The rest either open AuthorizationRequestActivity directly while the app is in the foreground,
 * or post a notification whose buttons lead to BackgroundActivity or
 * BackgroundActionButtonHandler. The notification is keyed by uniqueKey() as tag and notIdAsInt()
 * as id, so "cancel" messages remove it by the same pair, while scheduleExpiry's alarm carries
 * both to ExpireNotificationReceiver. Refreshed tokens go to stateUpdater on the application
 * scope.
 */
package com.bravaria.auth

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.PowerManager
import android.view.Display

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bravaria.auth.activities.AuthorizationRequestActivity
import com.bravaria.auth.activities.BackgroundActivity
import com.bravaria.auth.api.FormField
import com.bravaria.auth.api.NotificationAction
import com.bravaria.auth.api.NotificationPayload
import com.bravaria.auth.application.BravariaApplication

import app.ui.ViewUtils.appPreferences

import app.ui.AccountDao
import app.ui.stateUpdater

import app.ui.AppUtils
import app.ui.AppUtils.notificationBuilder

import app.api.NotificationPayloadParser.actionsAdapter
import app.api.NotificationPayloadParser.formAdapter
import app.api.NotificationPayloadParser.payloadAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.update.PlayStoreUpdateManager

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing "type" becomes the empty string, which matches no branch, so such messages are
        // ignored.
        when (remoteMessage.data["type"].orEmpty()) {
            "auth", "notif" -> {
                // Read once per message; it decides between starting the activity at once and
                // posting a notification.
                val appInForeground = (application as BravariaApplication).inForeground.get()
                val payload = parsePayload(remoteMessage.data)
                // expires is in seconds, scaled to milliseconds for the comparison: expires = 100
                // means 100000 ms, so the message is dropped once the clock has passed that. Zero
                // or negative means it never expires.
                if (payload.expires > 0 && payload.expires * 1000 <= System.currentTimeMillis()) {
                    return
                }
                // The parsed payload is serialized again so every intent below carries the same
                // normalized JSON, not the raw data map.
                val payloadData = payloadAdapter.toJson(payload)
                val notID = payload.notIdAsInt()
                val notificationTag = payload.uniqueKey()
                // An id of -1 skips both the activity and the notification, and nothing is shown.
                if (notID != -1) {
                    // Wake up the device:
                    //  - when screen is turn off
                    val displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
                    // all() is true for an empty display list, so a device reporting no displays
                    // is treated as having its screen off.
                    val isScreenOff = displayManager.displays.all{display -> display.state == Display.STATE_OFF}
                    if (isScreenOff) {
                        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                        // The lock times out after 10000 ms. ON_AFTER_RELEASE lets the screen stay
                        // lit a little longer after release instead of going dark at once.
                        powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.FULL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "my_app:full_lock").acquire(10000)
                    }

                    if (appInForeground) {
                        scheduleExpiry(payload)
                        val authorizeIntent = Intent(this, AuthorizationRequestActivity::class.java).apply {
                            putExtra("com.bravaria.auth.notification_tag", notificationTag)
                            putExtra("com.bravaria.auth.notification_payload", payloadData)
                            // Marks this launch as coming straight from the service, unlike the
                            // notification tap path below, which omits this extra.
                            putExtra("com.bravaria.auth.notification_foreground", true)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            action = "com.bravaria.auth.$notificationTag"
                        }
                        startActivity(authorizeIntent)
                    } else {
                        PlayStoreUpdateManager.checkForUpdate(null, null)
                        val builder = notificationBuilder(this, payload)
                        // OTP notifications stay posted after a tap; all others are dismissed when
                        // tapped.
                        builder.setAutoCancel(payload.otp.isEmpty())

                        var launchPI: PendingIntent? = null
                        // A "url" entry is honoured only for payloads without an OTP, and blank
                        // values are ignored, so those cases fall through to the authorization
                        // screen.
                        if (payload.otp.isEmpty()) {
                            remoteMessage.data["url"]?.takeIf { it.isNotBlank() }?.let {
                                val uri = Uri.parse(it)
                                val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                                launchPI = PendingIntent.getActivity(this, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE)
                            }
                        }
                        if (launchPI != null) {
                            builder.setContentIntent(launchPI)
                        } else {
                            val authorizeIntent = Intent(this, AuthorizationRequestActivity::class.java).apply {
                                putExtra("com.bravaria.auth.notification_tag", notificationTag)
                                putExtra("com.bravaria.auth.notification_payload", payloadData)
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                // Putting the tag in the action makes the PendingIntents of
                                // different requests unequal even though they share request code
                                // 0, because extras take no part in intent matching.
                                // FLAG_UPDATE_CURRENT refreshes the extras when the same tag
                                // arrives again.
                                action = "com.bravaria.auth.$notificationTag"
                            }
                            launchPI = PendingIntent.getActivity(this, 0, authorizeIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        }
                        builder.setContentIntent(launchPI)

                        // A null form counts as having no fields.
                        val hasFields = payload.form?.isNotEmpty() ?: false
                        payload.actions?.let { actions ->
                            if (actions.isNotEmpty()) {
                                val wearableActions = arrayListOf<NotificationCompat.Action>()
                                actions.forEach { action ->
                                    // If the notification requires inputs, the BackgroundActivity opens :
                                    // convert the "Accept" button in "Open" :
                                    if (action.callback == "auth.accept" && hasFields) {
                                        scheduleExpiry(payload)
                                        action.title = getString(R.string.action_open)
                                    }

                                    // Accept and deny use fixed icons. Other actions look up a
                                    // drawable by name, and getIdentifier yields 0 when none
                                    // exists.
                                    val icon = when (action.callback) {
                                        "auth.deny" -> R.drawable.ic_action_remove
                                        "auth.accept" -> R.drawable.ic_action_navigation_check
                                        else -> resources.getIdentifier(action.icon, "drawable", packageName)
                                    }

                                    val isLockScreenSet = appPreferences!!.isLockScreenSet()
                                    val isUpdateAvailable = appPreferences!!.prefs.getBoolean("UPDATE_AVAILABLE", false)
                                    // The button's position becomes its request code. Together
                                    // with the callback in the intent action, this keeps the
                                    // PendingIntents of one notification's buttons apart.
                                    val requestCode = actions.indexOf(action)
                                    val pendingIntent: PendingIntent
                                    // && binds tighter than ||, so this reads ((lock screen set or
                                    // fields) and accept) or update available. For example, with a
                                    // lock screen set, Deny still goes to the broadcast handler,
                                    // but once an update is flagged every button opens
                                    // BackgroundActivity.
                                    if ((isLockScreenSet || hasFields) && action.callback == "auth.accept" || isUpdateAvailable) {
                                        val startupIntent = Intent(this, BackgroundActivity::class.java).apply {
                                            putExtra("com.bravaria.auth.notification_tag", notificationTag)
                                            putExtra("com.bravaria.auth.notification_payload", payloadData)
                                            putExtra("com.bravaria.auth.notification_action", action.callback)
                                            this.action = "com.bravaria.auth.${notificationTag}.${action.callback}"
                                        }
                                        pendingIntent = PendingIntent.getActivity(this, requestCode, startupIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                                    } else {
                                        // The broadcast path handles the button without bringing
                                        // any screen forward.
                                        val backgroundHandlerIntent = Intent(this, BackgroundActionButtonHandler::class.java).apply {
                                            putExtra("com.bravaria.auth.notification_tag", notificationTag)
                                            putExtra("com.bravaria.auth.notification_payload", payloadData)
                                            putExtra("com.bravaria.auth.notification_action", action.callback)
                                            this.action = "com.bravaria.auth.${notificationTag}.${action.callback}"
                                        }
                                        pendingIntent = PendingIntent.getBroadcast(this, requestCode, backgroundHandlerIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                                    }
                                    // Icon 0 means no drawable was found, so the wearable action
                                    // gets a null icon instead of an invalid resource.
                                    val iconCompat: IconCompat? =
                                        if (icon != 0) {
                                            IconCompat.createWithResource(null, "", icon)
                                        } else {
                                            null
                                        }
                                    val wearableAction = NotificationCompat.Action.Builder(iconCompat, action.title, pendingIntent).build()
                                    wearableActions.add(wearableAction)
                                    // The phone button takes the raw resource id, while the
                                    // wearable copy takes the IconCompat built above.
                                    builder.addAction(icon, action.title, pendingIntent)
                                    if (action.callback == "auth.deny") {
                                        // Swiping the notification away fires the same intent as
                                        // pressing Deny.
                                        builder.setDeleteIntent(pendingIntent)
                                    }
                                }
                                // The same actions are copied to the wearable extender so paired
                                // watches show the buttons too.
                                NotificationCompat.WearableExtender()
                                    .addActions(wearableActions)
                                    .extend(builder)

                                wearableActions.clear()
                            }
                        }
                        val notification = builder.build()
                        // Lights and default vibration are added on top of whatever the builder
                        // configured, not in place of it.
                        notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
                        notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE

                        // Calls already made for this payload use an equal PendingIntent, so
                        // AlarmManager replaces the earlier alarm instead of adding a second one.
                        scheduleExpiry(payload)
                        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Posting again with the same tag and id replaces an existing notification
                        // rather than stacking a new one.
                        nm.notify(notificationTag, notID, notification)
                    }
                }
            }
            "cancel" -> {
                // The cancel message must carry the fields that uniqueKey and notIdAsInt read, or
                // the computed pair will not match the posted notification.
                val payload = parsePayload(remoteMessage.data)
                val notID = payload.notIdAsInt()
                val notificationTag = payload.uniqueKey()
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationTag, notID)
                // Screens showing this request can listen for this tag-specific action and close
                // themselves.
                val intent = Intent("com.bravaria.auth.$notificationTag.CLOSE")
                sendBroadcast(intent)
            }
            "delete_account" -> {
                val appInForeground = (application as BravariaApplication).inForeground.get()
                val payload = parsePayload(remoteMessage.data)
                // In the foreground the deletion is handed to the running UI by broadcast.
                // Otherwise it is done here directly against the database.
                if (appInForeground) {
                    val notificationTag = payload.uniqueKey()
                    val intent = Intent("com.bravaria.auth.deleteaccount").apply {
                        putExtra("com.bravaria.auth.notification_tag", notificationTag)
                    }
                    sendBroadcast(intent)
                } else {
                    val db = AppUtils.database(this).writableDatabase
                    // An unknown account ends processing silently, so no message is queued.
                    val account = AccountDao.find(db, payload.localID, payload.accountID) ?: return
                    // The set returned by SharedPreferences must not be modified in place, so it
                    // is copied before adding.
                    val undisplayedMessage = appPreferences!!.prefs.getStringSet("UNDISPLAYED_MESSAGE", emptySet())!!.toMutableSet()
                    AccountDao.deleteAccount(db, payload.localID, payload.accountID)
                    val deletedRemoteAccount = getString(R.string.deleted_remote_account, account.displayName)
                    undisplayedMessage.add(deletedRemoteAccount)
                    // Identical messages collapse into one entry because the stored value is a
                    // set.
                    appPreferences!!.prefs.edit().putStringSet("UNDISPLAYED_MESSAGE", undisplayedMessage).apply()
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        (application as BravariaApplication).appScope.launch(Dispatchers.IO) {
            stateUpdater(this@FCMService.applicationContext, token)
        }
    }

    fun scheduleExpiry(payload: NotificationPayload) {
        val expireTime = payload.expires
        // Zero, the default when "expires" is missing or not a number, schedules nothing.
        if (expireTime > 0) {
            val notID = payload.notIdAsInt()
            val tag = payload.uniqueKey()
            val expireIntent = Intent(this, ExpireNotificationReceiver::class.java).apply {
                putExtra("com.bravaria.auth.notification_id", notID)
                putExtra("com.bravaria.auth.notification_tag", tag)
                action = "com.bravaria.auth.$tag"
            }
            // Request code 0 plus a tag-based action means each tag has one alarm intent, and
            // rescheduling the same tag overrides the previous alarm.
            val pExpireIntent = PendingIntent.getBroadcast(this, 0, expireIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP takes wall-clock milliseconds, hence the seconds-to-milliseconds scaling.
            // It fires even while the device sleeps.
            alarmManager.set(AlarmManager.RTC_WAKEUP, expireTime * 1000, pExpireIntent)
        }
    }

    companion object {
        /**
         * Missing string keys default to empty and unparsable numbers to 0. "notId" defaults to
         * "0" and the title to a fixed product name. Empty "actions" or "form" strings give empty
         * arrays without calling the JSON adapters, and a null adapter result also yields an empty
         * array.
         */
        fun parsePayload(data: Map<String, String>): NotificationPayload {
            val actions = data["actions"].orEmpty()
            val parsedActions = if (actions.isEmpty()) {
                emptyArray()
            } else {
                actionsAdapter.fromJson(actions)?.toTypedArray() ?: arrayOf<NotificationAction>()
            }
            val form = data["form"].orEmpty()
            val parsedForm = if (form.isEmpty()) {
                emptyArray()
            } else {
                formAdapter.fromJson(form)?.toTypedArray() ?: arrayOf<FormField>()
            }
            return NotificationPayload(
                actions = parsedActions,
                body = data["body"].orEmpty(),
                accountID = data["accountID"].orEmpty(),
                expires = data["expires"].orEmpty().toLongOrNull() ?: 0,
                form = parsedForm,
                localID = data["localID"].orEmpty(),
                loc = data["loc"].orEmpty(),
                notId = data["notId"] ?: "0",
                otp = data["otp"].orEmpty(),
                tag = data["tag"].orEmpty(),
                host = data["host"].orEmpty(),
                time = data["time"].orEmpty().toLongOrNull() ?: 0,
                userAgent = data["userAgent"].orEmpty(),
                type = data["type"].orEmpty(),
                title = data["title"] ?: "WALLIX Bravaria"
            )
        }
    }
}
