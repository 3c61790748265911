/*
 * Drives the main screen under Robolectric against accounts written straight into the app's SQLite
 * database, then checks both the rows the RecyclerView shows and the rows stored in the accounts
 * table. Each test starts the application through TestSupport and may seed rows through AccountDao
 * before MainActivity starts. It then waits until the activity's adapter holds the expected count
 * and acts through menu items, dialogs or hand-made touch events. The helpers advance the main
 * looper in small time steps so that layout, long-press timeouts and drag animations take effect
 * before assertions read the views. Edit mode links several tests: a long press selects a row and
 * turns taps into selection changes, and it enables drags and the edit, info and delete actions.
 */
package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.AccountDao;
import app.ui.AccountListAdapter;
import app.ui.AppUtils;
import app.ui.ArcProgressDrawable;
import app.ui.ViewUtils;
import com.bravaria.auth.databinding.AccountItemBinding;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Local TOTP accounts on the main screen: adding by typing, live codes, copy and edit mode. */
@RunWith(RobolectricTestRunner.class)
public class LocalAccountsTest {
    /**
     * One secret shared by every seeded and typed account, which the add dialog accepts where
     * "0189" and "Q" are refused, so each test can recompute the expected code itself with
     * ViewUtils.generateCode.
     */
    static final String SECRET = "JBFHX9CSUMMI2IFV";

    @Before
    public void freshDatabase() throws InterruptedException {
        // Every test relies on the application having been started through TestSupport before it
        // seeds rows or opens an activity.
        TestSupport.startApplication();
    }

    static SQLiteDatabase db() {
        // Fetched through AppUtils on each call, so helpers and assertions go through the same
        // database helper the app uses and see whatever the app has written so far.
        return AppUtils.database(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Stores accounts as an earlier run of the app would have, before MainActivity starts. */
    static void seed(String... nameIssuer) {
        // Arguments come in name and issuer pairs, so an odd count fails at nameIssuer[i + 1]. For
        // example, seed("A", "x", "B", "x") stores A and then B, each with the next id from
        // AccountDao.nextId.
        for (int i = 0; i < nameIssuer.length; i += 2) {
            // The name fills both the display name and the original name, the remote id is empty
            // and the creation time is a fixed instant, so rows differ only by name, issuer and
            // insertion order.
            AccountDao.insert(db(), new Account(AccountDao.nextId(db()), "", nameIssuer[i], nameIssuer[i],
                    SECRET, nameIssuer[i + 1], 1_600_000_000_000L, ""));
        }
    }

    static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Reads names by the ord column, the order the list keeps after a drag, so tests can
        // compare the stored order with what the adapter shows.
        try (Cursor c = db().rawQuery("SELECT name FROM accounts ORDER BY ord", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.account_list);
    }

    /** Lays the list out (a frame) and returns the row of the adapter position. */
    static AccountListAdapter.AccountViewHolder row(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        // Idling 20 ms of main-looper time lets the RecyclerView run a layout pass so a holder
        // exists for the position; for a row that was not laid out the lookup returns null and
        // callers then fail on itemView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return (AccountListAdapter.AccountViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static String rowName(MainActivity activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.accountName)).getText().toString();
    }

    static void waitForRows(MainActivity activity, int count) {
        // Besides the count, the adapter must exist and already be the one attached to the list,
        // otherwise later row lookups would go through a different adapter than the one the test
        // inspects.
        waitUntil(count + " rows", () -> activity.accountAdapter != null
                && activity.accountAdapter.getItemCount() == count && list(activity).getAdapter() == activity.accountAdapter);
    }

    static MotionEvent event(long downTime, int action, float x, float y) {
        // All events of one gesture share the same downTime, which is how the list links DOWN,
        // MOVE and UP; the event time is the current uptime and the last argument is the meta
        // state.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Touches the middle of a row, held for a long press or released at once for a tap. */
    static void press(MainActivity activity, int position, boolean longPress) {
        View item = row(activity, position).itemView;
        // getLeft and getTop are relative to the RecyclerView, so this is the row's centre in the
        // list's coordinates; a row at left 0 and top 100 that is 200 by 80 px is touched at (100,
        // 140).
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        RecyclerView list = list(activity);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        if (longPress) {
            // Advancing past the long-press timeout plus a 50 ms margin fires the pending
            // long-click while the finger is still down; without this wait the ACTION_UP below
            // counts as a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        }
        list.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y));
        // a long press also lifts the row in the list's drag helper, which settles back only as frames are drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bitmap is sized to the list, so the list must already have a non-zero size, because
        // Bitmap.createBitmap refuses a zero width or height.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static boolean selectionMenuShown(MainActivity activity) {
        // Builds a separate menu and runs the activity's create and prepare callbacks on it, so
        // the visibility of action_edit reflects the current selection without going through the
        // real toolbar.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_edit).isVisible();
    }

    static AlertDialog latestDialog() {
        // Robolectric records the most recently shown dialog, so a call made right after a click
        // returns the dialog that click opened; the cast expects an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addByTyping_checksTheSecretThenStoresTheAccountLast() {
        // One existing row makes the new account's place checkable: it must land at adapter
        // position 1 and get ord 2.
        seed("first", "Example");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 1);

        shadowOf(activity).clickMenuItem(R.id.action_add_account);
        AlertDialog chooser = latestDialog();
        chooser.findViewById(R.id.add_with_code).performClick();
        AlertDialog codeDialog = latestDialog();
        Spinner kind = codeDialog.findViewById(R.id.type_spinner);
        // Position 1 must be the account_kind_gauth entry; idling lets the spinner's selection
        // listener switch which input is visible, the secret field rather than the
        // registration-code field.
        kind.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.account_kind_gauth), kind.getSelectedItem());
        assertEquals(View.VISIBLE, codeDialog.findViewById(R.id.code_input).getVisibility());
        assertEquals(View.GONE, codeDialog.findViewById(R.id.regcode_input).getVisibility());

        ((EditText) codeDialog.findViewById(R.id.name_input)).setText("alice@example.com");
        ((EditText) codeDialog.findViewById(R.id.issuer_input)).setText("GitHub");
        // Each bad sample must raise the invalid_secret toast and leave the dialog open; resetting
        // the toasts each round stops the first sample's toast from satisfying the second check.
        for (String bad : new String[] {"0189", "Q"}) {
            ShadowToast.reset();
            ((EditText) codeDialog.findViewById(R.id.code_input)).setText(bad);
            codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(bad, activity.getString(R.string.invalid_secret), ShadowToast.getTextOfLatestToast());
            assertTrue("the dialog stays open to correct the secret", codeDialog.isShowing());
        }

        // The stored creation time must fall between this instant and the moment of the check, so
        // it comes from the clock at save time and not from any fixed value.
        long before = System.currentTimeMillis();
        ((EditText) codeDialog.findViewById(R.id.code_input)).setText(SECRET);
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(codeDialog.isShowing());
        // Saving from the code dialog also closes the chooser it was opened from.
        assertFalse(chooser.isShowing());
        waitForRows(activity, 2);

        assertEquals("alice@example.com", rowName(activity, 1));
        // A typed account has an empty remote id, takes ord 2 after the seeded row, keeps the
        // secret as typed and stores the issuer in the domain column.
        try (Cursor c = db().rawQuery("SELECT rid, ord, secret, domain, created FROM accounts WHERE name = ?",
                new String[] {"alice@example.com"})) {
            assertTrue(c.moveToFirst());
            assertEquals("", c.getString(0));
            assertEquals(2, c.getInt(1));
            assertEquals(SECRET, c.getString(2));
            assertEquals("GitHub", c.getString(3));
            assertTrue(c.getLong(4) >= before && c.getLong(4) <= System.currentTimeMillis());
        }
    }

    @Test
    public void emptyListInvitation_opensTheChooser_andCancelClosesBothDialogs() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        // With no stored accounts the empty view opens the same chooser as the add menu item; the
        // scan entry is only checked to exist.
        activity.findViewById(R.id.empty_view).performClick();
        AlertDialog chooser = latestDialog();
        assertNotNull(chooser.findViewById(R.id.add_with_scan));
        chooser.findViewById(R.id.add_with_code).performClick();
        AlertDialog codeDialog = latestDialog();
        codeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissals run; cancelling the code dialog must close the chooser too
        // and store nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(codeDialog.isShowing());
        assertFalse(chooser.isShowing());
        assertTrue(storedNames().isEmpty());
    }

    @Test
    public void aVersion1DatabaseIsUpgradedAndTakesAccounts() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates the database file by hand at version 1 with only the kv and notifications
        // tables, so the next open through AppUtils in seed has to upgrade it before accounts can
        // be stored.
        SQLiteDatabase v1 = app.openOrCreateDatabase("bravaria", Context.MODE_PRIVATE, null);
        v1.execSQL("CREATE TABLE kv (k TEXT, v TEXT)");
        v1.execSQL("CREATE TABLE notifications (id INTEGER)");
        v1.setVersion(1);
        // Closing releases the file before the app's helper opens it with its own version check.
        v1.close();
        seed("bob", "GitHub");
        assertEquals(List.of("bob"), storedNames());
    }

    @Test
    public void rowShowsNameIssuerLogoAndTheLiveCode() {
        seed("bob", "GitHub");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 1);
        AccountListAdapter.AccountViewHolder holder = row(activity, 0);
        AccountItemBinding binding = AccountItemBinding.bind(holder.itemView);
        assertEquals("bob", binding.accountName.getText().toString());
        assertEquals("GitHub", binding.domain.getText().toString());
        // The logo is picked from the issuer, here ic_github for the seeded issuer.
        assertEquals(R.drawable.ic_github, shadowOf(binding.logo.getDrawable()).getCreatedFromResId());
        assertTrue(binding.timeProgress.getDrawable() instanceof ArcProgressDrawable);
        // a canvas that keeps the rotation in force, with save and restore
        float[] rotation = {0};
        // Only save, restoreToCount and rotate are overridden. The rotation is kept as a running
        // sum: save pushes the current sum and returns the new depth, and restoreToCount pops
        // until the depth is below count, leaving the sum as it was before that save. A drawable
        // that saves, rotates by 90 and restores therefore ends at 0, while an unmatched rotate
        // leaves 90.
        Canvas canvas = new Canvas() {
            final ArrayDeque<Float> saved = new ArrayDeque<>();

            @Override
            public int save() {
                saved.push(rotation[0]);
                return saved.size();
            }

            @Override
            public void restoreToCount(int count) {
                while (saved.size() >= count) rotation[0] = saved.pop();
            }

            @Override
            public void rotate(float degrees) {
                rotation[0] += degrees;
            }
        };
        binding.timeProgress.getDrawable().draw(canvas);
        assertEquals("the canvas is left unrotated", 0f, rotation[0], 0f);

        // the 40 ms timer posts the row's refresh task: a stale code is replaced by the current one
        binding.otp.setText("stale");
        // The stored otpTime and the arc level are reset along with the text, so every value the
        // test reads afterwards has to be rewritten by a refresh.
        holder.otpTime = 0;
        binding.timeProgress.getDrawable().setLevel(-1);
        waitUntil("the row is refreshed", () -> !binding.otp.getText().toString().equals("stale"));
        // The code for the current time and for one time unit earlier are both accepted, since the
        // row may have been refreshed just before ViewUtils.currentTime moved on into a new code.
        long now = ViewUtils.currentTime();
        String shown = binding.otp.getText().toString();
        assertTrue(shown, shown.equals(ViewUtils.formatCode(ViewUtils.generateCode(SECRET, now)))
                || shown.equals(ViewUtils.formatCode(ViewUtils.generateCode(SECRET, now - 1))));
        int level = binding.timeProgress.getDrawable().getLevel();
        // A level from 0 to 29999 shows the refresh replaced the -1 set above.
        assertTrue("the countdown moved: " + level, level >= 0 && level < 30000);
    }

    @Test
    public void tapOnARow_copiesTheCodeWithoutSpaces() {
        seed("bob", "GitHub");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 1);
        // A short press outside edit mode copies the code instead of selecting the row.
        press(activity, 0, false);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        long now = ViewUtils.currentTime();
        // The clipboard holds the raw code zero-padded to six digits, unlike the row's text from
        // formatCode; again one time unit earlier is accepted at a boundary.
        assertTrue(copied, copied.equals(String.format("%06d", ViewUtils.generateCode(SECRET, now)))
                || copied.equals(String.format("%06d", ViewUtils.generateCode(SECRET, now - 1))));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the copy_done confirmation must be among the texts visible in the window.
        assertTrue(AppStartTestKt.visibleTexts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.copy_done)));
        assertFalse(activity.getEditMode());
    }

    @Test
    public void longPress_entersAndLeavesEditMode_andATapThereMovesTheSelection() {
        seed("first", "A", "second", "B");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 2);

        // A long press on an unselected row enters edit mode and selects that account, which sets
        // the edit title, shows the edit action and the up arrow, and reveals the drag handle on
        // other rows too, checked here on row 1.
        press(activity, 0, true);
        assertTrue(activity.getEditMode());
        assertEquals(activity.getString(R.string.mode_edit), activity.getTitle().toString());
        assertEquals("first", activity.getSelectedAccount().displayName);
        assertTrue(selectionMenuShown(activity));
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.VISIBLE, row(activity, 1).itemView.findViewById(R.id.handle).getVisibility());

        // in edit mode a tap selects instead of copying, and a long press on the selected one leaves
        press(activity, 1, false);
        assertEquals("second", activity.getSelectedAccount().displayName);
        // Nothing was copied earlier in this test, so a clipboard still without a clip shows the
        // tap only changed the selection.
        assertEquals(null, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        // A long press on the already selected row leaves edit mode, clears the selection and
        // restores the app name as title.
        press(activity, 1, true);
        assertFalse(activity.getEditMode());
        assertEquals(null, activity.getSelectedAccount());
        assertFalse(selectionMenuShown(activity));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        // Outside edit mode the handle is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(activity, 1).itemView.findViewById(R.id.handle).getVisibility());

        press(activity, 0, true);
        // The up arrow is a second way out of edit mode.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.getEditMode());
    }

    @Test
    public void editSavesNameAndIssuer() {
        seed("first", "A");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 1);
        press(activity, 0, true);
        // action_edit opens a dialog prefilled with the selected account's display name.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        AlertDialog dialog = latestDialog();
        EditText name = dialog.findViewById(R.id.name_input);
        assertEquals("first", name.getText().toString());
        name.setText("renamed");
        ((EditText) dialog.findViewById(R.id.issuer_input)).setText("Dropbox");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The save also leaves edit mode; waiting on both conditions covers the database write and
        // the list refresh that come after the click returns.
        waitUntil("the edit is stored and shown", () -> !activity.getEditMode() && "renamed".equals(rowName(activity, 0)));
        // Only the display name and issuer change; orig_name keeps the name the account was seeded
        // with.
        try (Cursor c = db().rawQuery("SELECT name, orig_name, domain FROM accounts", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("renamed", c.getString(0));
            assertEquals("first", c.getString(1));
            assertEquals("Dropbox", c.getString(2));
        }
    }

    @Test
    public void infoShowsIssuerOriginalNameAndCreationDate() {
        // Inserted directly so the display name "work" differs from the original name
        // "ACME:alice"; the dialog must show "alice", without the issuer prefix, and the fixed
        // timestamp as a date in the default date format.
        AccountDao.insert(db(), new Account(1, "", "work", "ACME:alice", SECRET, "ACME", 1_600_000_000_000L, ""));
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 1);
        press(activity, 0, true);
        shadowOf(activity).clickMenuItem(R.id.action_info);
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.issuer), ((TextView) dialog.findViewById(R.id.domain_label)).getText().toString());
        assertEquals("ACME", ((TextView) dialog.findViewById(R.id.domain_value)).getText().toString());
        assertEquals("work", ((TextView) dialog.findViewById(R.id.name_value)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.orig_name_bloc).getVisibility());
        assertEquals("alice", ((TextView) dialog.findViewById(R.id.orig_name_value)).getText().toString());
        assertEquals(DateFormat.getDateInstance().format(new Date(1_600_000_000_000L)),
                ((TextView) dialog.findViewById(R.id.creation_time_value)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesTheRow() {
        seed("first", "A", "second", "B");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 2);
        press(activity, 0, true);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Nothing is deleted until the confirmation's positive button is clicked; the row count is
        // checked while the dialog is still open.
        AlertDialog confirm = latestDialog();
        assertEquals(2, storedNames().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForRows(activity, 1);
        assertEquals(List.of("second"), storedNames());
        assertEquals("second", rowName(activity, 0));
        assertEquals(activity.getString(R.string.deleted_account, "first"), ShadowToast.getTextOfLatestToast());
        // selectedId of -1 means no selection is left pointing at the deleted account.
        assertEquals(-1L, activity.accountAdapter.selectedId);
    }

    @Test
    public void dragByTheHandle_reordersAndTheOrderSurvivesARestart() {
        seed("A", "x", "B", "x", "C", "x");
        MainActivity activity = AppStartTestKt.startMainActivity();
        waitForRows(activity, 3);
        // any selection shows every row's handle
        press(activity, 2, true);

        RecyclerView list = list(activity);
        View handle = row(activity, 0).itemView.findViewById(R.id.handle);
        Rect r = new Rect();
        handle.getDrawingRect(r);
        // The handle's bounds are moved into the list's coordinates, since events dispatched to
        // the list are read in its own coordinates; the gesture starts at the handle's centre.
        list.offsetDescendantRectToMyCoords(handle, r);
        float x = r.centerX();
        float y = r.centerY();
        float h = row(activity, 0).itemView.getHeight();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        // Moves of 1.2 and 2.2 row heights carry row 0 past rows 1 and 2, with 20 ms of looper
        // time after each so the drag helper can swap before the next move; A, B, C becomes B, C,
        // A.
        for (float dy : new float[] {1.2f * h, 2.2f * h}) {
            list.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x, y + dy));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y + 2.2f * h));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        for (Account account : activity.accountAdapter.accounts) shown.add(account.displayName);
        assertEquals(List.of("B", "C", "A"), shown);
        // Until edit mode ends the new order lives only in the adapter, so the table still reads
        // A, B, C.
        assertEquals("stored when edit mode ends", List.of("A", "B", "C"), storedNames());

        // Leaving edit mode through the up arrow stores the new order; a second activity started
        // afterwards must show A at position 2.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitUntil("the order is stored", () -> storedNames().equals(List.of("B", "C", "A")));
        MainActivity restarted = AppStartTestKt.startMainActivity();
        waitForRows(restarted, 3);
        assertEquals("A", rowName(restarted, 2));
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        // The menu item starts an ACTION_VIEW intent for the privacy_policy_url string, which
        // Robolectric records instead of launching.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.getDataString());
    }
}
