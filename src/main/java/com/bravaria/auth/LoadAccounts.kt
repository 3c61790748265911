/*
 * Passes an already loaded account list straight to the main activity's update handler.
 */
package com.bravaria.auth

fun loadAccounts(activity: MainActivity, accounts: List<Account>) {
    MainActivity.onAccountsUpdate(activity, accounts)
}
