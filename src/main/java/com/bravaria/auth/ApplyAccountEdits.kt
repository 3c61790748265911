package com.bravaria.auth

import app.ui.AccountDao
import app.ui.AppUtils

/**
 * Applies edits to an account in memory: updates its display name and domain,
 * exits edit mode on the main activity, then reloads the accounts from the
 * local SQLite database and hands them to the activity.
 */
suspend fun applyAccountEdits(account: Account, activity: MainActivity, issuer: String, name: String) {
    account.displayName = name
    account.domain = issuer
    activity.exitEditionMode()

    val db = AppUtils.database(activity).writableDatabase
    // Reload from the database instead of reusing the edited object, so the activity receives the
    // list as stored.
    val orderedAccounts = AccountDao.getAll(db)
    MainActivity.onAccountsUpdate(activity, orderedAccounts)
}
