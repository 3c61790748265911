/*
 * Binds the accounts list to RecyclerView rows, each showing a name, a domain, a logo, the current
 * OTP code and a progress arc. Binding a row sets its account id and computes the code from the
 * account secret and the current time. It also creates an OtpRefreshTask stored in timer, installs
 * a selection updater and a drag-handle touch listener, and records the holder in holders.
 * updateSelection pushes selectedId to every bound holder, so callers change selectedId and then
 * call it.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaria.auth.Account;
import com.bravaria.auth.R;

import com.bravaria.auth.databinding.AccountItemBinding;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.viewbinding.ViewBindings;

import tasks.OtpRefreshTask;

public final class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * Stored by reference, so getItemCount and the positions used in binding follow whatever the
     * caller puts in this list.
     */
    public final List<Account> accounts;

    /**
     * Receives the holder whose drag handle is pressed.
     */
    public final DragStartListener dragStartListener;

    /**
     * Holders currently bound. Added in onBindViewHolder and removed in onViewRecycled; updateSelection walks only these.
     */
    public final HashSet<AccountViewHolder> holders;

    /**
     * Tied to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler;

    /**
     * -1 means nothing is selected; SelectionUpdateFunction then hides every drag handle.
     */
    public long selectedId;

    /**
     * Per-row state. selectionUpdater is a no-op until the row is bound, timer holds the
     * OtpRefreshTask made at bind, otpTime is the time the shown code was computed for, and
     * accountId is -1 until bind.
     */
    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        public Lambda selectionUpdater;
        public OtpRefreshTask timer;

        public long otpTime;

        public long accountId;
        public static final int VIEW_TYPE = 0;

        public AccountViewHolder(View view) {
            super(view);
            this.selectionUpdater = IgnoreSelectionFunction.INSTANCE;
            this.accountId = -1L;
        }
    }

    public AccountListAdapter(List<Account> list, DragStartListener mDragStartListener) {
        this.accounts = list;
        this.dragStartListener = mDragStartListener;
        this.holders = new HashSet<>();
        this.selectedId = -1L;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(AccountViewHolder viewHolder, int position) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        View itemView = accountViewHolder.itemView;
        int missingId = R.id.accountName;
        TextView accountName = ViewBindings.findChildViewById(itemView, R.id.accountName);
        if (accountName != null) {
            missingId = R.id.cardView;
            if (ViewBindings.findChildViewById(itemView, R.id.cardView) != null) {
                missingId = R.id.domain;
                TextView domainView = ViewBindings.findChildViewById(itemView, R.id.domain);
                if (domainView != null) {
                    missingId = R.id.handle;
                    ImageView handle = ViewBindings.findChildViewById(itemView, R.id.handle);
                    if (handle != null) {
                        missingId = R.id.logo;
                        ImageView logo = ViewBindings.findChildViewById(itemView, R.id.logo);
                        if (logo != null) {
                            missingId = R.id.otp;
                            TextView otp = ViewBindings.findChildViewById(itemView, R.id.otp);
                            if (otp != null) {
                                missingId = R.id.otp_code;
                                if (ViewBindings.findChildViewById(itemView, R.id.otp_code) != null) {
                                    missingId = R.id.relative_layout_account;
                                    RelativeLayout relativeLayoutAccount = ViewBindings.findChildViewById(itemView, R.id.relative_layout_account);
                                    if (relativeLayoutAccount != null) {
                                        missingId = R.id.time_progress;
                                        ImageView timeProgress = ViewBindings.findChildViewById(itemView, R.id.time_progress);
                                        if (timeProgress != null) {
                                            AccountItemBinding binding = AccountItemBinding.bind(itemView);
                                            Account account = this.accounts.get(position);
                                            // Read once, so the initial highlight matches
                                            // selectedId as it was at bind time.
                                            long selectedId = this.selectedId;
                                            // Set before the selection updater runs, because that
                                            // updater compares this id with selectedId.
                                            accountViewHolder.accountId = account.accountId;
                                            accountName.setText(account.displayName);
                                            domainView.setText(account.domain);
                                            try {
                                                String domain = account.domain;
                                                Locale locale = Locale.getDefault();
                                                // Lowercased so the checks below ignore case;
                                                // "GitHub.com" becomes "github.com" and matches.
                                                String lowerCase = domain.toLowerCase(locale);
                                                // accounts without rid are third-party ones: pick the logo from the domain
                                                if (Intrinsics.areEqual(account.remoteId, "") && !lowerCase.contains("bravaria")) {
                                                    // The checks run in order and the first match wins,
                                                    // so a domain containing both "google" and
                                                    // "microsoft" gets the Google logo.
                                                    if (lowerCase.contains("google")) {
                                                        logo.setImageResource(R.drawable.ic_google);
                                                    } else if (lowerCase.contains("ovh")) {
                                                        logo.setImageResource(R.drawable.ic_ovh);
                                                    } else if (lowerCase.contains("gandi")) {
                                                        logo.setImageResource(R.drawable.ic_gandi);
                                                    } else if (lowerCase.contains("online")) {
                                                        logo.setImageResource(R.drawable.ic_online);
                                                    } else if (lowerCase.contains("dropbox")) {
                                                        logo.setImageResource(R.drawable.ic_dropbox);
                                                    } else if (lowerCase.contains("github")) {
                                                        logo.setImageResource(R.drawable.ic_github);
                                                    } else if (lowerCase.contains("facebook")) {
                                                        logo.setImageResource(R.drawable.ic_fb);
                                                    } else if (lowerCase.contains("autodesk")) {
                                                        logo.setImageResource(R.drawable.ic_autodesk);
                                                    } else if (lowerCase.contains("microsoft")) {
                                                        logo.setImageResource(R.drawable.ic_microsoft);
                                                    } else {
                                                        // Fallback when none of the listed names appear in
                                                        // the domain.
                                                        logo.setImageResource(R.mipmap.ic_launcher_bw);
                                                    }
                                                } else {
                                                    // Accounts with a rid, or whose domain matches
                                                    // "bravaria", get this logo.
                                                    logo.setImageResource(R.drawable.ic_bravaria);
                                                }
                                            } catch (Exception e) {
                                                // A failure here only logs, and the row still binds
                                                // with whatever image the view already held; a null
                                                // domain would fail at toLowerCase and end up here.
                                                e.printStackTrace();
                                                Log.e("TLM", "setAccountLogo (domain " + account.domain + "): " + e);
                                            }
                                            // The same time value is stored in otpTime and fed to
                                            // generateCode, so the two always agree.
                                            long time = accountViewHolder.otpTime = ViewUtils.currentTime();
                                            String code = ViewUtils.formatCode(ViewUtils.generateCode(account.secret, time));
                                            binding.otp.setText(code);
                                            // A new drawable is made on each bind, with a white
                                            // stroke and an accent fill, and is handed to
                                            // OtpRefreshTask along with the binding.
                                            ArcProgressDrawable arcProgressDrawable = new ArcProgressDrawable();
                                            Context context = itemView.getContext();
                                            int white = ContextCompat.getColor(context, R.color.white);
                                            arcProgressDrawable.strokePaint.setColor(white);
                                            int accent = ContextCompat.getColor(itemView.getContext(), R.color.colorAccent);
                                            arcProgressDrawable.fillPaint.setColor(accent);
                                            binding.timeProgress.setImageDrawable(arcProgressDrawable);
                                            SelectionUpdateFunction selectionUpdateFunction = new SelectionUpdateFunction(accountViewHolder, binding);
                                            // Applied at once so a rebound row shows the current
                                            // selection, then stored so later updateSelection
                                            // calls reach this row.
                                            selectionUpdateFunction.invoke(selectedId);
                                            accountViewHolder.selectionUpdater = selectionUpdateFunction;
                                            accountViewHolder.timer = new OtpRefreshTask(accountViewHolder, account, binding, arcProgressDrawable);
                                            AccountTouchListener touchListener = new AccountTouchListener(this, accountViewHolder);
                                            binding.handle.setOnTouchListener(touchListener);
                                            // HashSet ignores a second add if the same holder is
                                            // bound again without being recycled.
                                            this.holders.add(accountViewHolder);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final AccountViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to supply layout params.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.account_item, recyclerView, false);
        return new AccountViewHolder(inflate);
    }

    @Override
    public final void onViewRecycled(AccountViewHolder viewHolder) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        // From here on the holder gets no selection updates until it is bound again.
        this.holders.remove(accountViewHolder);
    }

    public final void updateSelection() {
        // With selectedId 7, the row whose accountId is 7 is highlighted and every handle shows.
        // With -1, no row is highlighted and every handle is hidden.
        for (AccountViewHolder accountViewHolder : (HashSet<AccountViewHolder>) this.holders) {
            ((Function1) accountViewHolder.selectionUpdater).invoke(this.selectedId);
        }
    }
}
