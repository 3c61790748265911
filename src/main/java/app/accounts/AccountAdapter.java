package app.accounts;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaria.auth.Account;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.SelectAccountActivity;

import databinding.BackupItemBinding;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over a fixed account list. selectedAccounts holds every bound holder, checked or not,
 * and AccountSelectListener walks it to uncheck the others.
 */
public final class AccountAdapter extends RecyclerView.f_2 {
    public final List<Account> accounts;
    public final SelectAccountActivity activity;
    public final HashSet selectedAccounts;

    public final class AccountViewHolder extends RecyclerView.d0_2 {
        public boolean checked;
        public Account account;

        public AccountViewHolder(View view) {
            super(view);
        }
    }

    public AccountAdapter(List<Account> accountList, SelectAccountActivity selectAccountActivity) {
        super();
        a7.h_2.f(accountList, "accounts");
        a7.h_2.f(selectAccountActivity, "selectAccountActivity");
        this.accounts = accountList;
        this.activity = selectAccountActivity;
        this.selectedAccounts = new HashSet();
    }

    @Override
    public final int a() {
        // The item count always equals the list size, so the list must not change without the
        // adapter being refreshed.
        return this.accounts.size();
    }

    @Override
    public final void c(RecyclerView.d0_2 viewHolder, int i) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        BackupItemBinding binding = BackupItemBinding.bind(accountViewHolder.a);
        Account account = (Account) this.accounts.get(i);
        a7.h_2.f(account, "account");
        accountViewHolder.account = account;
        // Checked is derived from equality with activity.selectedAccount rather than kept from
        // earlier, so a reused holder cannot carry an old tick.
        accountViewHolder.checked = a7.h_2.a(account, AccountAdapter.this.activity.selectedAccount);
        ((TextView) binding.accountName).setText(account.displayName);
        binding.accountDomain.setText(account.domain);
        // A null domain throws in toLowerCase. The catch only logs, so the row keeps whatever logo
        // its view showed before.
        try {
            String str = account.domain;
            Locale locale = Locale.getDefault();
            a7.h_2.e(locale, "getDefault()");
            // The branches test the lowercased domain with lowercase keys, so "Mail.Example.COM"
            // and "mail.example.com" pick the same logo.
            String lowerCase = str.toLowerCase(locale);
            a7.h_2.e(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            // Order matters. Any account with a non-empty remoteId gets the first icon whatever
            // its domain, and a domain matching several keys takes the earliest branch.
            if (!a7.h_2.a(account.remoteId, "") || h7.n_2.v0(lowerCase, "bravaria")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_bravaria);
            } else if (h7.n_2.v0(lowerCase, "google")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_google);
            } else if (h7.n_2.v0(lowerCase, "ovh")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_ovh);
            } else if (h7.n_2.v0(lowerCase, "gandi")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_gandi);
            } else if (h7.n_2.v0(lowerCase, "online")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_online);
            } else if (h7.n_2.v0(lowerCase, "dropbox")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_dropbox);
            } else if (h7.n_2.v0(lowerCase, "github")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_github);
            } else if (h7.n_2.v0(lowerCase, "facebook")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_fb);
            } else if (h7.n_2.v0(lowerCase, "autodesk")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_autodesk);
            } else if (h7.n_2.v0(lowerCase, "microsoft")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_microsoft);
            } else {
                ((ImageView) binding.accountLogo).setImageResource(R.mipmap.ic_launcher_bw);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("TLM", "setAccountLogo (domain " + account.domain + "): " + ex);
        }
        ((ImageView) binding.checkIcon).setVisibility(accountViewHolder.checked ? 0 : 4);
        ((RelativeLayout) binding.itemLayout).setOnClickListener(new AccountSelectListener(binding, accountViewHolder, this));
        // Added on every bind. HashSet keeps a single entry when the same holder is bound again.
        // It is removed in e.
        this.selectedAccounts.add(accountViewHolder);
    }

    @Override
    public final RecyclerView.d0_2 d(RecyclerView recyclerView) {
        a7.h_2.f(recyclerView, "viewGroup");
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // passed only for layout parameters.
        View v = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.backup_item, recyclerView, false);
        a7.h_2.e(v, "view");
        return new AccountViewHolder(v);
    }

    @Override
    public final void e(RecyclerView.d0_2 viewHolder) {
        a7.h_2.f((AccountViewHolder) viewHolder, "holder");
        // Counterpart of the add in c, so the click loop does not touch holders that have been let
        // go.
        this.selectedAccounts.remove(viewHolder);
    }
}
