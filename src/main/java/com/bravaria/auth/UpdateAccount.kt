package com.bravaria.auth

import android.content.ContentValues
import androidx.lifecycle.lifecycleScope
import app.ui.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun updateAccount(activity: MainActivity, account: Account, name: String, issuer: String) {
    val db = AppUtils.database(activity).writableDatabase
    /** Create a new map of values, where column names are the keys  */
    val updateValues = ContentValues()
    updateValues.put("name", name)
    updateValues.put("domain", issuer)

    // Which row to update, based on the ID
    val selection = "id = " + account.accountId
    // The row is written synchronously on the caller's thread before any in-memory change is made.
    db.update(
        "accounts",
        updateValues,
        selection, null
    )
    val scope = activity.lifecycleScope
    // The in-memory edit and list reload run on the main thread, only after the update call has
    // returned.
    scope.launch(Dispatchers.Main) {
        applyAccountEdits(account, activity, issuer, name)
    }
}
