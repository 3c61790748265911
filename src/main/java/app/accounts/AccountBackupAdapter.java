/*
 * Shows accounts as selectable rows on a backup screen and reports which ones are selected.
 * onCreateViewHolder inflates a row. onBindViewHolder fills it with the account's name and domain
 * and a logo chosen from the domain, then attaches a BackupItemClickListener that toggles the row.
 * Selection lives in two shared places: the checked flag on each bound holder, and the
 * uncheckedAccounts set, which outlives holders. getCheckedAccounts merges both, and
 * onViewRecycled limits boundHolders to rows that are still bound.
 */
package app.accounts;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.bravaria.auth.Account;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.BackupActivity;

import com.bravaria.auth.databinding.BackupItemBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class AccountBackupAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed in. getItemCount and onBindViewHolder read this same list directly.
     */
    public final List<Account> accounts;
    /**
     * Source of the hasKey flag, which decides whether check marks show and whether taps toggle
     * rows.
     */
    public final BackupActivity backupActivity;
    /**
     * Holds every currently bound view holder; recycled holders are removed in onViewRecycled.
     */
    public final HashSet<AccountViewHolder> boundHolders;
    /**
     * Accounts the user unchecked, kept apart from the holders so a row keeps its state when it is
     * rebound or not bound at all.
     */
    public final HashSet<Account> uncheckedAccounts = new HashSet<>();

    public AccountBackupAdapter(List<Account> list, BackupActivity backupActivity) {
        Intrinsics.checkNotNullParameter(list, "accounts");
        Intrinsics.checkNotNullParameter(backupActivity, "backupActivity");
        this.accounts = list;
        this.backupActivity = backupActivity;
        this.boundHolders = new HashSet<>();
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        // A new binding is made from the holder's view on each bind rather than kept on the
        // holder.
        BackupItemBinding binding = BackupItemBinding.bind(holder.itemView);
        List<Account> list = this.accounts;
        Account account = list.get(position);
        // hasKey is read only at bind time, so a change shows only after a rebind.
        boolean checksVisible = this.backupActivity.hasKey;
        Intrinsics.checkNotNullParameter(account, "account");
        // Keeping the account on the holder lets the click listener and getCheckedAccounts map a
        // row back to its account.
        holder.account = account;
        ((TextView) binding.accountName).setText(account.displayName);
        binding.accountDomain.setText(account.domain);
        try {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String lowerDomain = account.domain.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerDomain, "this as java.lang.String).toLowerCase(locale)");
            // Only an empty remoteId lets the domain choose the logo. Any other remoteId takes the
            // first branch, whatever the domain is.
            boolean hasNoRemoteId = Intrinsics.areEqual(account.remoteId, "");
            ImageView imageLogo = binding.accountLogo;
            // Branches are tried in order and the first substring found wins, so a domain
            // containing two listed words gets the earlier icon. If none is found, the monochrome
            // launcher icon is used. Because the domain is lowercased first, a domain written in
            // capitals still matches.
            if (!hasNoRemoteId || lowerDomain.contains("bravaria")) {
                imageLogo.setImageResource(R.drawable.ic_bravaria);
            } else if (lowerDomain.contains("google")) {
                imageLogo.setImageResource(R.drawable.ic_google);
            } else if (lowerDomain.contains("ovh")) {
                imageLogo.setImageResource(R.drawable.ic_ovh);
            } else if (lowerDomain.contains("gandi")) {
                imageLogo.setImageResource(R.drawable.ic_gandi);
            } else if (lowerDomain.contains("online")) {
                imageLogo.setImageResource(R.drawable.ic_online);
            } else if (lowerDomain.contains("dropbox")) {
                imageLogo.setImageResource(R.drawable.ic_dropbox);
            } else if (lowerDomain.contains("github")) {
                imageLogo.setImageResource(R.drawable.ic_github);
            } else if (lowerDomain.contains("facebook")) {
                imageLogo.setImageResource(R.drawable.ic_fb);
            } else if (lowerDomain.contains("autodesk")) {
                imageLogo.setImageResource(R.drawable.ic_autodesk);
            } else if (lowerDomain.contains("microsoft")) {
                imageLogo.setImageResource(R.drawable.ic_microsoft);
            } else {
                imageLogo.setImageResource(R.mipmap.ic_launcher_bw);
            }
        } catch (Exception ex) {
            // If anything in logo selection throws, the error is logged and the image view keeps
            // the image it held before.
            ex.printStackTrace();
            Log.e("TLM", "setAccountLogo (domain " + account.domain + "): " + ex);
        }
        // Every bind marks the row checked, unless the user unchecked its account before.
        holder.checked = !this.uncheckedAccounts.contains(account);
        // With no key the mark stays hidden even for checked rows, while holder.checked is still
        // true.
        binding.checkIcon.setVisibility(checksVisible && holder.checked ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on each bind and replaces the one the holder had for its previous
        // account.
        binding.itemLayout.setOnClickListener(new BackupItemClickListener(this, binding, holder));
        // Adding a holder that is already in the set changes nothing, since the set holds each
        // holder once.
        this.boundHolders.add(holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.backup_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AccountViewHolder(view);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Dropping recycled holders stops getCheckedAccounts from reading a holder whose account
        // is about to change.
        this.boundHolders.remove(holder);
    }

    /**
     * Collects the accounts of tracked holders that are checked, in HashSet order rather than list
     * order. A checked holder without an account throws.
     * The accounts of rows not bound now follow in list order, unless the user unchecked them.
     */
    public final ArrayList<Account> getCheckedAccounts() {
        ArrayList arrayList = new ArrayList();
        // First pass: the rows that are bound now and checked.
        for (AccountViewHolder accountViewHolder : this.boundHolders) {
            if (accountViewHolder.checked) {
                Account account = accountViewHolder.account;
                if (account != null) {
                    arrayList.add(account);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("account");
                    throw null;
                }
            }
        }
        for (Account account : this.accounts) {
            // The contains test skips accounts added in the first pass and any account equal to
            // one already collected, so duplicates appear once. Unchecked accounts are left out.
            // Example: with accounts A, B and C, where only A is bound and checked and C is
            // unchecked, the result is [A, B].
            if (!arrayList.contains(account) && !this.uncheckedAccounts.contains(account)) {
                arrayList.add(account);
            }
        }
        return arrayList;
    }

    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind from uncheckedAccounts, and flipped by the click listener.
         */
        public boolean checked;
        public Account account;

        public AccountViewHolder(View view) {
            super(view);
        }
    }
}
