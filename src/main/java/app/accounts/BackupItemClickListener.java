package app.accounts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import checks.NullChecks;

import com.bravaria.auth.activities.BackupActivity;

import databinding.BackupItemBinding;

/**
 * Toggles the check mark of one account row in the backup list.
 */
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
        NullChecks.checkParameterNotNull(adapter, "this$0");
        BackupItemBinding binding = this.binding;
        NullChecks.checkParameterNotNull(binding, "$binding");
        AccountBackupAdapter.AccountViewHolder holder = this.holder;
        NullChecks.checkParameterNotNull(holder, "$backupViewHolder");
        BackupActivity activity = adapter.backupActivity;
        // Clicks do nothing unless selection is enabled on the activity.
        if (activity.selectionEnabled) {
            ((RelativeLayout) binding.relativeAccount).setSelected(false);
            boolean z = !holder.checked;
            holder.checked = z;
            ((ImageView) binding.imageCheck).setVisibility(z ? 0 : 4);
            // The action stays enabled only while at least one tracked row is checked.
            activity.updateActionEnabled(!adapter.getCheckedAccounts().isEmpty());
        }
    }
}
