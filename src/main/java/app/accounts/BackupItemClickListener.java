/*
 * Toggles one backup row between checked and unchecked when it is tapped. Each toggle updates the
 * adapter's uncheckedAccounts set and the enabled state of the screen's menu item.
 */
package app.accounts;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.bravaria.auth.activities.BackupActivity;

import com.bravaria.auth.databinding.BackupItemBinding;

public final class BackupItemClickListener implements View.OnClickListener {
    public final AccountBackupAdapter adapter;
    public final BackupItemBinding binding;
    public final AccountBackupAdapter.AccountViewHolder holder;

    public BackupItemClickListener(AccountBackupAdapter adapter, BackupItemBinding binding, AccountBackupAdapter.AccountViewHolder holder) {
        this.adapter = adapter;
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AccountBackupAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        BackupItemBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        AccountBackupAdapter.AccountViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$backupViewHolder");
        BackupActivity activity = adapter.backupActivity;
        // Without a key, taps do nothing.
        if (activity.hasKey) {
            // Clears the row's selected state on each handled tap.
            binding.itemLayout.setSelected(false);
            boolean checked = !holder.checked;
            holder.checked = checked;
            if (checked) {
                // The set, not the holder, carries the choice across rebinds, so it is updated on
                // every toggle.
                adapter.uncheckedAccounts.remove(holder.account);
            } else {
                adapter.uncheckedAccounts.add(holder.account);
            }
            binding.checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            // The action stays enabled only while at least one account is checked.
            activity.updateMenuItem(!adapter.getCheckedAccounts().isEmpty());
        }
    }
}
