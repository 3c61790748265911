package app.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.annotation.StringRes
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.api.AlertSwitchHelper
import com.bravaria.auth.R
import com.bravaria.auth.api.AccessDecision
import com.bravaria.auth.api.DeviceInfo
import com.bravaria.auth.api.NotificationPayload
import kotlinx.coroutines.newSingleThreadContext
import kotlin.coroutines.CoroutineContext

/**
 * Application-wide helpers: the database, the device description, the lock prompt, request
 * notifications and the answer to an authorization request.
 */
object AppUtils {
    const val NOTIFICATION_PERMISSION: Int = 3

    // The one database helper of the process, built on the application context
    @JvmStatic
    fun database(ctx: Context): AccountDatabaseHelper = synchronized(AccountDatabaseHelper.LOCK) {
        AccountDatabaseHelper.instance ?: AccountDatabaseHelper(ctx.applicationContext).also {
            AccountDatabaseHelper.instance = it
        }
    }

    // The device as sent to the server; token is the push id
    @JvmStatic
    fun getDeviceInfo(cr: ContentResolver, token: String): DeviceInfo {
        val isVirtual = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE == "ranchu"
                || Settings.System.getString(cr, "firebase.test.lab") == "true"
        return DeviceInfo("2.6.3", Build.MODEL, "android", Build.VERSION.RELEASE, Build.MANUFACTURER, isVirtual, token)
    }

    // Shows the biometric or device-credential prompt; an error or a failed attempt calls onCancel
    @JvmStatic
    fun showLockPrompt(
        activity: FragmentActivity,
        @StringRes subtitle: Int,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onCancel: (() -> Unit)?
    ) {
        // the options menu is rebuilt after a success, so its lock item shows the new lock state
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), BiometricCallback(onCancel) { onSuccess(it); activity.invalidateOptionsMenu() })
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.app_name))
            .setSubtitle(activity.getString(subtitle))
            .setAllowedAuthenticators(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
            .build()
        prompt.authenticate(promptInfo)
    }

    // Notification of an authorization request on the "auth-request" channel
    @JvmStatic
    fun notificationBuilder(ctx: Context, payload: NotificationPayload): NotificationCompat.Builder =
        NotificationCompat.Builder(ctx, "auth-request")
            .setSmallIcon(R.mipmap.ic_launcher_bw)
            .setContentTitle(payload.title.ifEmpty { ctx.getString(R.string.validationDemand) })
            .setContentText(payload.body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

    /**
     * Sends the user's decision on the request to the account's server. Blocking: call it off the
     * main thread. Returns null on success, otherwise the message to show.
     */
    @JvmStatic
    fun answerRequest(ctx: Context, payload: NotificationPayload, accepted: Boolean): String? {
        val db = database(ctx).readableDatabase
        val account = AccountDao.find(db, payload.localID, payload.accountID)
            ?: return ctx.getString(R.string.request_invalid_account)
        val code = ViewUtils.generateCode(account.secret, ViewUtils.currentTime())
        val decision = AccessDecision(payload.accountID, payload.otp, accepted, code.toString(), payload.formData)
        try {
            val response = AlertSwitchHelper.tokenApi(account.domain).sendDecision(decision).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                ViewUtils.appPreferences?.logError("Error while sending decision, response is $response")
                return ctx.getString(R.string.network_unavailable)
            }
            return when {
                body.success == true -> null
                body.notFound == true -> ctx.getString(R.string.request_not_found)
                body.errAlreadyValidated == true -> ctx.getString(R.string.request_already_validated)
                body.errInvalidAccount == true -> ctx.getString(R.string.request_invalid_account)
                else -> ctx.getString(R.string.request_invalid)
            }
        } catch (e: Exception) {
            ViewUtils.appPreferences?.logError("Error while sending decision: $e")
            Log.e("TLM", "Error while sending decision: $e")
            return ctx.getString(R.string.network_unavailable)
        }
    }

    @JvmStatic
    fun namedDispatcher(name: String): CoroutineContext = newSingleThreadContext(name)

    @JvmStatic
    fun requestPermission(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }
}
