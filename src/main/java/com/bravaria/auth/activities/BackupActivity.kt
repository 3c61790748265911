/*
 * Lets the user back up local accounts to a storage account, or restore accounts from it, using an
 * AES key made from a passphrase and kept in the Android keystore under the storage account's
 * remoteId. onCreate reads the mode and storage account from the intent and builds the views.
 * onCreateOptionsMenu then picks the title and action item for the mode and calls
 * loadAccountsList. That method checks for the key alias, refreshes the key section and the menu
 * item, and fills the list through bindAccounts. generateKey and deleteKey change the keystore
 * entry and reload the list, and the shared keyExists and keyValid flags decide what
 * setupKeySection and updateMenuItem show.
 */
package com.bravaria.auth.activities

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravaria.auth.Account
import com.bravaria.auth.R
import com.bravaria.auth.application.BravariaApplication
import app.ui.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bravaria.auth.databinding.BackupActivityBinding
import app.accounts.AccountBackupAdapter
import app.accounts.BackupDialogDismissListener
import app.accounts.BackupEditorActionListener
import app.accounts.BackupMode
import app.accounts.HideKeyboardTask
import app.accounts.RestoreResultToast
import app.accounts.ShowKeyboardTask
import app.ui.AccountDao
import app.ui.AccountRestorer
import app.ui.AccountsProvider
import app.ui.SetRemoteAccountsJob
import app.update.PlayStoreUpdateManager
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import listeners.ActionClickListener
import listeners.CloseClickListener

class BackupActivity : AppCompatActivity() {
    lateinit var binding: BackupActivityBinding
    private lateinit var accountAdapter: AccountBackupAdapter
    private lateinit var mainMenu: Menu
    private var actionItem: MenuItem? = null
    lateinit var inputMethodManager: InputMethodManager
    private lateinit var storageCommand: BackupMode
    private lateinit var storageAccount: Account
    /**
     * Copied from keyExists each time the list is bound, and sets the list's opacity; as a
     * JvmField it is exposed as a plain public field.
     */
    @JvmField var hasKey: Boolean = false
    /**
     * Set only in loadAccountsList, from whether the keystore holds an alias equal to
     * storageAccount.remoteId.
     */
    private var keyExists: Boolean = false
    /**
     * Starts true and becomes false only when loading the list throws an exception whose message
     * is "CryptoBadKey"; generating or deleting a key sets it back to true.
     */
    private var keyValid: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val command = intent.getStringExtra("com.bravaria.auth.command")
        // valueOf throws if the extra names no BackupMode constant, and the !! throws if the extra
        // is missing.
        storageCommand = BackupMode.valueOf(command!!)
        val accountId = intent.getStringExtra("com.bravaria.auth.account_id")
        // A missing account id or a null result from AccountDao.find ends in a
        // NullPointerException through the !!, so the activity never runs without a storage
        // account.
        storageAccount = (if(accountId != null) {
            val db = AppUtils.database(this).readableDatabase
            AccountDao.find(db, "", accountId)
        } else null)!!

        // The local binding is copied into the field only at the end of onCreate; the listeners
        // that read the field run only on later user input, when it is already set.
        val binding = BackupActivityBinding.inflate(layoutInflater)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(binding.recyclerView.context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.setNestedScrollingEnabled(false)
        setContentView(binding.root)

        binding.keyPassphrase.setHint(getString(R.string.backup_key_placeholder))
        binding.keyGenerateButton.setOnClickListener(CloseClickListener(3, this))
        binding.keyDeleteButton.setOnClickListener(ActionClickListener(3, this))
        binding.keyPassphrase.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The generate button turns on only when the passphrase has more than 3
                // characters: "abcd" enables it, "abc" does not.
                setGenerateEnabled((s?.length ?: 0) > 3)
            }
        })
        binding.keyPassphrase.setOnEditorActionListener((BackupEditorActionListener(this)))
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        this.binding = binding
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_backup, menu)
        // mainMenu is set only for a non-null menu; with a null menu, the mainMenu reads below
        // would throw because the lateinit field is unset.
        menu?.let {
            mainMenu = menu
        }

        // The mode picks which of the two menu items becomes actionItem and hides the other, so
        // updateMenuItem only ever toggles the visible one.
        if(storageCommand == BackupMode.backup) {
            title = getString(R.string.backup_title_backup)
            binding.backupInfo.text = getString(R.string.backup_info_backup)
            actionItem = mainMenu.findItem(R.id.launch_backup)
            mainMenu.findItem(R.id.launch_restore).isVisible = false
        } else {
            title = getString(R.string.backup_title_restore)
            binding.backupInfo.text = getString(R.string.backup_info_restore)
            actionItem = mainMenu.findItem(R.id.launch_restore)
            mainMenu.findItem(R.id.launch_backup).isVisible = false
        }

        binding.backupSection0Title.text = getString(R.string.backup_section_0_title)
        binding.backupFooter0Title.text = getString(R.string.backup_footer_0_title)

        // The list loads here, after actionItem is assigned, so that the updateMenuItem call
        // inside loadAccountsList has an item to enable or disable.
        loadAccountsList()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                finish()
            }

            R.id.launch_backup -> {
                val checkedAccounts = accountAdapter.getCheckedAccounts()
                val storageAccount = storageAccount
                // SetRemoteAccountsJob may call this callback on any thread; launching on
                // Dispatchers.Main moves the result display onto the UI thread.
                val onResult: (Boolean) -> Unit = { result: Boolean ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        (ShowBackupResultCoroutine(result, this@BackupActivity, null) as suspend CoroutineScope.() -> Unit)(this)
                    }
                }
                // The checked accounts are turned into JSON on the calling thread, and the upload
                // job then runs in the application's appScope rather than in this activity's
                // lifecycleScope.
                val accountsJson = AccountsProvider.toJson(checkedAccounts)
                val appScope = (PlayStoreUpdateManager.application as BravariaApplication).appScope
                appScope.launch {
                    SetRemoteAccountsJob(onResult, accountsJson, storageAccount).run()
                }
            }

            R.id.launch_restore -> {
                val db = AppUtils.database(this).readableDatabase
                val checkedAccounts = accountAdapter.getCheckedAccounts()
                val existingAccounts = AccountDao.getAll(db)
                var importedAccounts = 0
                for (account in checkedAccounts) {
                    // Skip accounts that already exist locally
                    val result = existingAccounts.filter {
                        // A checked account counts as already present only if name, domain and
                        // secret all match a local one; an account with the same name and domain
                        // but a different secret is imported as new.
                        it.originalName == account.originalName &&
                                it.domain == account.domain &&
                                it.secret == account.secret
                    }
                    if (result.isEmpty()) {
                        // A fresh id is requested from AccountDao before each insert, after the
                        // previous account has been inserted.
                        account.accountId = AccountDao.nextId(db)
                        AccountDao.insert(db, account)
                        importedAccounts++
                    }
                }
                // The toast gets the number of accounts actually inserted, which is 0 when nothing
                // was checked or every checked account already existed.
                lifecycleScope.launch(Dispatchers.Main) {
                    (RestoreResultToast(importedAccounts, this@BackupActivity, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
        }
        // This transition runs after every menu item, including the home button.
        overridePendingTransition(R.anim.nothing, R.anim.slide_left)

        return super.onOptionsItemSelected(item)
    }

    fun bindAccounts(accounts: List<Account>) {
        // Restore results can come from AccountRestorer's callback, so all view updates are posted
        // to the main thread. Each call builds a new adapter, so the previously checked state is
        // replaced.
        lifecycleScope.launch(Dispatchers.Main) {
            accountAdapter = AccountBackupAdapter(accounts, this@BackupActivity)
            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerView.layoutManager = LinearLayoutManager(this@BackupActivity)
            binding.recyclerView.adapter = accountAdapter
            binding.activityIndicator.visibility = View.GONE
            hasKey = keyExists
            // Without a key the list is drawn at 0.3 opacity, and updateMenuItem keeps the action
            // disabled.
            binding.recyclerView.alpha = if(hasKey) 1f else 0.3f

            val hasAccounts = accountAdapter.itemCount > 0

            binding.backupSection1Title.text = if(hasAccounts) {
                getString(if (storageCommand == BackupMode.backup)
                    R.string.backup_section_1_title_backup
                else
                    R.string.backup_section_1_title_restore
                )
            } else if(storageCommand == BackupMode.backup) {
                getString(R.string.backup_section_1_noaccount_backup)
            } else ""
            binding.backupSection1Title.textAlignment = if(hasAccounts)
                View.TEXT_ALIGNMENT_TEXT_START
            else
                View.TEXT_ALIGNMENT_CENTER
            binding.backupSection1Title.setTypeface(
                null, if(hasAccounts)
                    Typeface.NORMAL
                else
                    Typeface.BOLD
            )

            binding.backupSection1Title.visibility = if(hasAccounts || storageCommand == BackupMode.backup)
                View.VISIBLE
            else
                View.INVISIBLE

            binding.divider2.visibility = if(hasAccounts)
                View.VISIBLE
            else
                View.GONE
            binding.divider3.visibility = if(hasAccounts)
                View.VISIBLE
            else
                View.GONE
            binding.backupFooter1Title.visibility = if(hasAccounts)
                View.VISIBLE
            else
                View.GONE
            // Now that the adapter exists, the action item can become enabled if a key exists and
            // the list is not empty.
            updateMenuItem(true)
        }
    }

    fun updateMenuItem(isEnabled: Boolean) {
        actionItem?.let { item ->
            val isEnabledFinal = isEnabled && keyExists && ::accountAdapter.isInitialized && accountAdapter.itemCount > 0
            // A disabled item keeps its icon but dims it to alpha 130 of 255.
            item.icon?.alpha = if(isEnabledFinal) 255 else 130
            item.isEnabled = isEnabledFinal
        }
    }

    fun setGenerateEnabled(isEnabled: Boolean) {
        binding.keyGenerateButton.isEnabled = isEnabled
        binding.keyGenerateButton.setColorFilter(getColor(if(isEnabled)
            R.color.green
        else
            R.color.colorAccent
        ))
        binding.keyGenerateButton.alpha = if(isEnabled) 1f else 0.3f
    }

    fun generateKey() {
        lifecycleScope.launch(Dispatchers.Main) {
            (HideKeyboardTask(this@BackupActivity, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        val account = storageAccount
        val passphrase = binding.keyPassphrase.text.toString()
        // The key is the SHA-256 digest of the passphrase bytes, 32 bytes used as an AES key, so
        // the same passphrase always yields the same key.
        val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(passphrase.toByteArray())
        val secretKey: SecretKey = SecretKeySpec(hash, "AES")
        val keyName = account.remoteId
        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // Any existing entry under the storage account's remoteId is removed first, so the new key
        // replaces it.
        if(keyStore.containsAlias(keyName)) keyStore.deleteEntry(keyName)
        val secretKeyEntry = KeyStore.SecretKeyEntry(secretKey)
        // The entry can be used only to encrypt and decrypt in GCM mode without padding.
        val keyProtection = KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build()
        keyStore.setEntry(keyName, secretKeyEntry, keyProtection)
        // The field is cleared and the key is marked valid; the reload then finds the new alias,
        // hides the passphrase field and loads the accounts with that key.
        binding.keyPassphrase.setText("")
        keyValid = true
        loadAccountsList()
    }

    /**
     * Asks for confirmation, then deletes the storage account's key from the keystore and reloads
     * the list without it.
     */
    fun deleteKey() {
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setTitle(getString(R.string.backup_key_delete_title))
            .setPositiveButton(getString(R.string.ok_btn)) { _, _ ->
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                // Deletes the alias itself; the reload then finds no key, marks the action
                // disabled and shows the passphrase field again.
                keyStore.deleteEntry(storageAccount.remoteId)
                keyValid = true
                loadAccountsList()
            }
            .setNegativeButton(getString(R.string.cancel), BackupDialogDismissListener())
            .show()
    }

    fun setupKeySection() {
        // The state icon is gray when there is no key, green for a valid key and the danger color
        // when loading rejected the key.
        binding.keyState.setColorFilter(if(keyExists)
            if(keyValid) getColor(R.color.green) else getColor(R.color.danger)
        else
            getColor(R.color.lighter_gray)
        )

        binding.keyPassphrase.visibility = if(keyExists)
            View.INVISIBLE
        else
            View.VISIBLE

        if(!keyExists) {
            binding.keyPassphrase.requestFocus()
            /* Short delay before showing the keyboard */
            lifecycleScope.launch(Dispatchers.IO) {
                // The wait happens on the IO dispatcher, so the UI thread is not blocked before
                // the keyboard is shown.
                Thread.sleep(100)
                lifecycleScope.launch(Dispatchers.Main) {
                    (ShowKeyboardTask(this@BackupActivity, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
        }

        binding.keyGenerateButton.visibility = if(!keyExists)
            View.VISIBLE
        else
            View.INVISIBLE
        // The generate button is reset to disabled on every refresh, until the user types more
        // than 3 characters again.
        setGenerateEnabled(false)

        binding.keyInfo.visibility = if(!keyExists)
            View.INVISIBLE
        else
            View.VISIBLE
        binding.keyInfo.text = if(keyExists) getString(if(keyValid)
            R.string.backup_key_valid
        else
            R.string.backup_key_invalid
        ) else ""
        // The color follows keyValid even without a key, but keyInfo is then invisible with empty
        // text.
        binding.keyInfo.setTextColor(if(keyValid)
            getColor(R.color.colorAccent)
        else
            getColor(R.color.danger)
        )

        binding.keyDeleteButton.visibility = if(keyExists) View.VISIBLE else View.INVISIBLE
    }

    fun loadAccountsList() {
        val keyName = storageAccount.remoteId
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // keyExists must be set before updateMenuItem and setupKeySection, which both read it.
        keyExists = keyStore.containsAlias(keyName)
        updateMenuItem(true)
        setupKeySection()

        // lifecycleScope runs on the main thread by default, so the local database read for backup
        // happens there.
        lifecycleScope.launch {
            try {
                if (storageCommand == BackupMode.backup) {
                    val db = AppUtils.database(this@BackupActivity).readableDatabase
                    val localAccounts = AccountDao.getAll(db)
                    // Only local accounts whose remoteId equals the empty string are offered for
                    // backup.
                    bindAccounts(localAccounts.filter { it.remoteId == "" })
                } else {
                    AccountRestorer.restore(storageAccount) { accounts ->
                        bindAccounts(accounts)
                    }
                }
            } catch (e: Exception) {
                // Only an exception with exactly this message marks the key invalid and redraws
                // the key section; any exception then leaves an empty list.
                if(e.message == "CryptoBadKey") {
                    keyValid = false
                    setupKeySection()
                }
                bindAccounts(emptyList())
            }
        }
    }
}
