/*
 * Shows each account as a row built from the backup_item layout, with its name, its domain, a logo
 * picked from the domain and a check mark for the activity's selectedAccount. onCreateViewHolder
 * inflates the rows. onBindViewHolder fills them and attaches a fresh AccountSelectListener, and
 * onViewRecycled drops the holder from the shared set again. The activity's selectedAccount is the
 * state shared with the listener: binding reads it to set checked, and a click rewrites it and
 * then asks the activity's adapter to rebind every row.
 */
package app.accounts;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaria.auth.Account;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.SelectAccountActivity;

import com.bravaria.auth.databinding.BackupItemBinding;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter over a fixed account list. boundHolders holds every bound holder, checked or not,
 * and AccountSelectListener walks it to uncheck the others.
 */
public final class AccountAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference, not copied, and read live by getItemCount and binding, so changes to
     * this list show only after a notify call.
     */
    public final List<Account> accounts;
    public final SelectAccountActivity activity;
    public final HashSet<AccountViewHolder> boundHolders;

    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind from selectedAccount and toggled or cleared by AccountSelectListener;
         * it decides whether the check icon is visible.
         */
        public boolean checked;
        public Account account;

        public AccountViewHolder(View view) {
            super(view);
        }
    }

    public AccountAdapter(List<Account> accountList, SelectAccountActivity selectAccountActivity) {
        super();
        Intrinsics.checkNotNullParameter(accountList, "accounts");
        Intrinsics.checkNotNullParameter(selectAccountActivity, "selectAccountActivity");
        this.accounts = accountList;
        this.activity = selectAccountActivity;
        this.boundHolders = new HashSet<>();
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        BackupItemBinding binding = BackupItemBinding.bind(accountViewHolder.itemView);
        Account account = (Account) this.accounts.get(i);
        Intrinsics.checkNotNullParameter(account, "account");
        accountViewHolder.account = account;
        // A row is checked only when its account equals the activity's selectedAccount, so the
        // check state survives recycling without being stored per position.
        accountViewHolder.checked = Intrinsics.areEqual(account, this.activity.selectedAccount);
        ((TextView) binding.accountName).setText(account.displayName);
        binding.accountDomain.setText(account.domain);
        try {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // Lowercasing lets the keyword tests match any case, e.g. "Mail.Example.ORG" becomes
            // "mail.example.org". A null domain throws here and lands in the catch, so the logo
            // keeps whatever image the recycled view last showed.
            String lowerDomain = account.domain.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerDomain, "this as java.lang.String).toLowerCase(locale)");
            // Tests run top to bottom and the first match wins, so a domain holding two keywords
            // gets the earlier one's icon. An account with a non-empty remoteId takes the first
            // icon whatever its domain, and a domain matching no keyword falls through to
            // ic_launcher_bw.
            if (!Intrinsics.areEqual(account.remoteId, "") || lowerDomain.contains("bravaria")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_bravaria);
            } else if (lowerDomain.contains("google")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_google);
            } else if (lowerDomain.contains("ovh")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_ovh);
            } else if (lowerDomain.contains("gandi")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_gandi);
            } else if (lowerDomain.contains("online")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_online);
            } else if (lowerDomain.contains("dropbox")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_dropbox);
            } else if (lowerDomain.contains("github")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_github);
            } else if (lowerDomain.contains("facebook")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_fb);
            } else if (lowerDomain.contains("autodesk")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_autodesk);
            } else if (lowerDomain.contains("microsoft")) {
                ((ImageView) binding.accountLogo).setImageResource(R.drawable.ic_microsoft);
            } else {
                ((ImageView) binding.accountLogo).setImageResource(R.mipmap.ic_launcher_bw);
            }
        } catch (Exception ex) {
            // A logo failure never stops the bind: the check icon, the click listener and the
            // boundHolders entry are still set after the catch.
            ex.printStackTrace();
            Log.e("TLM", "setAccountLogo (domain " + account.domain + "): " + ex);
        }
        ((ImageView) binding.checkIcon).setVisibility(accountViewHolder.checked ? View.VISIBLE : View.INVISIBLE);
        ((RelativeLayout) binding.itemLayout).setOnClickListener(new AccountSelectListener(binding, accountViewHolder, this));
        // Added on every bind. HashSet keeps a single entry when the same holder is bound again.
        // It is removed in onViewRecycled.
        this.boundHolders.add(accountViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        // attachToRoot is false so RecyclerView can add the row itself, while passing the parent
        // still lets the layout params resolve against it.
        View v = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.backup_item, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        return new AccountViewHolder(v);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Counterpart of the add in onBindViewHolder, so the click loop does not touch holders that have been let
        // go.
        this.boundHolders.remove(viewHolder);
    }
}
