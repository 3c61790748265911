package app.accounts;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import checks.NullChecks;

import com.bravaria.auth.Account;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.BackupActivity;

import databinding.BackupItemBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import text.StringSearch;

/**
 * List adapter for accounts on the backup screen. It tracks bound holders so the checked accounts
 * can be collected.
 */
public final class AccountBackupAdapter extends RecyclerView.Adapter {
    public final List<Account> accounts;
    public final BackupActivity backupActivity;
    /**
     * Holds every currently bound view holder; recycled holders are removed in e.
     */
    public final HashSet checkedHolders;

    public AccountBackupAdapter(List<Account> list, BackupActivity backupActivity) {
        NullChecks.checkParameterNotNull(list, "accounts");
        NullChecks.checkParameterNotNull(backupActivity, "backupActivity");
        this.accounts = list;
        this.backupActivity = backupActivity;
        this.checkedHolders = new HashSet();
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        BackupItemBinding binding = BackupItemBinding.bind(holder.itemView);
        List<Account> list = this.accounts;
        Account account = list.get(position);
        // checkboxesVisible is read only at bind time, so a change shows only after a rebind.
        boolean checksVisible = this.backupActivity.checkboxesVisible;
        NullChecks.checkParameterNotNull(account, "account");
        holder.account = account;
        ((TextView) binding.textAccountName).setText(account.displayName);
        binding.textDomainName.setText(account.domain);
        try {
            String domainName = account.domain;
            Locale locale = Locale.getDefault();
            NullChecks.checkExpressionNotNull(locale, "getDefault()");
            // The domain is lower-cased with the default locale before the substring tests. A null
            // domain throws here and is caught below, leaving the previous logo.
            String domainName2 = domainName.toLowerCase(locale);
            NullChecks.checkExpressionNotNull(domainName2, "this as java.lang.String).toLowerCase(locale)");
            // Any non-empty remoteId always gets the first logo, whatever the domain.
            boolean hasNoRemoteId = NullChecks.areEqual(account.remoteId, "");
            ImageView imageLogo = (ImageView) binding.imageLogo;
            if (!hasNoRemoteId || StringSearch.contains(domainName2, "bravaria")) {
                imageLogo.setImageResource(R.drawable.ic_bravaria);
            } else if (StringSearch.contains(domainName2, "google")) {
                imageLogo.setImageResource(R.drawable.ic_google);
            } else if (StringSearch.contains(domainName2, "ovh")) {
                imageLogo.setImageResource(R.drawable.ic_ovh);
            } else if (StringSearch.contains(domainName2, "gandi")) {
                imageLogo.setImageResource(R.drawable.ic_gandi);
            } else if (StringSearch.contains(domainName2, "online")) {
                imageLogo.setImageResource(R.drawable.ic_online);
            } else if (StringSearch.contains(domainName2, "dropbox")) {
                imageLogo.setImageResource(R.drawable.ic_dropbox);
            } else if (StringSearch.contains(domainName2, "github")) {
                imageLogo.setImageResource(R.drawable.ic_github);
            } else if (StringSearch.contains(domainName2, "facebook")) {
                imageLogo.setImageResource(R.drawable.ic_fb);
            } else if (StringSearch.contains(domainName2, "autodesk")) {
                imageLogo.setImageResource(R.drawable.ic_autodesk);
            } else if (StringSearch.contains(domainName2, "microsoft")) {
                imageLogo.setImageResource(R.drawable.ic_microsoft);
            } else {
                imageLogo.setImageResource(R.mipmap.ic_launcher_bw);
            }
        } catch (Exception ex) {
            // Logo failures are logged and swallowed so the rest of the row still binds.
            ex.printStackTrace();
            Log.e("TLM", "setAccountLogo (domain " + account.domain + "): " + ex);
        }
        // Every bind marks the row checked again, so a toggle is lost once the holder is rebound.
        holder.checked = true;
        ((ImageView) binding.imageCheck).setVisibility(checksVisible ? 0 : 4);
        ((RelativeLayout) binding.relativeAccount).setOnClickListener(new BackupItemClickListener(this, binding, holder));
        // The set is a HashSet, so rebinding the same holder adds no duplicate.
        this.checkedHolders.add(holder);
    }

    @Override
    public final RecyclerView.ViewHolder d(RecyclerView viewGroup) {
        NullChecks.checkParameterNotNull(viewGroup, "viewGroup");
        // The view is not attached to the parent here; the list attaches it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.backup_item, viewGroup, false);
        NullChecks.checkExpressionNotNull(view, "view");
        return new AccountViewHolder(view);
    }

    /**
     * Drops a recycled holder from the tracked set so it no longer counts toward the checked
     * accounts.
     */
    @Override
    public final void e(RecyclerView.ViewHolder viewHolder) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        NullChecks.checkParameterNotNull(holder, "holder");
        this.checkedHolders.remove(holder);
    }

    /**
     * Collects the accounts of tracked holders that are checked, in HashSet order rather than list
     * order. A checked holder without an account throws.
     */
    public final ArrayList getCheckedAccounts() {
        ArrayList arrayList = new ArrayList();
        for (AccountViewHolder accountViewHolder : (HashSet<AccountViewHolder>) this.checkedHolders) {
            if (accountViewHolder.checked) {
                Account account = accountViewHolder.account;
                if (account != null) {
                    arrayList.add(account);
                } else {
                    NullChecks.throwUninitialized("account");
                    throw null;
                }
            }
        }
        return arrayList;
    }

    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        public boolean checked;
        public Account account;

        public AccountViewHolder(View view) {
            super(view);
        }
    }
}
