/*
 * Tests SysInfoActivity and the warning item in MainActivity's toolbar menu, using the ServerRule
 * server. Each test sets a condition before MainActivity is built: a reachable server, a stopped
 * one, a refused notification permission, or a device that cannot authenticate with the warning
 * hidden. It then taps a menu item through click, builds SysInfoActivity from the intent
 * MainActivity started, and waits for the asynchronous checks. menuItem and click both reach the
 * menu through the toolbar's action bar view.
 */
package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import app.ui.ViewUtils;
import com.bravaria.auth.activities.SysInfoActivity;
import com.bravaria.auth.application.BravariaApplication;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** The system info screen and the main screen's warning icon. */
@RunWith(RobolectricTestRunner.class)
public class SysInfoTest {
    @Rule public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    private BravariaApplication app;

    @Before
    public void setUp() throws Exception {
        // startApplication returns the running application, which the tests use for permissions
        // and system services.
        app = TestSupport.startApplication();
    }

    @Test
    public void showsTheAddressAndClockOffsetFromTheServerWithoutWarning() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.actionSystemInfo);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The check is done once the network field shows the address the server reported.
        waitUntil("the server's answer", () -> "127.0.0.1".contentEquals(info.binding.network.getText()));
        // Refresh must be visible and enabled. The assertions that follow are read after it.
        click(info, R.id.action_refresh);

        assertNotEquals(info.getWarningColor(), info.binding.network.getCurrentTextColor());
        assertEquals(View.VISIBLE, info.binding.timeOffset.getVisibility());
        // With a local server the clock offset must be -1, 0 or 1 seconds, which allows for
        // rounding and timing.
        assertTrue(info.binding.timeOffset.getText().toString().matches("-?[01] s"));
        assertNotEquals(info.getWarningColor(), info.binding.timeOffset.getCurrentTextColor());
        assertEquals(info.getString(R.string.push_status_yes), info.binding.pushStatus.getText().toString());
        assertEquals(View.GONE, info.binding.assistanceCell.getVisibility());
        // With no problems found, the main screen's warning item stays hidden.
        assertFalse(menuItem(main, R.id.actionWarning).isVisible());
        click(info, R.id.action_close);
        assertTrue(info.isFinishing());
    }

    @Test
    public void warnsWhenTheServerCannotBeReached() {
        // The server is stopped before MainActivity is built, so its checks fail from the start.
        serverRule.server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.actionSystemInfo);
        // Drops the intent started by the system info tap, so the next getNextStartedActivity
        // returns the one from the warning item.
        shadowOf(main).getNextStartedActivity();
        waitUntil("the warning icon", () -> menuItem(main, R.id.actionWarning).isVisible());
        click(main, R.id.actionWarning);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        waitUntil("the check fails", () -> info.getString(R.string.network_unavailable).contentEquals(info.binding.network.getText()));
        click(info, R.id.action_refresh);
        // After a refresh the network text must still be in the warning color.
        assertEquals(info.getWarningColor(), info.binding.network.getCurrentTextColor());
        assertEquals(info.getString(R.string.srvtime_unavailable), info.binding.serverTime.getText().toString());
        assertEquals(View.GONE, info.binding.timeOffset.getVisibility());
        assertEquals(View.VISIBLE, info.binding.assistanceCell.getVisibility());

        // the debug report: an e-mail that carries the logged error, through the system's chooser
        info.binding.sendReport.performClick();
        // The report goes through ACTION_CHOOSER with the mail intent as its EXTRA_INTENT. The
        // mail body must hold the error logged by the failed network check.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(info.getString(R.string.debug_report_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Error while calling netcheck"));
    }

    @Test
    public void asksForTheNotificationPermissionWhilePushIsNotAllowed() {
        // the user turned the notifications down when asked
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Refused permission together with a rationale that may be shown sets the state the app
        // should react to by showing its warning and the askAllow button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the warning icon", () -> menuItem(main, R.id.actionWarning).isVisible());
        click(main, R.id.actionWarning);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(info.getString(R.string.push_notallowed), info.binding.pushStatus.getText().toString());
        assertEquals(info.getWarningColor(), info.binding.pushStatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, info.binding.assistanceCell.getVisibility());
        info.binding.askAllow.performClick();
        // askAllow must request POST_NOTIFICATIONS and nothing else.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, shadowOf(info).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theSwitchStoresWhetherTheSecurityWarningIsHidden() {
        // a device without screen lock, whose user hid the security warning
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // The hidden flag is stored before MainActivity starts, yet the warning item must still
        // appear because the device cannot authenticate.
        ViewUtils.appPreferences.setSecurityWarningHidden(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the warning icon", () -> menuItem(main, R.id.actionWarning).isVisible());
        click(main, R.id.actionWarning);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, info.binding.warningCell.getVisibility());
        // The switch reflects the stored hidden flag.
        assertTrue(info.binding.alertSwitch.isChecked());
        // Turning the switch off clears the flag, and the key stays in the preferences with false
        // instead of being removed.
        info.binding.alertSwitch.performClick();
        assertFalse(ViewUtils.appPreferences.isSecurityWarningHidden());
        assertTrue(ViewUtils.appPreferences.prefs.contains("SECURITY_WARNING_MESSAGE_HIDDEN"));
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // The toolbar's menu is found through the action bar view id, since menus built elsewhere
        // would not reflect the activity's item state.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(id);
    }

    /** A tap on a menu item, which must be shown and enabled. */
    private static void click(Activity activity, int id) {
        // The assertion stops a test from tapping an item the user could not tap.
        // performIdentifierAction runs the same handler as a tap.
        assertTrue(menuItem(activity, id).isVisible() && menuItem(activity, id).isEnabled());
        ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
    }
}
