/*
 * Backs up accountsJson for one account. The JSON is encrypted with AES-GCM under the keystore key
 * named by the account's remoteId, then uploaded with a code derived from the account secret and
 * the current epoch second. The callback's boolean is forwarded to onResult. If the key is
 * missing, onResult gets false and no request is made.
 */
package app.ui

import android.util.Base64
import android.util.Log
import com.bravaria.auth.Account
import com.bravaria.auth.api.BackupAccountsBody
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import kotlin.coroutines.suspendCoroutine
import app.api.AlertSwitchHelper
import app.ui.ViewUtils

class SetRemoteAccountsJob(
    private val onResult: (Boolean) -> Unit,
    private val accountsJson: String,
    private val account: Account) {

    /**
     * Run the job
     */
    suspend fun run() {
        Log.i("TLM", "Running backup for account ${account.accountId}")

        val remoteId: String = account.remoteId
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }

        val secretKey = (keyStore.getKey(remoteId, null) as? SecretKey)
        if (secretKey == null) {
            onResult(false)
            return
        }

        // The cipher is initialised without an IV, so the provider generates a fresh one, which is
        // read back next.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encryptionIv = cipher.iv
        // Kotlin's toByteArray encodes as UTF-8 by default.
        val bytes = accountsJson.toByteArray()
        val encodedBytes = cipher.doFinal(bytes)

        // IV and ciphertext are Base64-encoded separately and joined with no separator. A reader
        // must know the IV length; for example, a 12-byte IV gives 16 characters. NO_WRAP keeps
        // newlines out of both parts.
        val encryptedAccounts = Base64.encodeToString(encryptionIv, Base64.NO_WRAP) + Base64.encodeToString(encodedBytes, Base64.NO_WRAP)
        Log.i("TLM", "- encryptedAccounts: '$encryptedAccounts'")

        // The same epoch goes into the request body and the code.
        val epoch = System.currentTimeMillis() / 1000
        val code = ViewUtils.generateCode(account.secret, epoch)
        val result = suspendCoroutine { continuation ->
            AlertSwitchHelper
                .tokenApi(account.domain)
                .backupAccounts(BackupAccountsBody(account.remoteId, account.accountId.toString(), epoch.toString(), code.toString(), encryptedAccounts))
                .enqueue(BackupAccountsCallback(continuation))
        }

        // onResult is reached only after the callback resumes the continuation.
        onResult(result)
    }
}
