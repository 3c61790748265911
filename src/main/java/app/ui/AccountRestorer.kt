/*
 * Fetches a user's accounts back from the remote service and passes them to onResult. The request
 * is authenticated by a code generated from the account's secret and the current epoch second. The
 * reply is decrypted with the keystore key stored under the account's remoteId, then parsed. Each
 * failure throws an Exception with a short message, and onResult is called only when every step
 * succeeds.
 */
package app.ui

import android.util.Log
import com.bravaria.auth.Account
import com.bravaria.auth.api.RestoreAccountsBody
import java.security.KeyStore
import javax.crypto.SecretKey
import kotlin.coroutines.suspendCoroutine
import app.api.AlertSwitchHelper
import app.ui.ViewUtils

class AccountRestorer {
    companion object {
        suspend fun restore(account: Account, onResult: (List<Account>) -> Unit) {
            Log.i("TLM", "Running restore for account ${account.accountId}")

            // Whole seconds. The same value is sent in the body and used to generate the code, so
            // the two always match.
            val epoch = System.currentTimeMillis() / 1000
            val code = ViewUtils.generateCode(account.secret, epoch)
            // Suspends until the callback holding this continuation resumes it. A null result is
            // rejected further down.
            val encryptedAccounts = suspendCoroutine { continuation ->
                AlertSwitchHelper
                    .tokenApi(account.domain)
                    .restoreAccounts(RestoreAccountsBody(account.remoteId, account.accountId.toString(), epoch.toString(), code.toString()))
                    .enqueue(RestoreAccountsCallback(account, continuation))
            }

            val remoteId = account.remoteId
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }

            // The key check comes before the null-data check, so a missing key is reported even
            // when no data came back.
            val secretKey = (keyStore.getKey(remoteId, null) as? SecretKey) ?: throw Exception("KeystoreNoKey")
            if (encryptedAccounts == null) {
                throw Exception("RestoreNoEncryptedAccounts")
            }
            // Decrypt the data and hand the restored accounts to the callback
            val decryptedAccounts = ViewUtils.decrypt(encryptedAccounts, secretKey)
            Log.i("TLM", "- decryptedAccounts: ${decryptedAccounts.length} chars")

            // Every occurrence of "remoteID" anywhere in the text is renamed, not just keys.
            val replacedAccounts = decryptedAccounts.replace("remoteID", "rid")
            // A null parse result throws, so onResult never receives null.
            val accounts = AccountsProvider.parse(replacedAccounts) ?: throw Exception("RestoreNoAccount")
            onResult.invoke(accounts)
        }
    }
}
