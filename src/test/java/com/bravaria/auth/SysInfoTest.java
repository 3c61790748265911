package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import app.ui.ViewUtils;
import com.bravaria.auth.activities.SysInfoActivity;
import com.bravaria.auth.application.BravariaApplication;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** The system info screen and the main screen's warning icon (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class SysInfoTest {
    @Rule public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    private BravariaApplication app;

    @Before
    public void setUp() throws Exception {
        app = (BravariaApplication) RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(app.getLockCoroutineName(), (scope, continuation) -> null); // the app's start-up work
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void showsTheAddressAndClockOffsetFromTheServerWithoutWarning() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.actionSystemInfo);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the server's answer", () -> "127.0.0.1".contentEquals(info.binding.network.getText()));
        click(info, R.id.action_refresh);

        assertNotEquals(info.getWarningColor(), info.binding.network.getCurrentTextColor());
        assertEquals(View.VISIBLE, info.binding.timeOffset.getVisibility());
        assertTrue(info.binding.timeOffset.getText().toString().matches("-?[01] s"));
        assertNotEquals(info.getWarningColor(), info.binding.timeOffset.getCurrentTextColor());
        assertEquals(View.GONE, info.binding.assistanceCell.getVisibility());
        assertFalse(menuItem(main, R.id.actionWarning).isVisible());
        click(info, R.id.action_close);
        assertTrue(info.isFinishing());
    }

    @Test
    public void warnsWhenTheServerCannotBeReached() {
        serverRule.server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.actionSystemInfo);
        shadowOf(main).getNextStartedActivity();
        waitUntil("the warning icon", () -> menuItem(main, R.id.actionWarning).isVisible());
        click(main, R.id.actionWarning);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(info.getString(R.string.network_unavailable), info.binding.network.getText().toString());
        assertEquals(info.getWarningColor(), info.binding.network.getCurrentTextColor());
        assertEquals(info.getString(R.string.srvtime_unavailable), info.binding.serverTime.getText().toString());
        assertEquals(View.GONE, info.binding.timeOffset.getVisibility());
        assertEquals(View.VISIBLE, info.binding.assistanceCell.getVisibility());
    }

    @Test
    public void theSwitchStoresWhetherTheSecurityWarningIsHidden() {
        // a device without screen lock, whose user hid the security warning
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        ViewUtils.appPreferences.setSecurityWarningHidden(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the warning icon", () -> menuItem(main, R.id.actionWarning).isVisible());
        click(main, R.id.actionWarning);
        SysInfoActivity info = Robolectric.buildActivity(SysInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, info.binding.warningCell.getVisibility());
        assertTrue(info.binding.alertSwitch.isChecked());
        info.binding.alertSwitch.performClick();
        assertFalse(ViewUtils.appPreferences.isSecurityWarningHidden());
        assertTrue(ViewUtils.appPreferences.prefs.contains("SECURITY_WARNING_MESSAGE_HIDDEN"));
    }

    private static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(id);
    }

    /** A tap on a menu item, which must be shown and enabled. */
    private static void click(Activity activity, int id) {
        assertTrue(menuItem(activity, id).isVisible() && menuItem(activity, id).isEnabled());
        ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
    }
}
