/*
 * Robolectric tests drive the app lock through the real screens. They cover the lock menu item and
 * its confirm dialog, the biometric prompt answered through Robolectric's shadows, the unlock
 * screen started once the stored last-active time is old enough, and the start-up dialog shown
 * when the device reports no lock. idleFor backdates LAST_ACTIVE_MILLIS, brings MainActivity to
 * the front, waits on the lock dispatcher and then idles the main looper.
 */
package com.bravaria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import app.ui.AppPreferences;
import app.ui.ViewUtils;
import com.bravaria.auth.activities.UnlockAppActivity;
import com.bravaria.auth.application.BravariaApplication;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

/** The app lock: enabling and removing it, the unlock screen, and the start-up warning without a device lock. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void freshStart() throws InterruptedException {
        TestSupport.startApplication();
    }

    /**
     * Robolectric's main looper is paused. Work the app posts, such as dialog callbacks, prompt
     * results and menu updates, only runs once this drains the tasks that are due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu as the action bar holds it. */
    private static Menu menu(MainActivity activity) {
        // Idles first, so the lock item's title reflects changes from posted work, such as a
        // prompt result just delivered.
        idle();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /**
     * The title shows the lock state: action_add_lock while unset, action_delete_lock once set,
     * and action_lock when the device has no lock.
     */
    private static String lockTitle(MainActivity activity) {
        return menu(activity).findItem(R.id.action_add_lock).getTitle().toString();
    }

    /** Picks the lock item and presses the positive button of the dialog it opens, whose text must be the given one. */
    private static void confirmLockDialog(MainActivity activity, int message) {
        // performIdentifierAction takes the same path as a tap on the item. The dialog it opens is
        // read as the latest one shown.
        menu(activity).performIdentifierAction(R.id.action_add_lock, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The sensor: answers the open biometric prompt. */
    private static void authenticate() {
        // Completes the prompt's current session as a success. The result reaches the app only
        // after the idle.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
    }

    private static void setDeviceLock(boolean available) {
        // setCanAuthenticate on the application's BiometricManager shadow decides what the app is
        // told about the device lock. That in turn decides the start-up warning.
        ShadowBiometricManager device = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        device.setCanAuthenticate(available);
    }

    @Test
    public void lockIsEnabledAndRemovedAfterThePrompt() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        AppPreferences preferences = ViewUtils.appPreferences;
        assertEquals(activity.getString(R.string.action_add_lock), lockTitle(activity));

        // a cancelled prompt leaves the lock off
        confirmLockDialog(activity, R.string.lock_add_txt);
        // Finishes the session with the user-cancelled error code. The idle delivers it before the
        // preference is read.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled");
        idle();
        assertFalse(preferences.isLockScreenSet());

        confirmLockDialog(activity, R.string.lock_add_txt);
        authenticate();
        assertTrue(preferences.isLockScreenSet());
        assertFalse(preferences.needsUnlock(activity));
        assertEquals(activity.getString(R.string.action_delete_lock), lockTitle(activity));

        // The same item now opens the removal dialog, and removing the lock also needs a
        // successful prompt.
        confirmLockDialog(activity, R.string.lock_delete_txt);
        authenticate();
        assertFalse(preferences.isLockScreenSet());
        assertEquals(activity.getString(R.string.action_add_lock), lockTitle(activity));
    }

    @Test
    public void unlockScreenOpensAfterFiveIdleMinutesAndUnlocks() throws Exception {
        BravariaApplication application = (BravariaApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // start and lock the app
        main.setup();
        AppPreferences preferences = ViewUtils.appPreferences;
        // Sets the lock flag directly in the preferences, skipping the dialog and prompt. commit
        // writes it synchronously before the later checks read it.
        preferences.prefs.edit().putBoolean("LOCKSCREEN_SET", true).commit();

        // four idle minutes: the app stays open
        idleFor(main, application, 4);
        // getNextStartedActivity returns null when no activity was started since the last read.
        assertNull(shadowOf(application).getNextStartedActivity());

        // Six minutes backdates LAST_ACTIVE_MILLIS by 360000 ms, past the five-minute limit in the
        // test name, so the resume starts UnlockAppActivity.
        idleFor(main, application, 6);
        Intent unlockIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(UnlockAppActivity.class.getName(), unlockIntent.getComponent().getClassName());
        assertTrue(preferences.needsUnlock(main.get()));

        // The unlock screen is built from the very intent the app started.
        ActivityController<UnlockAppActivity> unlockScreen = Robolectric.buildActivity(UnlockAppActivity.class, unlockIntent).setup();
        UnlockAppActivity unlock = unlockScreen.get();
        assertEquals(View.VISIBLE, unlock.getBinding().fingerPrintImageView.getVisibility());

        // back goes to the home screen and leaves the lock screen in place, which prompts again on return
        unlock.onBackPressed();
        // Back starts an intent with the home category and does not finish the screen.
        assertTrue(shadowOf(unlock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(unlock.isFinishing());
        // Leaves and returns through the full lifecycle. The idle lets the screen open the prompt
        // again, which authenticate then answers.
        unlockScreen.pause().stop().restart().start().resume();
        idle();
        assertFalse(unlock.isFinishing());
        authenticate();
        assertTrue(unlock.isFinishing());
        assertFalse(preferences.needsUnlock(main.get()));
    }

    @Test
    public void leftOpenAndIdleAfterARotation_theReminderOpensAnUnlockScreenThatWaitsForThePrompt() throws Exception {
        BravariaApplication application = (BravariaApplication) RuntimeEnvironment.getApplication();
        // recreate destroys and rebuilds the activity as a rotation does, and the reminder must
        // still fire afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ViewUtils.appPreferences.prefs.edit().putBoolean("LOCKSCREEN_SET", true)
                .putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis() - 6 * 60_000L).commit();

        // the app's reminder timer, five seconds after the start
        TestSupport.waitUntil("the reminder", () -> shadowOf(application).peekNextStartedActivity() != null);
        // peekNextStartedActivity left the intent queued, so it can still be taken here.
        Intent unlockIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(UnlockAppActivity.class.getName(), unlockIntent.getComponent().getClassName());
        UnlockAppActivity unlock = Robolectric.buildActivity(UnlockAppActivity.class, unlockIntent).setup().get();
        assertFalse("the screen waits for the prompt", unlock.isFinishing());
        authenticate();
        assertTrue(unlock.isFinishing());
        assertFalse(ViewUtils.appPreferences.needsUnlock(main));
    }

    /** The user last touched the app that many minutes ago, then it comes back to the front. */
    private static void idleFor(ActivityController<MainActivity> main, BravariaApplication application, int minutes) throws Exception {
        // minutes * 60_000L is computed as a long: 4 gives 240000 ms and 6 gives 360000 ms.
        ViewUtils.appPreferences.prefs.edit().putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis() - minutes * 60_000L).commit();
        main.pause().resume();
        // The tests expect the unlock screen only after the lock dispatcher has run. The idle then
        // runs anything that work posted to the main thread.
        waitForLockThread(application);
        idle();
    }

    private static void waitForLockThread(BravariaApplication application) throws InterruptedException {
        // Runs an empty suspend block on the lock dispatcher and blocks until it ends. The lambda
        // is the Java form of a Kotlin suspend lambda. Once it returns, work queued there earlier
        // has had its turn.
        BuildersKt.runBlocking(application.getLockDispatcher(), (scope, continuation) -> Unit.INSTANCE);
    }

    @Test
    public void startUpWarningWithoutDeviceLockCanBeHidden() {
        setDeviceLock(false);
        MainActivity activity = AppStartTestKt.startMainActivity();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.lock_setup_txt), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // Without a device lock, the lock item reads action_lock instead of action_add_lock.
        assertEquals(activity.getString(R.string.action_lock), lockTitle(activity));

        // "don't show again", then the button that opens the security settings
        checkBoxIn(warning.getWindow().getDecorView()).performClick();
        // With the box checked, the positive button both hides the warning for later starts and
        // opens the security settings.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ViewUtils.appPreferences.isSecurityWarningHidden());

        // Counts the dialogs shown so far; the next start with the flag set must not add one.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("no warning on the next start", shown, ShadowDialog.getShownDialogs().size());

        // once the device has a lock, the hidden warning is armed again
        setDeviceLock(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ViewUtils.appPreferences.isSecurityWarningHidden());
    }

    private static CheckBox checkBoxIn(View view) {
        // Searches depth first in child order: the view itself, then each child's subtree. The
        // first CheckBox found is returned, or null if there is none.
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBoxIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
