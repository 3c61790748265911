/*
 * Shows one incoming notification request on a full screen, lets the user accept, deny or
 * acknowledge it, and sends the answer back. onCreate builds the view binding by hand, reads the
 * intent extras, parses the payload and cancels its system notification. It then looks up the
 * account on an IO coroutine and fills the views on the main thread. Clicks go through
 * sendAuthorizationResponseCheckPinlock, which may ask for an unlock first, and then through
 * sendAuthorizationResponse, which answers and finishes. Between onStart and onStop a 200 ms timer
 * tracks the payload's expiry, and payload, pinlockEnabled and formBuilder are shared by the
 * coroutines and the timer thread.
 */
package com.bravaria.auth.activities

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.snackbar.Snackbar
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R
import com.bravaria.auth.api.NotificationPayload
import app.ui.AppUtils
import app.ui.AccountDao
import app.ui.FormBuilder
import app.accounts.AuthorizationTimerUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.NotificationPayloadParser
import app.ui.ViewUtils
import com.bravaria.auth.databinding.ActivityNotificationBinding
import com.bravaria.auth.databinding.NotificationDetailsBinding
import java.util.Timer
import java.util.TimerTask

// The names this screen gives to the generated bindings' views.
private val ActivityNotificationBinding.details get() = authlayout
private val ActivityNotificationBinding.buttonsLayout get() = notificationButtons
private val ActivityNotificationBinding.formLayout get() = notificationForm
private val NotificationDetailsBinding.authLayoutRoot get() = root

class AuthorizationRequestActivity : AppCompatActivity() {
    companion object {
        const val NONE = 0
    }

    /**
     * Stays null until onCreate parses a valid payload. The timer thread and IO coroutines also
     * read it, so every use checks for null.
     */
    private var payload: NotificationPayload? = null
    @JvmField var snackbar: Snackbar? = null
    private var foreground = false


    private var formBuilder: FormBuilder? = null

    lateinit var binding: ActivityNotificationBinding
    private lateinit var timer: Timer
    /**
     * Whole seconds left until payload.expires, or -1 until the timer first sets it. The value
     * goes negative once the request has expired.
     */
    @JvmField var remainingSeconds: Long = -1L
    @JvmField var shownTimerMessage = ""
    /**
     * Starts as true and is recomputed after the account lookup: unlock is needed when preferences
     * demand it and the screen was not opened in the foreground.
     */
    private var pinlockEnabled = true

    /**
     * Cancels by tag and id, so uniqueKey() and notIdAsInt() must give the same pair that was used
     * to post the notification.
     */
    private fun cancelNotification(payload: NotificationPayload) {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(payload.uniqueKey(), payload.notIdAsInt())
    }

    /**
     * Everything runs on the IO dispatcher: it attaches the collected form data, makes a blocking
     * answerRequest call, cancels the notification and posts the result toast. finish() is called
     * whatever the outcome, including when payload is null.
     */
    private fun sendAuthorizationResponse(accepted: Boolean) {
        val activity = this
        lifecycleScope.launch(Dispatchers.IO) {
            val payload = activity.payload
            // The payload that is sent carries formData but no form; formData is null when no form
            // was built.
            payload?.form = null
            payload?.formData = formBuilder?.collectData()
            activity.payload?.let{
                val errmsg = AppUtils.answerRequest(activity, it, accepted)
                activity.cancelNotification(it)
                // Toasts must be shown on the main thread, so the result is handed back there.
                launch(Dispatchers.Main) {
                    // A null or empty message from answerRequest counts as success.
                    if (errmsg.isNullOrEmpty()) {
                        Toast.makeText(
                            activity,
                            if (accepted) R.string.access_request_validated else R.string.access_request_denied,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show()
                    }
                }
            }
            //
            // in case there's an update, get back to the main activity
            //
            if (ViewUtils.appPreferences!!.prefs.getBoolean("UPDATE_AVAILABLE", false)) {
                val intent = Intent(activity, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(intent)
            }
            finish()
        }
    }

    /**
     * A denial, or an accept with pin lock off, is sent at once. An accept with pin lock on hides
     * the buttons so they can't be tapped again, and only the prompt's success callback sends
     * true.
     */
    private fun sendAuthorizationResponseCheckPinlock(accepted: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (accepted && pinlockEnabled) {
                binding.buttonsLayout.visibility = View.GONE
                AppUtils.showLockPrompt(
                    this@AuthorizationRequestActivity,
                    R.string.lock_prompt_autorize_subtitle,
                    { _ -> sendAuthorizationResponse(true) },
                    null
                )
            } else {
                sendAuthorizationResponse(accepted)
            }
        }
    }

    /**
     * Going back counts as a denial. The answer is sent asynchronously, while super finishes the
     * screen at once.
     */
    override fun onBackPressed() {
        sendAuthorizationResponse(false)
        super.onBackPressed()
    }

    // finishes when the close broadcast for this notification's tag is received
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    // looks up a required child view, failing like generated view bindings do
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the layout's root must be a ScrollView or the cast throws.
        val rootView = layoutInflater.inflate(R.layout.activity_notification, null, false)
                as ScrollView
        val authLayoutRoot = rootView.requireChildView<LinearLayout>(R.id.authlayout)
        // the icons must be present as well
        val emailIcon = authLayoutRoot.requireChildView<ImageView>(R.id.email_icon)
        val emailLayout = authLayoutRoot.requireChildView<RelativeLayout>(R.id.email_layout)
        val emailValue = authLayoutRoot.requireChildView<TextView>(R.id.email_value)
        val localisationValue = authLayoutRoot.requireChildView<TextView>(R.id.localisation_value)
        val messageLayout = authLayoutRoot.requireChildView<RelativeLayout>(R.id.message_layout)
        val messageValue = authLayoutRoot.requireChildView<TextView>(R.id.message_value)
        val serverIcon = authLayoutRoot.requireChildView<ImageView>(R.id.server_icon)
        val serverLayout = authLayoutRoot.requireChildView<RelativeLayout>(R.id.server_layout)
        val serverValue = authLayoutRoot.requireChildView<TextView>(R.id.server_value)
        val userAgentIcon = authLayoutRoot.requireChildView<ImageView>(R.id.user_agent_icon)
        val userAgentLayout = authLayoutRoot.requireChildView<RelativeLayout>(R.id.user_agent_layout)
        val userAgentValue = authLayoutRoot.requireChildView<TextView>(R.id.user_agent_value)
        // The generated constructor is called directly, so the argument order must match its
        // parameters. rootView is passed both as the root and as the scroll view.
        binding = ActivityNotificationBinding(
            rootView, rootView,
            NotificationDetailsBinding(
                authLayoutRoot,
                emailIcon,
                emailLayout,
                emailValue,
                localisationValue,
                messageLayout,
                messageValue,
                serverIcon,
                serverLayout,
                serverValue,
                userAgentIcon,
                userAgentLayout,
                userAgentValue
            ),

            rootView.requireChildView<Button>(R.id.authorize_button),
            rootView.requireChildView<Button>(R.id.deny_button),
            rootView.requireChildView<LinearLayout>(R.id.notification_buttons),
            rootView.requireChildView<LinearLayout>(R.id.notification_form),
            rootView.requireChildView<Button>(R.id.ok_button)
        )

        setContentView(binding.root)

        // Keeps the display on while the request is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        payload = null
        val payloadString = intent.getStringExtra("com.bravaria.auth.notification_payload")
        // "auth.accept" asks to accept the request as soon as it is displayed
        val notificationAction = intent.getStringExtra("com.bravaria.auth.notification_action")
        val tag = intent.getStringExtra("com.bravaria.auth.notification_tag")
        foreground = intent.getBooleanExtra("com.bravaria.auth.notification_foreground", false)
        // Not exported, so only broadcasts from inside this app can close the screen; the action
        // name includes the notification tag so each request has its own close action.
        // Registered before any early finish, since onDestroy always unregisters it.
        registerReceiver(closeReceiver, IntentFilter("com.bravaria.auth.${tag}.CLOSE"),
            RECEIVER_NOT_EXPORTED
        )
        // A missing or blank payload closes silently, unlike a payload that fails to parse.
        if (payloadString.isNullOrBlank()) {
            finish()
            return
        }
        // A parse error is logged both to the app's error log and to logcat, then handled like a
        // null result.
        try {
            payload = NotificationPayloadParser.parse(payloadString)
        } catch (ex: Exception) {
            ViewUtils.appPreferences!!.logError("exception while parsing notification payload : $ex")
            Log.e("TLM", "exception while parsing notification payload $payloadString", ex)
            payload = null
        }
        // An unusable payload sends the user to the main screen with a message instead.
        if (payload == null) {
            Toast.makeText(
                this,
                "Invalid notification payload",
                Toast.LENGTH_LONG
            ).show()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        // The system notification is removed as soon as a valid request is on screen.
        cancelNotification(payload!!)
        val activity = this
        lifecycleScope.launch(Dispatchers.IO) {
            // The account lookup needs both localID and accountID and runs off the main thread.
            val dbHelper = AppUtils.database(activity)
            val db = dbHelper.readableDatabase
            val account = payload?.let {
                AccountDao.find(
                    db,
                    it.localID,
                    it.accountID
                )
            }
            if (account == null) {
                Log.e(
                    "TLM",
                    "unknown account ${payload?.accountID}, ignoring notification"
                )
                // A notification for an unknown account is dropped without any answer.
                finish()
            } else {
                // This is written before the main-thread block is launched, so it is already set
                // when the buttons are wired.
                pinlockEnabled = ViewUtils.appPreferences!!.needsUnlock(null) && !foreground
                launch(Dispatchers.Main) {
                    // Only type "auth" gets accept and deny buttons. Any other type shows its own
                    // title and an OK button.
                    val isAuth = (payload?.type == "auth")
                    supportActionBar?.title =
                        (if (isAuth) getString(R.string.validationDemand) else payload?.title)
                    binding.details.authLayoutRoot.visibility = View.VISIBLE
                    binding.details.emailLayout.visibility =
                        if (account.displayName.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding.details.emailValue.text = account.displayName

                    val userAgent = payload?.userAgent
                    val loc = payload?.loc

                    // The row also holds the location, so it is hidden only when both values are
                    // blank.
                    binding.details.userAgentLayout.visibility =
                        if (userAgent.isNullOrBlank() && loc.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding.details.userAgentValue.text = userAgent
                    binding.details.localisationValue.text = loc

                    binding.details.serverLayout.visibility =
                        if (payload?.host.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding.details.serverValue.text = payload?.host
                    // Non-auth messages always show. An auth request hides the message only when
                    // body is exactly empty: a null body gives null ?: false, so the row shows
                    // with empty text.
                    val showMessage = !isAuth || !(payload?.body?.isEmpty() ?: false)
                    binding.details.messageLayout.visibility =
                        if (showMessage) View.VISIBLE else View.GONE
                    binding.details.messageValue.text =
                        if (showMessage) (payload?.body ?: "") else ""

                    val form = payload?.form
                    // A form is built only when the payload defines a non-empty one; FormBuilder
                    // works against the same binding.
                    if (!form.isNullOrEmpty()) {
                        formBuilder = FormBuilder(activity, binding, form)
                        binding.formLayout.visibility = View.VISIBLE
                    }
                    if (isAuth) {
                        binding.okButton.visibility = View.GONE
                        binding.buttonsLayout.visibility = View.VISIBLE
                        // handle buttons
                        binding.denyButton.setOnClickListener {
                            sendAuthorizationResponseCheckPinlock(false)
                        }
                        binding.authorizeButton.setOnClickListener {
                            sendAuthorizationResponseCheckPinlock(true)
                        }
                    } else {
                        binding.buttonsLayout.visibility = View.GONE
                        binding.okButton.visibility = View.VISIBLE
                        // OK sends an accept directly, with no unlock prompt.
                        binding.okButton.setOnClickListener {
                            sendAuthorizationResponse(true)
                        }
                    }
                    // handle auth.accept
                    if (notificationAction == "auth.accept") {
                        sendAuthorizationResponseCheckPinlock(true)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // A new Timer is created on every start because a cancelled Timer cannot be scheduled
        // again. It ticks on its own thread every 200 ms from the start.
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val payload = payload
                // An expiry of 0 (none given) or less turns the countdown off.
                if (payload != null && payload.expires>0) {
                    // expires is in epoch seconds. If it lies 45.5 s ahead, this gives 45500 /
                    // 1000 = 45.
                    remainingSeconds = (payload.expires * 1000 - System.currentTimeMillis()) / 1000
                    // The test also matches negative values, so after expiry the update keeps
                    // being launched on every tick.
                    if (remainingSeconds<=30){
                        lifecycleScope.launch(Dispatchers.Main) {
                            (AuthorizationTimerUpdate(this@AuthorizationRequestActivity, null) as suspend CoroutineScope.() -> Unit)(this)
                        }
                    }
                }
            }
        }, 0, 200)
    }

    override fun onStop() {
        super.onStop()
        // Stops the ticks while the screen is not visible. onStart always runs first, so the
        // lateinit timer is set by then.
        timer.cancel()
    }

}
