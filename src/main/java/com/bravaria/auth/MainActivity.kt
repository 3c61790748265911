/*
 * Main screen of an authenticator app. It lists the accounts stored in the local database and lets
 * the user add accounts by code or QR scan, reorder, edit, delete, back up and restore them, and
 * it shows a warning menu item driven by push, network and device-lock state. onCreate registers
 * the broadcast receivers, starts the flow observers, creates the notification channel, and then
 * sets up the list on the main thread once the accounts have loaded on IO. onStart starts the 40
 * ms refresh timer and returns early while the app lock still needs unlocking; otherwise it
 * reloads and syncs the accounts, shows stored messages and checks for an update. Database work
 * runs on Dispatchers.IO and results return to Dispatchers.Main through onAccountsUpdate, while
 * editMode and the adapter's selectedId decide which menu items show.
 */
package com.bravaria.auth

import android.Manifest
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.bravaria.auth.activities.BackupActivity
import com.bravaria.auth.activities.SelectAccountActivity
import com.bravaria.auth.activities.SysInfoActivity
import com.bravaria.auth.application.BravariaApplication
import com.bravaria.auth.databinding.ActivityMainBinding
import com.bravaria.auth.databinding.AddAccountDialogBinding
import com.bravaria.auth.databinding.EditAccountDialogBinding
import com.bravaria.auth.databinding.InfoDialogBinding
import app.callback.ScanResultCallback
import app.common.DisableLockClickListener
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import app.ui.AppUtils.database
import app.ui.DialogButtonListener
import app.push.PushRegistrationListener
import app.push.PushTokenListener
import app.ui.AccountDeleteClickListener
import app.ui.AccountListAdapter
import app.ui.AccountDao
import app.ui.AddAccountClickListener
import app.ui.DialogActionListener
import app.ui.DialogClickHandler
import app.ui.DismissDialogClickListener
import app.ui.SysCheckViewModel
import app.ui.AccountsUpdateCoroutine
import app.ui.RetryAddAccountCoroutine
import app.ui.PushStatus
import app.ui.DragStartListener
import app.update.PlayStoreUpdateManager
import app.update.InstallStatusResumeHandler
import app.ui.ViewUtils.appPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.text.DateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravaria.auth.api.RegisterRequest
import com.bravaria.auth.api.RegisterResponse
import app.ui.AccountGestureListener
import app.ui.AccountMoveCallback
import app.ui.AccountDragCallback
import app.ui.RecyclerTouchListener
import app.ui.hashDeviceInfo
import app.api.AlertSwitchHelper
import app.ui.ViewUtils
import app.ui.AppUtils
import listeners.ActionClickListener
import kotlinx.coroutines.flow.collect

/**
 * Implements DragStartListener so list rows can ask the activity to start a drag through
 * itemTouchHelper.
 */
class MainActivity : AppCompatActivity(), DragStartListener {
    /**
     * onStart replaces this with a fresh Timer and onStop cancels it. A cancelled java.util.Timer
     * cannot take new tasks, which is why each start needs a new instance.
     */
    var refreshTimer: Timer = Timer()
    /**
     * True while an account is selected. Both menu callbacks use it to show group_selected, and it
     * decides whether the back arrow is shown.
     */
    var editMode: Boolean = false
    /**
     * Reset to false when edit mode is entered from outside it. When it is true at exit,
     * exitEditionMode writes the adapter's current order to the database.
     */
    @JvmField var orderChanged: Boolean = false
    /**
     * Set to true by onStartDrag.
     */
    var dragging: Boolean = false
    /**
     * A dedicated single thread for the push token request and the push status check. Work
     * launched on it runs one task at a time, off the main thread.
     */
    val syncDispatcher = newSingleThreadContext("syncCoroutine")
    /**
     * Null until the IO coroutine in onCreate builds it, so every reader here uses a safe call or
     * a null check.
     */
    @JvmField var accountAdapter: AccountListAdapter? = null
    /**
     * Assigned in setupAccountList. Before that, onStartDrag finds it null and starts no drag.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * The warning menu item is shown when this flag, hasPushWarning or hasNetworkWarning is true.
     */
    internal var hasLockWarning = false
    /**
     * Mirrors pushStatus.pushWarning; observePushStatus updates it.
     */
    internal var hasPushWarning = false
    /**
     * Set by observeNetworkStatus when networkStatus reports either a network warning or a time
     * offset warning.
     */
    internal var hasNetworkWarning = false
    /**
     * Assigned in onCreate before any view is touched. setupAccountList and onStart both rely on
     * it.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Handles the non-exported "com.bravaria.auth.deleteaccount" broadcast registered in onCreate.
     * The notification_tag extra is split at "_": the second piece is passed to AccountDao.find as
     * its second argument and the first piece as its third. For example, tag "a_b" calls find(db,
     * "b", "a").
     */
    val deleteAccountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            if (extras != null) {
                val accountTag = extras.getString("com.bravaria.auth.notification_tag")
                if (accountTag != null) {
                    val tagInfos = accountTag.split("_")

                    // The lookup runs on the thread that delivers the broadcast, which is the main
                    // thread for a receiver registered without a handler. Only the removal moves
                    // to IO.
                    val accountDb = database(this@MainActivity).writableDatabase
                    val account = AccountDao.find(accountDb, tagInfos[1], tagInfos[0])

                    if (account != null) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            AccountDao.remove(this@MainActivity, account, R.string.deleted_remote_account)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered for ACTION_USER_PRESENT in onCreate, so each device unlock clears the
     * pin-challenge-cancelled flag and marks the app active.
     */
    val userPresentReceiver: BroadcastReceiver = LockReceiver()

    /**
     * A shared instance. Its networkStatus and pushStatus flows feed the warning flags, and its
     * refresh is called before SysInfoActivity opens.
     */
    val pushModel: SysCheckViewModel = SysCheckViewModel.instance

    /**
     * Registered in a property initializer, so registration happens at construction, before the
     * activity reaches STARTED, as registerForActivityResult requires. Scan results go to
     * ScanResultCallback with this activity.
     */
    val scanLauncher = registerForActivityResult(ScanContract(), ScanResultCallback(this))

    /**
     * Each emission recomputes the flag and invalidates the menu, so onCreateOptionsMenu reads the
     * new value. Collection lasts until the collecting coroutine is cancelled.
     */
    private suspend fun observeNetworkStatus() {
        pushModel.networkStatus.collect { state ->
            hasNetworkWarning = state.networkWarning || state.timeOffsetWarning
            invalidateOptionsMenu()
        }
    }

    /**
     * Works like observeNetworkStatus, but for the push flag.
     */
    private suspend fun observePushStatus() {
        pushModel.pushStatus.collect { state ->
            hasPushWarning = state.pushWarning
            invalidateOptionsMenu()
        }
    }

    private fun addAccountError(domain: String) {
        showToast(getString(R.string.add_account_error, domain))
    }

    /**
     * Runs on Main after addTlmAccount has stored a registered account. The menu is invalidated
     * because that account's remote id can make backup_restore visible in onPrepareOptionsMenu.
     */
    private fun addedAccount(list: List<Account>, body: RegisterResponse) {
        onAccountsUpdate(this, list)
        invalidateOptionsMenu()
        showToast(getString(R.string.added_account, body.mail))
    }

    private fun addTotpAccountDone(list: List<Account>, accountName: String) {
        onAccountsUpdate(this, list)
        showToast(getString(R.string.added_account, accountName))
    }

    private fun addTotpError(e: Exception) {
        showToast("exception while adding account: " + e.message)
    }

    /**
     * An extension on CoroutineScope, so the final launch(Dispatchers.Main) belongs to the
     * caller's scope. It builds device info from the push token, reserves the next local id,
     * registers with the domain's token API, and on success stores the returned id, mail, secret
     * and domain. Any HTTP or network failure logs and shows a toast on Main, and returns before
     * anything is inserted.
     */
    suspend fun CoroutineScope.addTlmAccount(token: String, regCode: String, domain: String) {
        val deviceInfo = AppUtils.getDeviceInfo(applicationContext.contentResolver, token)
        val helper = AppUtils.database(this@MainActivity)
        val db = helper.readableDatabase
        // The id is reserved before the request, sent to the server as a string, and reused as the
        // local row id, so the request and the stored row carry the same id.
        val accountId = AccountDao.nextId(db)
        val registerRequest = RegisterRequest(regCode, accountId.toString(), deviceInfo)
        val response = try {
            val service = AlertSwitchHelper.tokenApi(domain)
            val call = service.register(registerRequest)
            // execute() is a blocking Retrofit call, so this function must run off the main
            // thread.
            val apiResponse = call.execute();
            // isSuccessful holds only for codes 200 to 299. A 401, for example, logs the response,
            // shows add_account_error for the domain and returns with no row written.
            if (!apiResponse.raw().isSuccessful) {
                ViewUtils.appPreferences!!.logError("Error while calling register api, response is $apiResponse")
                Log.e("TLM", "Error while calling register api, response is $apiResponse")
                // The toast must be shown on the main thread, so it is posted through
                // lifecycleScope.
                lifecycleScope.launch(Dispatchers.Main) { addAccountError(domain) }
                return
            }
            apiResponse
        } catch (e: Exception) {
            Log.e("TLM", "Exception while calling register api: $e")
            lifecycleScope.launch(Dispatchers.Main) {
                addAccountError(domain)
            }
            return
        }
        // When a successful response has no body there is nothing to store, so the function only
        // logs and returns.
        val registerResponse = response.body()
        if (registerResponse == null) {
            Log.e("TLM", "Error while calling register api, null response")
            return
        }
        try {
            // Stores the hashDeviceInfo result of deviceInfo, together with the creation time in
            // epoch milliseconds.
            AccountDao.insert(
                db,
                Account(
                    accountId,
                    registerResponse.id,
                    registerResponse.mail,
                    registerResponse.mail,
                    registerResponse.secret,
                    domain,
                    Date().time,
                    hashDeviceInfo(deviceInfo)
                )
            )
        } catch (e: Exception) {
            Log.e("TLM", "exception while adding account", e)
            return
        }

        // The whole table is reread after the insert, so the list handed to addedAccount includes
        // the new row.
        val accounts = AccountDao.getAll(db)

        // back on the main thread to refresh the list
        launch(Dispatchers.Main) {
            addedAccount(accounts, registerResponse)
        }
    }

    /**
     * Called on IO from dispatchTouchEvent each time a touch is released.
     */
    private fun dispatchTouchMarkActive() {
        ViewUtils.appPreferences!!.markActive()
    }

    /**
     * A static nested class, so it holds no reference to the activity and only touches
     * appPreferences.
     */
    class LockReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ViewUtils.appPreferences!!.setPinChallengeCancelled(false)
            ViewUtils.appPreferences!!.markActive()
        }
    }

    /**
     * Runs on Main once onCreate has loaded the accounts. With no adapter or no accounts, the
     * empty view hides only when a lock screen is set and the pin challenge was cancelled;
     * otherwise it shows. With accounts present, it always hides. The list takes the opposite
     * visibility. The method also wires dragging and gestures and restores a saved selection.
     */
    private fun setupAccountList(savedInstanceState: Bundle?, accounts: List<Account>) {
        val adapter = accountAdapter
        if (adapter == null || adapter.accounts.isEmpty()) {
            val prefs = ViewUtils.appPreferences!!
            if (!prefs.isLockScreenSet() || !prefs.isPinChallengeCancelled()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
            }
        } else {
            binding.emptyView.visibility = View.GONE
        }

        // Tapping the empty view is handled by ActionClickListener with code 1.
        binding.emptyView.setOnClickListener(ActionClickListener(1, this))

        // The list is shown whenever the empty view is not.
        binding.accountList.visibility = if (binding.emptyView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.accountList.addItemDecoration(DividerItemDecoration(binding.accountList.context, DividerItemDecoration.VERTICAL))
        binding.accountList.layoutManager = LinearLayoutManager(this)
        binding.accountList.adapter = accountAdapter

        // AccountDragCallback wraps AccountMoveCallback for reordering. The helper is kept in
        // itemTouchHelper so onStartDrag can start drags, while taps and other gestures reach
        // AccountGestureListener through RecyclerTouchListener.
        val accountDragCallback = AccountDragCallback(AccountMoveCallback(this))
        val touchHelper = ItemTouchHelper(accountDragCallback)
        itemTouchHelper = touchHelper
        val gestureDetector = GestureDetectorCompat(this, AccountGestureListener(this))
        val touchListener = RecyclerTouchListener(gestureDetector)

        binding.accountList.addOnItemTouchListener(touchListener)
        touchHelper.attachToRecyclerView(binding.accountList)

        // reopen the account stored in the saved state, if any
        if (savedInstanceState != null) {
            // The key matches the one written by onSaveInstanceState, and -1 means it is absent.
            // The id is looked up in the freshly loaded list, so an account deleted in the
            // meantime leaves the screen out of edit mode.
            val accountId = savedInstanceState.getLong("com.bravaria.auth.account_id", -1)
            if (accountId != -1L) {
                val account = accounts.find { it.accountId == accountId }
                if (account != null) {
                    enterEditionMode(account)
                }
            }
        }
    }

    /**
     * Asynchronous: the Firebase token task finishes later and hands the token, domain and regKey
     * to PushRegistrationListener.
     */
    fun fetchPushToken(domain: String, regKey: String) {
        val instance = FirebaseMessaging.getInstance()

        instance.token.addOnCompleteListener(PushRegistrationListener(this, domain, regKey))
    }

    /**
     * A checkSecret result of -1 rejects the secret with a toast. Otherwise, on IO, it inserts an
     * account with an empty second field and an empty last field, the given name and issuer, and
     * the current time, then rereads the table and passes it to addTotpAccountDone on Main.
     */
    fun addTOTPAccount(name: String, secret: String, issuer: String) {
        // do not import key which does not have alphabet letter - or fail to be added in next step
        if (ViewUtils.checkSecret(secret, ViewUtils.secretCharset()) == -1) {
            Log.e("TLM", "Bad secret")
            // Posting to Main lets the toast show from whatever thread calls this method.
            lifecycleScope.launch(Dispatchers.Main) {
                showToast(getString(R.string.invalid_secret))
            }
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val accountDb = database(this@MainActivity).writableDatabase
            try {
                // nextId and insert share one try block, so a failure in either one is logged to
                // preferences and reported through addTotpError.
                val id = AccountDao.nextId(accountDb)
                AccountDao.insert(
                    accountDb,
                    Account(id, "", name, name, secret, issuer, System.currentTimeMillis(), "")
                )
                val accountList = AccountDao.getAll(accountDb)
                launch(Dispatchers.Main) {
                    addTotpAccountDone(accountList, name)
                }
            } catch (e: Exception) {
                appPreferences!!.logError("Exception while adding account: " + e.message)
                Log.e("TLM", "exception while adding account: " + e.message)
                lifecycleScope.launch(Dispatchers.Main) {
                    addTotpError(e)
                }
            }
        }
    }

    /**
     * The scan-time answer that keeps one issuer: the label "<issuer>:<name>" is split at its
     * first ":" and added like any TOTP account. A label without ":" is the name alone.
     */
    fun handleAccountChoice(label: String, secret: String) {
        // For example, "Acme:bob:work" gives issuer "Acme" and name "bob:work", because limit 2
        // keeps the later colons in the name.
        val parts = label.split(":", limit = 2)
        if (parts.size == 2) {
            addTOTPAccount(parts[1], secret, parts[0])
        } else {
            addTOTPAccount(label, secret, "")
        }
    }

    /**
     * Offers to run the Bravaria registration again, with the same domain and registration key.
     */
    fun retryAddTLMAccount(domain: String, regKey: String) {
        // RetryAddAccountCoroutine is passed as the launch block on Main in lifecycleScope, so it
        // is cancelled if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main, block = RetryAddAccountCoroutine(this, domain, regKey, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Both branches select the account, set the edit title and refresh the menu. Only entry from
     * outside edit mode resets orderChanged and shows the back arrow, so choosing another account
     * during edit mode keeps a pending reorder.
     */
    fun enterEditionMode(account: Account) {
        if (!editMode) {
            accountAdapter?.selectedId = account.accountId
            accountAdapter?.updateSelection()
            editMode = true
            orderChanged = false
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            invalidateOptionsMenu()
            title = getString(R.string.mode_edit)
        } else {
            accountAdapter?.selectedId = account.accountId
            accountAdapter?.updateSelection()
            title = getString(R.string.mode_edit)
            invalidateOptionsMenu()
        }
    }

    /**
     * Does nothing outside edit mode. If the order changed, it writes each account's position to
     * the "ord" column on IO, numbering from 1 in adapter order. For example, adapter order [7, 3,
     * 9] stores ord 1 for id 7, 2 for id 3 and 3 for id 9. It then clears the selection and
     * restores the normal title and menu.
     */
    fun exitEditionMode() {
        if (!editMode) return
        if (orderChanged) {
            // map builds a new list here on the calling thread, so the stored order is the list as
            // it stood when edit mode ended.
            val orderedIds: List<Long> = accountAdapter?.accounts?.map { it.accountId } ?: return
            lifecycleScope.launch(Dispatchers.IO) {
                val accountDb = database(this@MainActivity).writableDatabase
                // store the new position of each account
                var order = 0
                for (accountId in orderedIds) {
                    order++
                    val values = ContentValues()
                    values.put("ord", order)
                    accountDb.update("accounts", values, "id = $accountId", null)
                }
            }
            orderChanged = false
        }
        // -1 means no selection, so getSelectedAccount returns null afterwards.
        accountAdapter?.selectedId = -1L
        accountAdapter?.updateSelection()
        editMode = false
        title = getString(R.string.app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        invalidateOptionsMenu()
        return
    }

    fun showToast(msg: String) {
        val duration = Toast.LENGTH_LONG
        Toast.makeText(this, msg, duration).show()
    }

    /**
     * Matches the adapter's selectedId against each account's accountId. It returns null when
     * there is no adapter, when nothing is selected, or when the selected id is not in the
     * adapter's list.
     */
    fun getSelectedAccount(): Account? {
        if (accountAdapter == null) return null

        return accountAdapter?.accounts?.find { account ->
            account.accountId == accountAdapter?.selectedId
        }
    }

    /**
     * The code path hands the dialog to AddAccountClickListener, which can close it. The scan path
     * closes the dialog itself and launches the scanner, whose result reaches ScanResultCallback.
     */
    fun showAddAccountDialog() {
        val dialogView: View = View.inflate(this, R.layout.add_account_dialog, null)
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        builder.setView(dialogView)

        val dialog = builder.create()

        val dialogBinding = AddAccountDialogBinding.bind(dialogView)

        dialogBinding.addWithCode.setOnClickListener(AddAccountClickListener(this, dialog))
        dialogBinding.addWithScan.setOnClickListener { dialog.dismiss(); scanLauncher.launch(ScanOptions()) }

        dialog.show()
    }

    /**
     * Each finger lift marks the app active on IO. The event always goes on to super, so normal
     * touch handling is unchanged, and a null event takes the else branch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.actionMasked
        when(action) {
            MotionEvent.ACTION_UP -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    dispatchTouchMarkActive()
                }
            }

            else -> {}
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Called by a row to begin a drag. Nothing is dragged until setupAccountList has created
     * itemTouchHelper.
     */
    override fun onStartDrag(viewHolder: AccountListAdapter.AccountViewHolder) {
        dragging = true
        itemTouchHelper?.startDrag(viewHolder)
    }

    /**
     * A capture result only refreshes the menu. The Drive result is consumed here without reaching
     * super, and all other codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CAPTURE_CODE -> {
                invalidateOptionsMenu()
            }
            REQUEST_GDRIVE_RESULT -> {
                // handled elsewhere, nothing to forward
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hide the content from screenshots and from the recent apps screen
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        super.onCreate(savedInstanceState)
        // Firebase is initialised before FirebaseMessaging.getInstance is used later in this
        // method.
        FirebaseApp.initializeApp(this)

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // RECEIVER_NOT_EXPORTED keeps other apps from sending to these receivers, while system
        // broadcasts such as ACTION_USER_PRESENT are still delivered.
        registerReceiver(deleteAccountReceiver, IntentFilter("com.bravaria.auth.deleteaccount"), Context.RECEIVER_NOT_EXPORTED)
        registerReceiver(userPresentReceiver, IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_NOT_EXPORTED)

        // The collectors start at each onStart and are cancelled at onStop. Network collection
        // runs in its own child launch because a collect call suspends as long as its flow runs,
        // so calling the two observers in sequence would not reach the second one while the first
        // is still collecting.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeNetworkStatus() }
                observePushStatus()
            }
        }

        lifecycleScope.launch {
            // Rechecked at every resume, so a device lock added in system settings clears the
            // warning on return. Any result other than BIOMETRIC_SUCCESS sets it.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                hasLockWarning = BiometricManager.from(this@MainActivity)
                    .canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL) != BiometricManager.BIOMETRIC_SUCCESS
                invalidateOptionsMenu()
            }
        }

        title = getString(R.string.app_name)

        // hide the back arrow
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val name = getString(R.string.auth_channel_name)
        val descriptionText: String = getString(R.string.auth_channel_descr)
        val importance = NotificationManager.IMPORTANCE_HIGH

        // A high-importance channel with vibration that is shown in full on the lock screen.
        // Creating an existing channel again is allowed and does not change its importance.
        val mChannel = NotificationChannel("auth-request", name, importance)
        mChannel.description = descriptionText
        mChannel.enableVibration(true)
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)

        // The token request is started on syncDispatcher, and PushTokenListener receives the token
        // when the task completes.
        CoroutineScope(syncDispatcher).launch {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(this@MainActivity))
        }

        // The accounts are read and the adapter is built on IO. Only setupAccountList, which
        // touches views, goes back to Main, and it carries savedInstanceState so the selection can
        // be restored.
        lifecycleScope.launch(Dispatchers.IO) {
            val accountDb = database(this@MainActivity).readableDatabase
            val accountList = AccountDao.getAll(accountDb)
            accountAdapter = AccountListAdapter(accountList, this@MainActivity)
            lifecycleScope.launch(Dispatchers.Main) {
                // set up the list and restore the selection kept by onSaveInstanceState
                setupAccountList(savedInstanceState, accountList)
            }
        }
    }

    /**
     * The lock item's title has three cases: app lock set gives the delete-lock text; no app lock
     * but a working device lock gives the add-lock text; otherwise it gets action_lock. The
     * warning item shows if any of the three warning flags is set.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        val preferences = appPreferences!!

        if (preferences.isLockScreenSet()) {
            menu.findItem(R.id.action_add_lock).title = getString(R.string.action_delete_lock)
        } else {
            when (BiometricManager.from(this).canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)) {
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    menu.findItem(R.id.action_add_lock).title = getString(R.string.action_add_lock)
                }

                else -> {
                    menu.findItem(R.id.action_add_lock).title = getString(R.string.action_lock)
                }
            }
        }
        menu.findItem(R.id.actionWarning).isVisible = hasPushWarning || hasLockWarning || hasNetworkWarning

        menu.setGroupVisible(R.id.group_selected, editMode)

        return true
    }

    /**
     * Dismisses the update snackbar held by PlayStoreUpdateManager, which this activity may have
     * shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i("TLM", "PlayStoreUpdateManager : onDestroy")
        PlayStoreUpdateManager.dismissSnackBar()
    }

    /**
     * Each handled item returns true, except home, action_add_lock, the privacy policy and info,
     * which fall through to super after their work.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                exitEditionMode()
            }

            // MAIN MENU
            R.id.action_backup_restore -> {
                val selectAccount = Intent(this, SelectAccountActivity::class.java)
                startActivity(selectAccount)
                overridePendingTransition(R.anim.slide_right, R.anim.nothing)

                return true
            }
            R.id.action_add_account -> {
                showAddAccountDialog()
                return true
            }

            R.id.actionSystemInfo -> {
                // The model is refreshed before SysInfoActivity opens, so that screen reads
                // current status. The warning item below does the same.
                pushModel.refresh()
                val help = Intent(this, SysInfoActivity::class.java)
                startActivity(help)
                overridePendingTransition(R.anim.slide_up, R.anim.nothing)
                return true
            }

            R.id.actionWarning -> {
                pushModel.refresh()
                val help = Intent(this, SysInfoActivity::class.java)
                startActivity(help)
                overridePendingTransition(R.anim.slide_up, R.anim.nothing)
                return true
            }

            // ACTIONS BAR
            R.id.action_add_lock -> {
                // No usable device lock opens the lockSetup dialog. A device lock without an app
                // lock offers to enable one through DialogButtonListener. An app lock that is
                // already set offers to disable it through DisableLockClickListener.
                if (BiometricManager.from(this).canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL) != BiometricManager.BIOMETRIC_SUCCESS) {
                    AccountDao.lockSetup(this, false).show()
                } else if (!appPreferences!!.isLockScreenSet()) {
                    val builder = AlertDialog.Builder(this, R.style.AlertDialog)

                    builder.setTitle(getString(R.string.lock_add_title))
                    builder.setMessage(getString(R.string.lock_add_txt))
                    // add action on ok_btn
                    builder.setPositiveButton(
                        getString(R.string.enable_lock_btn),
                        DialogButtonListener(1, this)
                    )
                    builder.create().show()
                } else {
                    val builder = AlertDialog.Builder(this, R.style.AlertDialog)
                    builder.setTitle(getString(R.string.lock_delete_title))
                    builder.setMessage(getString(R.string.lock_delete_txt))
                    // add action on ok_btn
                    builder.setPositiveButton(
                        getString(R.string.disable_lock_btn),
                        DisableLockClickListener(1, this)
                    )
                    builder.create().show()
                }
            }

            // SELECTION MENU
            R.id.action_privacy_policy -> {
                val url: String = getString(R.string.privacy_policy_url)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.action_backup -> {
                val backupActivity = Intent(this, BackupActivity::class.java)
                val account = getSelectedAccount()

                // Passes the selected account's remoteId, or null with no selection, while the
                // command extra tells BackupActivity to back up. The restore item below differs
                // only in its command.
                backupActivity.putExtra("com.bravaria.auth.account_id", account?.remoteId)
                backupActivity.putExtra("com.bravaria.auth.command", "backup")
                startActivity(backupActivity)
                overridePendingTransition(R.anim.slide_right, R.anim.nothing)
                return true
            }
            R.id.action_restore -> {
                val backupActivity = Intent(this, BackupActivity::class.java)
                val account = getSelectedAccount()

                backupActivity.putExtra("com.bravaria.auth.account_id", account?.remoteId)
                backupActivity.putExtra("com.bravaria.auth.command", "restore")
                startActivity(backupActivity)
                overridePendingTransition(R.anim.slide_right, R.anim.nothing)
                return true
            }
            R.id.action_edit -> {
                val account = getSelectedAccount()

                if (account == null) {
                    return true
                }

                // The dialog is prefilled with the display name and domain, and DialogClickHandler
                // receives the binding and account to save the changes. SOFT_INPUT_STATE_VISIBLE
                // opens the keyboard when the dialog shows.
                val dialogView: View = View.inflate(this, R.layout.edit_account_dialog, null)
                val dialogBinding = EditAccountDialogBinding.bind(dialogView)

                dialogBinding.nameInput.setText(account.displayName, TextView.BufferType.EDITABLE)
                dialogBinding.issuerInput.setText(account.domain, TextView.BufferType.EDITABLE)

                val builder = AlertDialog.Builder(this)
                builder.setView(dialogView)
                builder.setPositiveButton(R.string.save, DialogClickHandler(dialogBinding, account, this))
                builder.setNegativeButton(R.string.cancel, DialogActionListener(2))

                val dialog: AlertDialog = builder.create()

                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                dialog.show()
                return true
            }
            R.id.action_info -> {
                val account = getSelectedAccount()
                if (account != null) {
                    val dialogView: View = View.inflate(this, R.layout.info_dialog, null)
                    val dialogBinding = InfoDialogBinding.bind(dialogView)
                    val creationTimeTextView: TextView = dialogBinding.creationTimeValue
                    val domainLabelView: TextView = dialogBinding.domainLabel
                    val domainValueView: TextView = dialogBinding.domainValue

                    domainValueView.text = account.domain
                    // An account with an empty remoteId is labelled with an issuer, and any other
                    // account with a domain.
                    domainLabelView.text = getString(if (account.remoteId == "") R.string.issuer else R.string.domain)

                    // For example, originalName "Acme:bob" with displayName "bob" and domain
                    // "Acme" keeps the original-name block hidden. With domain "Other", the block
                    // shows "bob / Acme". A name without ":" is kept whole, and the extracted
                    // domain stays empty.
                    val name = account.originalName.split(":", limit = 2)
                    var extractedName = account.originalName
                    var extractedDomain = ""

                    if (name.count() == 2) {
                        extractedDomain = name[0]
                        extractedName = name[1]
                    }

                    val nameTextView: TextView = dialogBinding.nameValue
                    val origNameBloc: View = dialogBinding.origNameBloc
                    val origNameTextView: TextView = dialogBinding.origNameValue

                    nameTextView.text = account.displayName

                    // if the name is different from the internal display name, we display it as
                    // 'Original name' field
                    if (account.displayName != extractedName || (extractedDomain != "" && extractedDomain != account.domain)) {
                        // if the domain is set and different from the issuer, display it
                        if (extractedDomain != "" && extractedDomain != account.domain)
                            extractedName = "$extractedName / $extractedDomain"

                        origNameBloc.visibility = View.VISIBLE
                        origNameTextView.text = extractedName
                    }
                    // createdAt is read as epoch milliseconds and formatted with the default
                    // locale's date style.
                    val date = Date(account.createdAt)
                    val formatter = DateFormat.getDateInstance()
                    val formatedDate = formatter.format(date)
                    creationTimeTextView.text = formatedDate

                    val builder = AlertDialog.Builder(this)
                    builder.setView(dialogView)
                    builder.setPositiveButton("OK", DialogActionListener(0))
                    builder.create().show()
                }
            }
            R.id.action_delete -> {
                // Returns at once with no selection. Otherwise, confirming the dialog hands the
                // account to AccountDeleteClickListener.
                val account: Account = getSelectedAccount() ?: return true
                val builder = AlertDialog.Builder(this, R.style.AlertDialog)

                builder.setTitle(getString(R.string.delete_account))
                builder.setIcon(R.drawable.ic_warning)
                builder.setMessage(getString(R.string.delete_txt, account.displayName))
                builder.setPositiveButton(
                    getString(R.string.delete_account),
                    AccountDeleteClickListener(this, account)
                )
                builder.setNegativeButton(getString(R.string.cancel), DismissDialogClickListener())

                builder.show()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads every account from the database on the calling thread each time the menu is prepared.
     * backup_restore shows only if at least one account has a non-empty remoteId, and backup and
     * restore hide when the selected account is local.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val dbAccountHelper = database(this)
        val accountDb = dbAccountHelper.readableDatabase

        val accountList = AccountDao.getAll(accountDb)

        // When we don't have a remote account, we cannot show 'backup_restore' menu.
        val remoteIds = accountList.filter {it.remoteId != ""}

        if (remoteIds.isNotEmpty()) {
            menu?.findItem(R.id.action_backup_restore)?.isVisible = true
        } else {
            menu?.findItem(R.id.action_backup_restore)?.isVisible = false
        }

        menu?.setGroupVisible(R.id.group_selected, editMode)

        val account = getSelectedAccount()

        if (account != null && account.remoteId.isEmpty()) {
            menu?.findItem(R.id.action_backup)?.isVisible = false
            menu?.findItem(R.id.action_restore)?.isVisible = false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Update push preferences.
        when(requestCode) {
            REQUEST_POST_NOTIFICATIONS -> {
                onResume()
            }
        }
    }

    /**
     * The push check runs on syncDispatcher, off the main thread. If an update manager exists, its
     * update info is passed to InstallStatusResumeHandler when the info arrives.
     */
    override fun onResume() {
        // Check notification support and refresh
        CoroutineScope(syncDispatcher).launch {
            updatePushStatus()
        }
        super.onResume()

        Log.i("TLM", "PlayStoreUpdateManager : onResume")
        PlayStoreUpdateManager.appUpdateManager?.appUpdateInfo
            ?.addOnSuccessListener { InstallStatusResumeHandler(this).invoke(it) }
    }

    /**
     * On Android 13 and later it branches on the notification permission: granted builds the
     * status from the current pushOk; no rationale due requests the permission, with the answer
     * arriving in onRequestPermissionsResult; otherwise it sets a status carrying push_notallowed.
     * Below 13 the status combines pushOk with areNotificationsEnabled; for example, pushOk true
     * with notifications enabled gives a first field of false and an empty message.
     */
    private fun updatePushStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ( ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                pushModel.setPushStatus(
                    PushStatus(
                        !pushModel.pushStatus.value.pushOk,
                        pushModel.pushStatus.value.pushOk, true, ""
                    )
                )
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_POST_NOTIFICATIONS
                )
            } else {
                pushModel.setPushStatus(
                    PushStatus(
                        true,
                        pushModel.pushStatus.value.pushOk, false, getString(R.string.push_notallowed)
                    )
                )
            }
        } else {
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            pushModel.setPushStatus(
                PushStatus(
                    !pushModel.pushStatus.value.pushOk || !notificationManagerCompat.areNotificationsEnabled(),
                    pushModel.pushStatus.value.pushOk, notificationManagerCompat.areNotificationsEnabled(),
                    if (!notificationManagerCompat.areNotificationsEnabled()) getString(R.string.push_notallowed) else ""
                )
            )
        }
    }

    /**
     * Saves the local accountId under the key that setupAccountList reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val account = getSelectedAccount()
        if (account != null) {
            outState.putLong("com.bravaria.auth.account_id", account.accountId)
        }
    }

    /**
     * Returns at once when the background-notification flag is set. Otherwise it handles the
     * keyguard, starts the refresh timer, shows the lock warning if needed, and stops while the
     * app lock needs unlocking. Only then does it load and sync the accounts, show stored messages
     * and check for an update.
     */
    override fun onStart() {
        super.onStart()

        // skip the loading when the activity was opened from a push notification
        val preferences = appPreferences!!
        if (preferences.getBackgroundNotification())
            return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val dismissCallback = object : KeyguardManager.KeyguardDismissCallback() {
                override fun onDismissSucceeded() {
                    super.onDismissSucceeded()
                    // run again once the lockscreen is hidden
                    onStart()
                }
            }
            // The keyguard dismissal is only requested when the screen was opened from the
            // background, and that flag is cleared right after.
            if (preferences.wasMainOpenedFromBackground()) {
                keyguardManager.requestDismissKeyguard(this, dismissCallback)
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
        preferences.setMainOpenedFromBackground(false)

        // A new Timer for each start, since onStop cancels the previous one.
        refreshTimer = Timer()

        // Starts with no delay and repeats every 40 ms, about 25 times a second, posting each
        // holder's timer runnable to the adapter's handler.
        refreshTimer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    val adapter = accountAdapter ?: return
                    // The holders change on the handler's thread, so they are read there too.
                    adapter.handler.post {
                        for (holder: AccountListAdapter.AccountViewHolder in adapter.holders) {
                            val timer = holder.timer ?: return@post
                            adapter.handler.post(timer)
                        }
                    }
                }
            },
            0,
            40 // update every 40 ms
        )

        binding.activityIndicator.visibility = View.GONE

        val biometricManager: BiometricManager = BiometricManager.from(this)
        val authStatus = biometricManager.canAuthenticate(
            BIOMETRIC_STRONG or DEVICE_CREDENTIAL
        )

        // A working device lock clears the hidden flag, so the warning appears again if the lock
        // is later removed.
        if (authStatus == BiometricManager.BIOMETRIC_SUCCESS) {
            preferences.setSecurityWarningHidden(false)
        } else {
            // Without any device lock available, warn the user unless the warning was hidden.
            if (!preferences.isSecurityWarningHidden()) {
                AccountDao.lockSetup(this, true).show()
            }
        }

        // stop here while the application lock still has to be unlocked
        if (preferences.isLockScreenSet()) {
            if (preferences.needsUnlock(this))
                return
        }

        // load the accounts and sync the remote ones
        val ctx = application as BravariaApplication
        val appScope = ctx.appScope
        lifecycleScope.launch(Dispatchers.IO) {
            val accountDb = database(this@MainActivity).readableDatabase
            val accountList = AccountDao.getAll(accountDb)
            launch(Dispatchers.Main) {
                onAccountsUpdate(this@MainActivity, accountList)
            }

            for (account in accountList.filter { !it.remoteId.isBlank() }) {
                appScope.launch {
                    AccountDao.sync(this@MainActivity, account)
                }
            }

            // show the messages that could not be displayed yet
            val storedMessages = appPreferences!!.sharedPreferences.getStringSet("UNDISPLAYED_MESSAGE", emptySet())!!
            val messages = LinkedHashSet(storedMessages)
            val remainingMessages: MutableSet<String> = LinkedHashSet(messages)
            for (message in messages) {
                lifecycleScope.launch(Dispatchers.Main) {
                    showToast(message)
                }
                remainingMessages.remove(message)
                appPreferences!!.sharedPreferences.edit().putStringSet("UNDISPLAYED_MESSAGE", remainingMessages).apply()
            }

            // The update check runs after the accounts have loaded, with callbacks for an
            // available update and a finished download.
            PlayStoreUpdateManager.checkForUpdate(
                UpdateAvailableCallback(this@MainActivity),
                UpdateDownloadedCallback(this@MainActivity)
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling stops all further ticks, so rows are not refreshed while the activity is
        // stopped.
        refreshTimer.cancel()
    }

    companion object {
        /**
         * Request codes that onActivityResult and onRequestPermissionsResult branch on.
         */
        private const val REQUEST_CAPTURE_CODE = 1
        private const val REQUEST_GDRIVE_RESULT = 2
        private const val REQUEST_POST_NOTIFICATIONS = 3

        /**
         * Builds a new adapter from the list and carries over the current selection, or -1 when
         * there is none, before AccountsUpdateCoroutine applies it on Main. Because of that launch
         * it can be called from any thread.
         */
        @JvmStatic
        fun onAccountsUpdate(activity: MainActivity, accountList: List<Account>) {
            val accountAdapter = AccountListAdapter(accountList, activity)
            accountAdapter.selectedId = activity.accountAdapter?.selectedId ?: -1L
            activity.lifecycleScope.launch(Dispatchers.Main, block = AccountsUpdateCoroutine(accountList, activity, accountAdapter, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
