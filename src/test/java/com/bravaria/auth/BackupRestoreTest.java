/*
 * Robolectric tests run backup and restore end to end. setUp registers a server account with the
 * rule's server and stores it locally, and local adds accounts with an empty remote id.
 * openBackupScreen walks from MainActivity's menu through SelectAccountActivity into
 * BackupActivity in backup or restore mode. The key sits in the Android key store under the server
 * account's remote id. One test deletes that entry; others rely on it staying between backup and
 * restore. waitUntil polls because listing, backup and restore complete asynchronously.
 */
package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.api.AlertSwitchHelper;
import app.ui.AccountDao;
import app.ui.AppUtils;
import com.bravaria.auth.activities.BackupActivity;
import com.bravaria.auth.activities.SelectAccountActivity;
import com.bravaria.auth.api.RegisterRequest;
import com.bravaria.auth.api.RegisterResponse;
import com.bravaria.auth.application.BravariaApplication;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import keystore.AndroidKeyStoreProvider;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Backup of local accounts to the server account's storage, and their restore. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * The JUnit rule gives each test its own server; one test stops it so the restore call fails.
     */
    @Rule public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    private SQLiteDatabase db;
    /**
     * The server account the backups are stored under. Its remoteId is non-empty, unlike the
     * accounts local() adds.
     */
    private Account storage;

    @Before
    public void setUp() throws Exception {
        BravariaApplication app = TestSupport.startApplication();
        // Registers the provider before any test asks KeyStore.getInstance for "AndroidKeyStore".
        AndroidKeyStoreProvider.install();
        db = AppUtils.database(app).getWritableDatabase();
        // the server account, registered with the stand-in and stored as MainActivity.addTlmAccount does
        long id = AccountDao.nextId(db);
        RegisterRequest request = new RegisterRequest(serverRule.server.createCode("alice@example.org"), String.valueOf(id),
                AppUtils.getDeviceInfo(app.getContentResolver(), ""));
        // execute runs the Retrofit call synchronously on the test thread, and body is the parsed
        // registration answer.
        RegisterResponse registered = AlertSwitchHelper.tokenApi("login.service.example").register(request).execute().body();
        storage = new Account(id, registered.id, registered.mail, registered.mail, registered.secret, "login.service.example", 0, "");
        AccountDao.insert(db, storage);
    }

    @Test
    public void backsUpTwoAccountsThenRestoresThemOnAnEmptyDevice() throws Exception {
        local("octo@github.com", "github.com", "JBSWY3DPEHPK3PXP");
        local("me@google.com", "google.com", "GEZDGNBVGY3TQOJQ");
        local("left@ovh.com", "ovh.com", "MFRGGZDFMZTWQ2LK");
        backUp("correct horse", "left@ovh.com");
        assertNotNull("stored on the server", serverRule.server.account(storage.remoteId).encryptedAccounts);

        // another device: no local account and no key, the key is made again from the passphrase
        for (Account account : AccountDao.getAll(db)) AccountDao.deleteAccount(db, String.valueOf(account.accountId), "");
        // The key entry's alias is the server account's remote id. load(null) must come before
        // deleteEntry can be used.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.deleteEntry(storage.remoteId);

        BackupActivity restore = openBackupScreen(R.id.launch_restore);
        restore.binding.keyPassphrase.setText("correct horse");
        restore.binding.keyGenerateButton.performClick();
        // names lays the list out on each poll, so rows count once they bind.
        waitUntil("the backup is listed", () -> names(restore.binding.recyclerView).size() == 2);
        assertTrue(names(restore.binding.recyclerView).containsAll(List.of("octo@github.com", "me@google.com")));
        // The restore item is enabled only once a backup is listed; click asserts that.
        click(restore, R.id.launch_restore);
        waitUntil("the restore is reported", restore::isFinishing);
        assertEquals(restore.getString(R.string.restore_success, 2), ShadowToast.getTextOfLatestToast());

        List<String> restored = new ArrayList<>();
        for (Account account : AccountDao.getAll(db)) {
            // An empty remoteId marks a local account, which keeps the server account out of the
            // comparison.
            if (account.remoteId.isEmpty()) restored.add(account.displayName + " " + account.domain + " " + account.secret);
        }
        // Sorting makes the comparison ignore restore order. Each entry is the name, domain and
        // secret joined by spaces.
        Collections.sort(restored);
        assertEquals(List.of("me@google.com google.com GEZDGNBVGY3TQOJQ", "octo@github.com github.com JBSWY3DPEHPK3PXP"), restored);
    }

    @Test
    public void rowsNeverBoundAreBackedUp_andAnUncheckedRowStaysUncheckedWhenRebound() {
        local("octo@github.com", "github.com", "JBSWY3DPEHPK3PXP");
        local("me@google.com", "google.com", "GEZDGNBVGY3TQOJQ");
        local("left@ovh.com", "ovh.com", "MFRGGZDFMZTWQ2LK");
        BackupActivity backup = openBackupScreen(R.id.launch_backup);
        backup.binding.keyPassphrase.setText("correct horse");
        // The keyboard's done action submits the passphrase here, where the first test taps the
        // generate button.
        backup.binding.keyPassphrase.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView list = backup.binding.recyclerView;
        waitUntil("the local accounts are listed", () -> !names(list).isEmpty());
        // a list one pixel high: only the first row is bound
        list.getLayoutParams().height = 1;
        list.requestLayout();
        waitUntil("one row bound", () -> list.getChildCount() == 1);
        // Tapping the first row unchecks it, and notifyItemChanged binds that row again. Its check
        // icon must still be INVISIBLE, so the unchecked state survives the rebind.
        list.getChildAt(0).performClick();
        list.getAdapter().notifyItemChanged(0);
        // Waits for the layout pass requested by the change to finish.
        waitUntil("the row rebound", () -> !list.isLayoutRequested() && list.getChildCount() == 1);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.check_icon).getVisibility());
        click(backup, R.id.launch_backup);
        waitUntil("the backup is sent", backup::isFinishing);

        BackupActivity restore = openBackupScreen(R.id.launch_restore);
        // No passphrase is typed: the key made during the backup is still in the key store, so the
        // restore lists the backup with it.
        waitUntil("the backup is listed", () -> names(restore.binding.recyclerView).size() == 2);
        // The first inserted account was the first row and was unchecked; the two rows never bound
        // were still backed up. A set is used so row order is not checked.
        assertEquals(Set.of("me@google.com", "left@ovh.com"), new HashSet<>(names(restore.binding.recyclerView)));
    }

    @Test
    public void restoreWithAnotherPassphraseSaysTheKeyDoesNotMatch() {
        local("octo@github.com", "github.com", "JBSWY3DPEHPK3PXP");
        backUp("correct horse", null);

        BackupActivity restore = openBackupScreen(R.id.launch_restore);
        waitUntil("the backup is listed", () -> names(restore.binding.recyclerView).size() == 1);
        // the key is deleted once the dialog is confirmed, then one is made from another passphrase
        restore.binding.keyDeleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The passphrase field shows again only once the key is gone, which marks the deletion as
        // done.
        waitUntil("the key is deleted", () -> restore.binding.keyPassphrase.getVisibility() == View.VISIBLE);
        restore.binding.keyPassphrase.setText("battery staple");
        restore.binding.keyPassphrase.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // keyInfo changes to backup_key_invalid once the key from the other passphrase has been
        // tried against the backup.
        waitUntil("the key is refused", () -> restore.getString(R.string.backup_key_invalid).contentEquals(restore.binding.keyInfo.getText()));
        assertEquals(0, restore.binding.recyclerView.getAdapter().getItemCount());
        assertFalse(menuItem(restore, R.id.launch_restore).isEnabled());
    }

    @Test
    public void restoreWithTheServerUnreachableKeepsTheKeyValidAndImportsNothing() {
        local("octo@github.com", "github.com", "JBSWY3DPEHPK3PXP");
        backUp("correct horse", null);
        // The server is stopped after the backup, so only the restore call fails.
        serverRule.server.stop();

        BackupActivity restore = openBackupScreen(R.id.launch_restore);
        // The adapter is set even when the call fails, which marks the call's end.
        waitUntil("the failed restore call ends", () -> restore.binding.recyclerView.getAdapter() != null);
        // A failed call does not mark the key invalid.
        assertEquals(restore.getString(R.string.backup_key_valid), restore.binding.keyInfo.getText().toString());
        assertEquals(0, restore.binding.recyclerView.getAdapter().getItemCount());
        assertFalse(menuItem(restore, R.id.launch_restore).isEnabled());
        // Two rows remain, the server account and the one local account, so nothing was imported.
        assertEquals(2, AccountDao.getAll(db).size());
    }

    private void local(String name, String domain, String secret) {
        // An empty remote id makes the row a local account, and nextId gives each one a new row
        // id.
        AccountDao.insert(db, new Account(AccountDao.nextId(db), "", name, name, secret, domain, 0, ""));
    }

    /** Backs the local accounts up, all but the one named left out, under a key made from the passphrase. */
    private void backUp(String passphrase, String leftOut) {
        BackupActivity backup = openBackupScreen(R.id.launch_backup);
        backup.binding.keyPassphrase.setText(passphrase);
        backup.binding.keyPassphrase.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView list = backup.binding.recyclerView;
        waitUntil("the local accounts are listed", () -> !names(list).isEmpty());
        // names reads the children in order, so the index of the left-out name is that row's child
        // index.
        if (leftOut != null) list.getChildAt(names(list).indexOf(leftOut)).performClick();
        click(backup, R.id.launch_backup);
        waitUntil("the backup is sent", backup::isFinishing);
        assertEquals(backup.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());
    }

    /** Main menu, backup and restore: the server account is chosen, then the backup screen opens in that mode. */
    private BackupActivity openBackupScreen(int launchItem) {
        // Each call builds a new MainActivity and waits, because the backup item is not yet in the
        // menu right after setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the backup menu", () -> menuItem(main, R.id.action_backup_restore) != null);
        click(main, R.id.action_backup_restore);
        SelectAccountActivity select = Robolectric.buildActivity(SelectAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the server accounts are listed", () -> names(select.binding.recyclerView).equals(List.of("alice@example.org")));
        // The launch item stays disabled until an account is picked.
        assertFalse(menuItem(select, launchItem).isEnabled());
        select.binding.recyclerView.getChildAt(0).performClick();
        click(select, launchItem);
        return Robolectric.buildActivity(BackupActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    /** The account names the list shows, once it is laid out. */
    private static List<String> names(RecyclerView list) {
        // Measures 1080 pixels wide and at most 1920 high, then lays out, so rows bind. Only bound
        // rows are children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.account_name)).getText().toString());
        return names;
    }

    private static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(id);
    }

    /** A tap on a menu item, which must be shown and enabled. */
    private static void click(Activity activity, int id) {
        // Checked first, so a hidden or disabled item fails here rather than in a later wait.
        assertTrue(menuItem(activity, id).isVisible() && menuItem(activity, id).isEnabled());
        ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
    }
}
