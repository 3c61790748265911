/*
 * Screen where the user picks an account before backing it up or restoring it. onCreate builds the
 * view binding by hand and adds list dividers. onCreateOptionsMenu fills in the texts, captures
 * the backup and restore menu items and starts loading accounts in the lifecycle scope.
 * updateMenuIcons ties those items to selectedAccount, and onOptionsItemSelected launches
 * BackupActivity with the chosen account's remoteId and a command, then closes this screen.
 */
package com.bravaria.auth.activities;

import app.accounts.AccountAdapter;
import app.accounts.AccountListLoader;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.bravaria.auth.Account;
import com.bravaria.auth.R;

import com.bravaria.auth.databinding.ActivitySelectAccountBinding;

public final class SelectAccountActivity extends AppCompatActivity {
    /**
     * Null while nothing is chosen; updateMenuIcons reads it to enable the menu, and
     * onOptionsItemSelected reads it for the account_id extra.
     */
    public Account selectedAccount;

    /**
     * Set in onCreate; onCreateOptionsMenu writes texts through it, so onCreate must run first.
     */
    public ActivitySelectAccountBinding binding;

    public AccountAdapter accountAdapter;

    public Menu mainMenu;

    /**
     * The backup and restore items stay null until onCreateOptionsMenu finds them.
     */
    public MenuItem backupMenuItem;

    public MenuItem restoreMenuItem;

    // Backup and restore stay dimmed and disabled until an account is selected.
    public final void updateMenuIcons() {
        MenuItem restoreItem;
        MenuItem backupItem = this.backupMenuItem;
        // Before the menu exists there is nothing to update, so the call does nothing.
        if (backupItem == null || (restoreItem = this.restoreMenuItem) == null) {
            return;
        }
        boolean hasSelection = this.selectedAccount != null;
        Drawable icon = backupItem.getIcon();
        if (icon != null) {
            // Alpha 30 out of 255 leaves the icon at about 12% opacity, which gives it a disabled
            // look.
            icon.setAlpha(hasSelection ? 255 : 30);
        }
        Drawable icon2 = restoreItem.getIcon();
        if (icon2 != null) {
            icon2.setAlpha(hasSelection ? 255 : 30);
        }
        backupItem.setEnabled(hasSelection);
        restoreItem.setEnabled(hasSelection);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        View view = getLayoutInflater().inflate(R.layout.activity_select_account, null, false);
        // missingId always holds the ID being looked up, so the exception below names the first
        // view that was not found.
        int missingId = R.id.activityIndicator;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.activityIndicator);
        if (progressBar != null) {
            missingId = R.id.divider_0;
            View divider0 = ViewBindings.findChildViewById(view, R.id.divider_0);
            if (divider0 != null) {
                missingId = R.id.divider_1;
                View divider1 = ViewBindings.findChildViewById(view, R.id.divider_1);
                if (divider1 != null) {
                    missingId = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                    if (recyclerView != null) {
                        missingId = R.id.select_footer_title;
                        TextView footerTitle = (TextView) ViewBindings.findChildViewById(view, R.id.select_footer_title);
                        if (footerTitle != null) {
                            missingId = R.id.select_info;
                            TextView infoText = (TextView) ViewBindings.findChildViewById(view, R.id.select_info);
                            if (infoText != null) {
                                missingId = R.id.select_section_title;
                                TextView sectionTitle = (TextView) ViewBindings.findChildViewById(view, R.id.select_section_title);
                                if (sectionTitle != null) {
                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                    this.binding = new ActivitySelectAccountBinding(constraintLayout, progressBar, divider0, divider1, recyclerView, footerTitle, infoText, sectionTitle);
                                    setContentView(constraintLayout);
                                    // A VERTICAL DividerItemDecoration draws a line between
                                    // consecutive rows.
                                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_backup, menu);
        // mainMenu is replaced only for a non-null menu; the findItem calls below read mainMenu.
        if (menu != null) {
            this.mainMenu = menu;
        }
        setTitle(getString(R.string.select_title));
        this.binding.selectInfo.setText(getString(R.string.select_info));
        this.backupMenuItem = this.mainMenu.findItem(R.id.launch_backup);
        this.restoreMenuItem = this.mainMenu.findItem(R.id.launch_restore);
        this.binding.selectSectionTitle.setText(getString(R.string.select_section_title));
        // Account loading starts here, after the menu items are found. Each call to this method
        // starts another load, and the lifecycle scope cancels it when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountListLoader(this, null));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Stays null when no account is selected, so the extra is then put as null.
        String accountId = null;
        // Restore and backup build the same intent and differ only in the command extra.
        if (itemId == R.id.launch_restore) {
            Intent intent = new Intent(this, BackupActivity.class);
            Account account = this.selectedAccount;
            if (account != null) {
                accountId = account.remoteId;
            }
            intent.putExtra("com.bravaria.auth.account_id", accountId);
            intent.putExtra("com.bravaria.auth.command", "restore");
            startActivity(intent);
            // finish removes this screen from the task, so it is not returned to from
            // BackupActivity; the new screen slides in while this one does not animate.
            finish();
            overridePendingTransition(R.anim.slide_right, R.anim.nothing);
        } else {
            if (itemId != R.id.launch_backup) {
                // The Up arrow closes the screen with the reverse slide; every other item,
                // including home, is also passed to the superclass.
                if (itemId == android.R.id.home) {
                    finish();
                    overridePendingTransition(R.anim.nothing, R.anim.slide_left);
                }
                return super.onOptionsItemSelected(menuItem);
            }
            Intent backupIntent = new Intent(this, BackupActivity.class);
            Account backupAccount = this.selectedAccount;
            if (backupAccount != null) {
                accountId = backupAccount.remoteId;
            }
            backupIntent.putExtra("com.bravaria.auth.account_id", accountId);
            backupIntent.putExtra("com.bravaria.auth.command", "backup");
            startActivity(backupIntent);
            finish();
            overridePendingTransition(R.anim.slide_right, R.anim.nothing);
        }
        // Backup and restore return whatever the superclass returns, not true.
        return super.onOptionsItemSelected(menuItem);
    }
}
