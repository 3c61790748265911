package com.bravaria.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.bravaria.auth.api.RegisterRequest
import com.bravaria.auth.api.RegisterResponse

import app.ui.AccountDao
import app.ui.AccountGestureListener
import app.ui.AccountMoveCallback
import app.ui.AccountSwipeCallback
import app.ui.RecyclerTouchListener
import app.ui.hashDeviceInfo

import network.AlertSwitchHelper

import common.ViewUtils

import util.AppUtils

import listeners.ActionClickListener

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class MainActivity : AppCompatActivity() {

    /**
     * collect never returns on its own. Each emission rebuilds the options menu until the scope is
     * cancelled.
     */
    private suspend fun observeNetworkStatus() {
        pushSettings.menuState.collect { state ->
            hasLockWarning = state.networkWarning || state.timeOffsetWarning
            invalidateOptionsMenu()
        }
    }

    private suspend fun observeLockStatus() {
        pushSettings.lockState.collect { state ->
            hasWarning = state.pushWarning
            invalidateOptionsMenu()
        }
    }

    private fun addAccountError(domain: String) {
        showToast(getString(R.string.add_account_error, domain))
    }

    private fun addedAccount(list: List<Account>, body: RegisterResponse) {
        updateAccountOrder(this, list)
        showToast(getString(R.string.added_account, body.mail))
    }

    private fun addTotpAccountDone(list: List<Account>, accountName: String) {
        updateAccountOrder(this, list)
        showToast(getString(R.string.added_account, accountName))
    }

    private fun addTotpError(e: Exception) {
        showToast("exception while adding account: " + e.message)
    }

    /**
     * Database access and the register request run on the caller's dispatcher. Only the toast and
     * the list refresh are switched to Main.
     */
    private suspend fun CoroutineScope.addTlmAccount(token: String, regCode: String, domain: String) {
        val deviceInfo = AppUtils.buildDeviceInfo(applicationContext.contentResolver, token)
        val helper = AppUtils.databaseHelper(this@MainActivity)
        val db = helper.readableDatabase
        // The local id is allocated before registering and sent to the server, so the row inserted
        // below must reuse this same id.
        val accountId = AccountDao.newId(db).toLong()
        val registerRequest = RegisterRequest(regCode, accountId.toString(), deviceInfo)
        val response = try {
            val service = AlertSwitchHelper.apiFor(domain)
            val call = service.register(registerRequest)
            val apiResponse = call.execute();
            // A non-success HTTP status logs the full response and ends here. No account row is
            // written.
            if (!apiResponse.raw.isSuccessful) {
                ViewUtils.appPreferences!!.logError("Error while calling register api, response is $apiResponse")
                Log.e("TLM", "Error while calling register api, response is $apiResponse")
                return
            }
            apiResponse
        } catch (e: Exception) {
            Log.e("TLM", "Exception while calling register api: $e")
            // The error toast is posted through the activity's lifecycle scope because this
            // coroutine is returning.
            lifecycleScope.launch(Dispatchers.Main) {
                addAccountError(domain)
            }
            return
        }
        // A successful status can still carry no body, which also ends without inserting.
        val registerResponse = response.body
        if (registerResponse == null) {
            Log.e("TLM", "Error while calling register api, null response")
            return
        }
        try {
            AccountDao.insert(
                db,
                Account(
                    accountId,
                    registerResponse.id,
                    mail = registerResponse.mail,
                    issuer = registerResponse.mail,
                    secret = registerResponse.secret,
                    domain = domain,
                    createdAt = Date().time,
                    capturedDeviceHash = deviceInfo.hashDeviceInfo()
                )
            )
        } catch (e: Exception) {
            Log.e("TLM", "exception while adding account", e)
            return
        }

        // The list is reloaded after the insert so that it includes the new account when passed to
        // the UI.
        val accounts = AccountDao.loadAccounts(db)

        // back on the main thread to refresh the list
        launch(Dispatchers.Main) {
            addedAccount(accounts, registerResponse)
        }
    }

    private fun dispatchTouchMarkActive() {
        ViewUtils.appPreferences!!.markActive()
    }

    class LockReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Receiving the broadcast clears the cancelled PIN challenge and also marks the app as
            // active.
            ViewUtils.appPreferences!!.setPinChallengeCancelled(false)
            ViewUtils.appPreferences!!.markActive()
        }
    }

    private fun setupAccountList(savedInstanceState: Bundle?, accounts: List<Account>) {
        val adapter = accountAdapter
        // With no accounts, the empty view stays hidden only when a lock screen is set and the PIN
        // challenge was cancelled.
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

        binding.emptyView.setOnClickListener(ActionClickListener(1, this))

        // The list starts hidden whatever the account count.
        binding.accountList.visibility = View.GONE
        binding.accountList.addItemDecoration(DividerItemDecoration(binding.accountList.context, DividerItemDecoration.VERTICAL))
        binding.accountList.layoutManager = LinearLayoutManager(this)
        binding.accountList.adapter = accountAdapter

        val accountSwipeCallback = AccountSwipeCallback(AccountMoveCallback(this))
        val touchHelper = ItemTouchHelper(accountSwipeCallback)
        itemTouchHelper = touchHelper
        val gestureDetector = GestureDetectorCompat(this, AccountGestureListener(this))
        val touchListener = RecyclerTouchListener(gestureDetector)

        binding.accountList.addOnItemTouchListener(touchListener)
        touchHelper.attachToRecyclerView(binding.accountList)

        // reopen the account stored in the saved state, if any
        if (savedInstanceState != null) {
            // -1 means no account was saved. An id that is no longer in the list is ignored.
            val accountId = savedInstanceState.getLong("com.bravaria.auth.account_id", -1)
            if (accountId != -1L) {
                val account = accounts.find { it.accountId == accountId }
                if (account != null) {
                    enterEditionMode(account)
                }
            }
        }
    }

}
