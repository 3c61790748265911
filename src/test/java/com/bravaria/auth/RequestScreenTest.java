/*
 * Drives the authorization request screen under Robolectric against the AuthServer held by
 * ServerRule. Each test registers an account, creates a request on that server, then delivers it
 * as a push message or as an explicit intent and builds the screen from the resulting intent. The
 * helpers run in a fixed order: request stores the new request in the shared field,
 * openFromNotification or shown builds the screen and waits for it, and answered polls the server
 * until a decision for that request's notId exists and the screen is finishing. The tests then
 * check the shown fields, the form answers sent, the toasts, the unlock prompt, unreadable
 * payloads and expiry timing.
 */
package com.bravaria.auth;

import static com.bravaria.auth.PushRequestTest.message;
import static com.bravaria.auth.PushRequestTest.receive;
import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.api.NotificationPayloadParser;
import app.ui.ViewUtils;
import com.bravaria.auth.activities.AuthorizationRequestActivity;
import com.bravaria.auth.application.BravariaApplication;
import com.bravaria.auth.databinding.ActivityNotificationBinding;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.stream.LongStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import server.AuthServer;

/** The request screen: what it shows, the form, Authorize / Deny / OK answered to the server, unlock and expiry. */
@RunWith(RobolectricTestRunner.class)
public class RequestScreenTest {
    /**
     * A TITLE row with no id comes first, then three fields with the ids port, env and sudo.
     * authorizeSendsFormAnswers expects only the three id'd fields back, in this order. Changing
     * an id, the order or the list values changes the asserted string and the dialog item index it
     * clicks.
     */
    static final String FORM = "[{\"kind\":\"TITLE\",\"label\":\"Session\"},"
            + "{\"id\":\"port\",\"label\":\"Port\",\"kind\":\"NUMERIC\",\"default_value\":\"22\"},"
            + "{\"id\":\"env\",\"label\":\"Env\",\"kind\":\"LIST\",\"can_edit\":true,\"values\":[\"dev\",\"prod\"],\"default_value\":\"dev\"},"
            + "{\"id\":\"sudo\",\"label\":\"Sudo\",\"kind\":\"BOOLEAN\",\"default_value\":\"false\"}]";

    /**
     * JUnit applies this rule around each test. It supplies serverRule.server, which every helper
     * below talks to.
     */
    @Rule public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();
    /**
     * Used for the system NotificationManager and for Robolectric's queue of started activities.
     */
    final BravariaApplication app = (BravariaApplication) RuntimeEnvironment.getApplication();
    /**
     * Holds the last request made by request(). openFromNotification and answered read its notId,
     * so request must run first.
     */
    AuthServer.Request request;

    @Before
    public void startApplication() throws Exception {
        TestSupport.startApplication();
    }

    /**
     * Registers a new account on the server and creates a request for it. The expires value is in
     * epoch seconds, as the tests compute it from currentTimeMillis() / 1000. Tests that pass 0
     * never wait for an expiry.
     */
    AuthServer.Request request(long expires) throws Exception {
        Account account = PushRequestTest.registerAccount(serverRule.server);
        return request = serverRule.server.createRequest(account.remoteId, Map.of("expires", expires));
    }

    /** The screen opened by tapping the request's notification (the app in the background). */
    AuthorizationRequestActivity openFromNotification(String type, long expires) throws Exception {
        request(expires);
        // Delivers the push without a form. The app posts a notification whose tag and id come
        // from the request, and the next line looks it up by those values.
        receive(message(type, request, null));
        // parseInt requires notId to be numeric text, since Android notification ids are ints.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(PushRequestTest.tag(request), Integer.parseInt(request.notId));
        // The notification's content intent is what a tap would start, so the screen is built
        // exactly as the user would open it.
        return shown(shadowOf(notification.contentIntent).getSavedIntent());
    }

    static AuthorizationRequestActivity shown(Intent intent) {
        // setup() runs the activity through create, start and resume. Text in the email field is
        // the sign that the payload was read and displayed, so callers must pass an intent the
        // screen can show.
        AuthorizationRequestActivity screen = Robolectric.buildActivity(AuthorizationRequestActivity.class, intent).setup().get();
        waitUntil("the request shown", () -> screen.binding.authlayout.emailValue.length() > 0);
        return screen;
    }

    /** The decision the server recorded, once the screen has sent it and closed (its toast shown). */
    AuthServer.Decision answered(AuthorizationRequestActivity screen) {
        // Both conditions are needed because the decision can reach the server before the screen
        // calls finish. Waiting on the server alone would let tests read the toast too early.
        waitUntil("the answer sent and the screen closed", () -> serverRule.server.decision(request.notId) != null && screen.isFinishing());
        // Runs the main-thread work still posted, so the closing toast is recorded before tests
        // read ShadowToast.
        shadowOf(Looper.getMainLooper()).idle();
        return serverRule.server.decision(request.notId);
    }

    @Test
    public void authorizeSendsFormAnswers() throws Exception {
        // With MainActivity already started, the app is in the foreground. The push then opens the
        // screen directly, which is why the screen's intent is read from getNextStartedActivity
        // instead of from a notification.
        AppStartTestKt.startMainActivity();
        request(0);
        receive(message("auth", request, FORM));
        AuthorizationRequestActivity screen = shown(shadowOf(app).getNextStartedActivity());
        ActivityNotificationBinding binding = screen.binding;

        // An "auth" message gets the validationDemand title, shows the payload's display values
        // and hides the OK button.
        assertEquals(screen.getString(R.string.validationDemand), screen.getSupportActionBar().getTitle());
        assertEquals("alice@example.org", binding.authlayout.emailValue.getText().toString());
        assertEquals("vpn.example", binding.authlayout.serverValue.getText().toString());
        assertEquals("Firefox", binding.authlayout.userAgentValue.getText().toString());
        assertEquals("Berlin", binding.authlayout.localisationValue.getText().toString());
        assertEquals("VPN access", binding.authlayout.messageValue.getText().toString());
        assertEquals(View.GONE, binding.okButton.getVisibility());
        // the form: a title row, then a number, a list with "other" and a switch
        LinearLayout form = binding.notificationForm;
        assertEquals(View.VISIBLE, form.getVisibility());
        // Child 0 of the form is the title row, so the fields start at index 1. Each field row
        // wraps an inner LinearLayout whose child 1 is the input.
        EditText port = (EditText) ((LinearLayout) ((LinearLayout) form.getChildAt(1)).getChildAt(0)).getChildAt(1);
        EditText env = (EditText) ((LinearLayout) ((LinearLayout) form.getChildAt(2)).getChildAt(0)).getChildAt(1);
        Switch sudo = (Switch) ((LinearLayout) ((LinearLayout) form.getChildAt(3)).getChildAt(0)).getChildAt(1);
        port.setText("2222");
        env.performClick();
        // The list holds two values, dev and prod, so item 2 is the entry after them, which the
        // trailing comment marks as "other".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // "other": the field becomes editable
        // Only a focusable field takes typed text, so this check guards the setText that follows.
        assertTrue(env.isFocusable());
        env.setText("staging");
        sudo.setChecked(true);

        binding.authorizeButton.performClick();
        AuthServer.Decision decision = answered(screen);
        assertTrue(decision.allow);
        // Each field is answered as an id and a text value, in form order. The typed port and env
        // replace their defaults, and the switch is sent as "true".
        assertEquals("[{id=port, value=2222}, {id=env, value=staging}, {id=sudo, value=true}]", String.valueOf(decision.data));
        assertEquals(screen.getString(R.string.access_request_validated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denyFromNotificationScreen() throws Exception {
        AuthorizationRequestActivity screen = openFromNotification("auth", 0);
        screen.binding.denyButton.performClick();
        assertFalse(answered(screen).allow);
        // The deny path ends with the access_request_denied toast.
        assertEquals(screen.getString(R.string.access_request_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notifHasOnlyOk() throws Exception {
        // For a "notif" message, the title comes from the payload and the Authorize/Deny row is
        // hidden. OK is recorded on the server as allow = true.
        AuthorizationRequestActivity screen = openFromNotification("notif", 0);
        assertEquals("Sign in", screen.getSupportActionBar().getTitle());
        assertEquals(View.GONE, screen.binding.notificationButtons.getVisibility());
        screen.binding.okButton.performClick();
        assertTrue(answered(screen).allow);
    }

    @Test
    public void backCountsAsDeny() throws Exception {
        AuthorizationRequestActivity screen = openFromNotification("auth", 0);
        // Back goes through the same answer path and is recorded as a denial.
        screen.onBackPressed();
        assertFalse(answered(screen).allow);
    }

    @Test
    public void authorizeAsksForUnlockWhenLocked() throws Exception {
        // commit() writes the flags before the screen is built, so the screen reads them when it
        // starts and asks for unlock before answering.
        ViewUtils.appPreferences.prefs.edit().putBoolean("LOCKSCREEN_SET", true).putBoolean("PIN_CHALLENGE_CANCELLED", true).commit();
        AuthorizationRequestActivity screen = openFromNotification("auth", 0);
        screen.binding.authorizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the prompt is up, the buttons stay hidden and nothing reaches the server, so a
        // second tap cannot send another answer.
        assertEquals("no second answer while the prompt is up", View.GONE, screen.binding.notificationButtons.getVisibility());
        assertNull(serverRule.server.decision(request.notId));

        // the user passes the prompt: the callback the app gave the BiometricPrompt
        @SuppressWarnings("unchecked")
        ViewModel model = new ViewModelProvider(screen).get((Class<ViewModel>) Class.forName("androidx.biometric.BiometricViewModel"));
        // The app's callback lives in the androidx.biometric view model scoped to this activity.
        // Neither that class nor its getter is public, so reflection reaches them, and renaming
        // either in the library breaks this test.
        Method callback = model.getClass().getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        // AuthenticationResult has no public constructor. The reflective call builds a success
        // result from a null CryptoObject and an authentication type, which is handed to the app's
        // callback as a passed prompt.
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(model)).onAuthenticationSucceeded(result.newInstance(null, 1));
        assertTrue(answered(screen).allow);
    }

    @Test
    public void unreadablePayloadOpensTheMainScreen() {
        // The payload extra is not valid JSON. The screen must finish during setup and start
        // MainActivity, which is why shown() is not used here: its email wait would never end.
        Intent intent = new Intent(app, AuthorizationRequestActivity.class)
                .putExtra("com.bravaria.auth.notification_tag", "tag")
                .putExtra("com.bravaria.auth.notification_payload", "{not json");
        AuthorizationRequestActivity screen = Robolectric.buildActivity(AuthorizationRequestActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredRequestScreenCloses() throws Exception {
        // Expires 11 seconds in the past. The screen must show request_expired, disable Authorize
        // and close itself.
        request(System.currentTimeMillis() / 1000 - 11);
        // as FetchNotifications opens a pending request
        Intent intent = new Intent(app, AuthorizationRequestActivity.class)
                .putExtra("com.bravaria.auth.notification_tag", PushRequestTest.tag(request))
                .putExtra("com.bravaria.auth.notification_payload",
                        NotificationPayloadParser.toJson(FCMService.Companion.parsePayload(message("auth", request, null))));
        // The payload is parsed from the push message with FCMService's parser and written back
        // with NotificationPayloadParser.toJson, the same JSON form the screen reads from the
        // extra.
        AuthorizationRequestActivity screen = shown(intent);
        waitUntil("the screen closes", screen::isFinishing);
        // shownTimerMessage keeps the last timer text the screen displayed.
        assertEquals(screen.getString(R.string.request_expired), screen.shownTimerMessage);
        assertFalse(screen.binding.authorizeButton.isEnabled());
    }

    @Test
    public void countdownInLastThirtySeconds() throws Exception {
        // Expires 20 seconds ahead, so a countdown snackbar must appear while the screen stays
        // open.
        AuthorizationRequestActivity screen = openFromNotification("auth", System.currentTimeMillis() / 1000 + 20);
        waitUntil("the countdown", () -> screen.snackbar != null);
        // The remaining seconds depend on timing, so exactly one text for 1 to 20 seconds must
        // match. If none does, the shown message is the failure text.
        assertEquals(screen.shownTimerMessage, 1, LongStream.rangeClosed(1, 20)
                .filter(seconds -> screen.getString(R.string.request_expires_in, seconds).equals(screen.shownTimerMessage)).count());
        assertFalse(screen.isFinishing());
    }
}
