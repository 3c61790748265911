/*
 * Sends a refresh request for each stored account whose saved device-info hash differs from the
 * current one. The accounts table's state column is the value compared against, and it is
 * overwritten only after the server answers true. Each request waits for its answer before the
 * next account is handled.
 */
package app.ui

import android.content.ContentValues
import android.content.Context
import android.util.Base64
import app.api.AlertSwitchHelper
import app.api.DeviceInfoEncoder
import app.ui.AppUtils
import app.ui.ViewUtils
import com.bravaria.auth.api.DeviceInfo
import com.bravaria.auth.api.RefreshTokenBody
import java.security.MessageDigest
import kotlin.coroutines.suspendCoroutine

/**
 * Returns a SHA-256 digest of the encoded device info, Base64 without padding, so any change in
 * the encoding yields a different stored state.
 */
fun hashDeviceInfo(deviceInfo: DeviceInfo): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val data = DeviceInfoEncoder.encode(deviceInfo).toByteArray()
    return Base64.encodeToString(digest.digest(data), Base64.NO_PADDING)
}

// Sends the current device info to every registered account whose stored state differs,
// and stores the new state once the server accepted it.
suspend fun stateUpdater(context: Context, token: String?) {
    if (token.isNullOrBlank()) return
    val deviceInfo = AppUtils.getDeviceInfo(context.contentResolver, token)
    val state = hashDeviceInfo(deviceInfo)
    val db = AppUtils.database(context).readableDatabase

    for (account in AccountDao.getAll(db)) {
        // Accounts with a blank remoteId are skipped. So are accounts whose state already matches,
        // so calling this again after success sends nothing.
        if (account.remoteId.isNotBlank() && account.state != state) {
            // One epoch-second value feeds both the code generator and the body's timestamp, so
            // the code and the time sent with it always match.
            val now = System.currentTimeMillis() / 1000
            val otp = ViewUtils.generateCode(account.secret, now)
            val tokenApi = AlertSwitchHelper.tokenApi(account.domain)
            val body = RefreshTokenBody(
                deviceInfo,
                account.remoteId,
                account.accountId.toString(),
                now.toString(),
                otp.toString()
            )
            val success = suspendCoroutine { cont ->
                tokenApi.refresh(body).enqueue(BooleanResponseCallback(cont))
            }
            // On failure or a false answer the old state stays, so the next call retries that
            // account.
            if (success) {
                val writableDb = AppUtils.database(context).writableDatabase
                val values = android.content.ContentValues().apply {
                    put("state", state)
                }
                writableDb.update("accounts", values, "id = ${account.accountId}", null)
            }
        }
    }
}
