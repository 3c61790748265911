package app.ui

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.widget.CheckBox
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import com.bravaria.auth.Account
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R
import com.bravaria.auth.fetchNotifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Rows of the accounts table, and the account jobs that act on them.
 */
object AccountDao {
    private const val COLUMNS = "id, rid, name, orig_name, secret, domain, created, state"

    // A local id not used yet, 1 for an empty table
    @JvmStatic
    fun nextId(db: SQLiteDatabase): Long =
        DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(id), 0) + 1 FROM accounts", null)

    // New accounts go last in the list order
    @JvmStatic
    fun insert(db: SQLiteDatabase, account: Account) {
        db.execSQL(
            "INSERT INTO accounts (id, rid, ord, name, orig_name, secret, domain, created, state) " +
                "VALUES (?, ?, (SELECT COALESCE(MAX(ord), 0) + 1 FROM accounts), ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(account.accountId, account.remoteId, account.displayName, account.originalName,
                account.secret, account.domain, account.createdAt, account.state)
        )
    }

    @JvmStatic
    fun getAll(db: SQLiteDatabase): ArrayList<Account> =
        db.rawQuery("SELECT $COLUMNS FROM accounts ORDER BY ord", null).use { cursor ->
            val accounts = ArrayList<Account>()
            while (cursor.moveToNext()) {
                accounts.add(read(cursor))
            }
            accounts
        }

    // With an empty localId only the remote id is matched
    @JvmStatic
    fun find(db: SQLiteDatabase, localId: String, remoteId: String): Account? {
        val cursor = if (localId.isEmpty()) {
            db.rawQuery("SELECT $COLUMNS FROM accounts WHERE rid = ?", arrayOf(remoteId))
        } else {
            db.rawQuery("SELECT $COLUMNS FROM accounts WHERE rid = ? AND id = ?", arrayOf(remoteId, localId))
        }
        return cursor.use { if (it.moveToFirst()) read(it) else null }
    }

    @JvmStatic
    fun deleteAccount(db: SQLiteDatabase, localId: String, remoteId: String) {
        db.delete("accounts", "id = ? AND rid = ?", arrayOf(localId, remoteId))
    }

    private fun read(cursor: Cursor): Account = Account(
        cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
        cursor.getString(4), cursor.getString(5), cursor.getLong(6), cursor.getString(7)
    )

    // Deletes the account and refreshes the list, then shows msg with the account's name
    @JvmStatic
    suspend fun remove(activity: MainActivity, account: Account, @StringRes msg: Int) {
        coroutineScope {
            @Suppress("UNCHECKED_CAST")
            launch(block = DeleteAccountCoroutine(activity, account, msg, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    @JvmStatic
    suspend fun sync(activity: MainActivity, account: Account) {
        fetchNotifications(account, activity)
    }

    /**
     * Dialog telling that the device has no screen lock, with a button to the security settings.
     * The start-up warning also offers to hide it for good.
     */
    @JvmStatic
    fun lockSetup(activity: MainActivity, startupWarning: Boolean): AlertDialog {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.lock_setup_title)
        builder.setMessage(R.string.lock_setup_txt)
        builder.setPositiveButton(R.string.lock_setup_settings_btn, DialogActionRunner(0, activity))
        builder.setNegativeButton(R.string.cancel, DismissDialogClickListener())
        if (startupWarning) {
            val checkBox = CheckBox(activity)
            checkBox.setText(R.string.lock_setup_hide_warning)
            checkBox.setOnCheckedChangeListener(SecurityWarningListener())
            builder.setView(checkBox)
        }
        return builder.create()
    }

    // The enable-lock prompt succeeded: the app lock is on and the app counts as unlocked
    @JvmStatic
    fun biometricPromptHandleResult(result: BiometricPrompt.AuthenticationResult) {
        val preferences = ViewUtils.appPreferences!!
        preferences.prefs.edit().putBoolean("LOCKSCREEN_SET", true).apply()
        preferences.setPinChallengeCancelled(false)
        preferences.markActive()
    }
}
