/*
 * Handles a tap on an account row by toggling that row's check and keeping at most one account
 * selected. It walks the adapter's boundHolders, clears every holder whose account has a different
 * remoteId, and writes the last still-checked account into the activity's selectedAccount. That
 * field stays null when nothing remains checked. It then shows or hides the tapped row's check
 * icon, asks the activity to refresh its menu icons and rebinds all rows through the activity's
 * adapter.
 */
package app.accounts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravaria.auth.Account;
import com.bravaria.auth.activities.SelectAccountActivity;

import com.bravaria.auth.databinding.BackupItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSelectListener implements View.OnClickListener {
    public final BackupItemBinding binding;
    public final AccountAdapter.AccountViewHolder viewHolder;
    public final AccountAdapter adapter;

    public AccountSelectListener(BackupItemBinding binding, AccountAdapter.AccountViewHolder viewHolder, AccountAdapter adapter) {
        this.binding = binding;
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        BackupItemBinding backupItemBinding = this.binding;
        Intrinsics.checkNotNullParameter(backupItemBinding, "$binding");
        AccountAdapter.AccountViewHolder holder = this.viewHolder;
        Intrinsics.checkNotNullParameter(holder, "$backupViewHolder");
        AccountAdapter accountAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(accountAdapter, "this$0");
        ((RelativeLayout) backupItemBinding.itemLayout).setSelected(false);
        // Toggled before the loop so the loop sees the new state. For example, with A checked,
        // tapping B sets B true, the loop clears A and selectedAccount becomes B. Tapping B again
        // sets it false, and selectedAccount stays null.
        holder.checked = !holder.checked;
        SelectAccountActivity selectAccountActivity = accountAdapter.activity;
        // Reset first so that the loop alone decides the final selection.
        selectAccountActivity.selectedAccount = null;
        // Only one account can stay checked: uncheck every holder of another account
        for (AccountAdapter.AccountViewHolder item : accountAdapter.boundHolders) {
            Account account = item.account;
            // Every holder in boundHolders got its account in onBindViewHolder before it was
            // added, so these checks guard only holders that were never bound.
            if (account == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
                throw null;
            }
            Account clickedAccount = holder.account;
            if (clickedAccount == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
                throw null;
            }
            // Holders sharing the tapped account's remoteId, including the tapped one, keep their
            // own checked value.
            if (!Intrinsics.areEqual(account.remoteId, clickedAccount.remoteId)) {
                item.checked = false;
            }
            if (item.checked) {
                Account account2 = item.account;
                if (account2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("account");
                    throw null;
                }
                selectAccountActivity.selectedAccount = account2;
            }
        }
        ((ImageView) backupItemBinding.checkIcon).setVisibility(!holder.checked ? View.INVISIBLE : View.VISIBLE);
        // Called only after selectedAccount is final, so the menu sees the new selection.
        selectAccountActivity.updateMenuIcons();
        // The loop changes only holder flags. On rebind, AccountAdapter.onBindViewHolder recomputes checked by
        // comparing with selectedAccount, so selectedAccount must be set before this point.
        AccountAdapter activityAdapter = selectAccountActivity.accountAdapter;
        if (activityAdapter != null) {
            activityAdapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("accountAdapter");
            throw null;
        }
    }
}
