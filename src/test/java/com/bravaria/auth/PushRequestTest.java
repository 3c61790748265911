/*
 * Exercises the push path from the server's request to the user's answer. A ServerRule provides an
 * AuthServer that registers an account and creates requests; each request becomes the data map of
 * an FCM RemoteMessage fed to a newly set-up FCMService. Assertions read what Robolectric recorded
 * for NotificationManager, AlarmManager and started activities, and buttons are pressed by sending
 * their saved PendingIntents and then checking the decision the server received. The account is
 * registered on the first request of a test and reused after that, and notifications are looked up
 * by a tag built from the account id, local id 1 and notId.
 */
package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import app.api.AlertSwitchHelper;
import app.ui.AccountDao;
import app.ui.AppUtils;
import app.ui.ViewUtils;
import com.bravaria.auth.activities.AuthorizationRequestActivity;
import com.bravaria.auth.activities.BackgroundActivity;
import com.bravaria.auth.api.RegisterRequest;
import com.bravaria.auth.api.RegisterResponse;
import com.bravaria.auth.application.BravariaApplication;
import com.google.firebase.messaging.RemoteMessage;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import server.AuthServer;

/** Push messages as FCM hands them to FCMService, and what the app does with them: notification, buttons, expiry. */
@RunWith(RobolectricTestRunner.class)
public class PushRequestTest {
    /**
     * Two buttons, Accept then Deny; the tests rely on index 0 being Accept and index 1 Deny.
     */
    static final String ACTIONS = "[{\"callback\":\"auth.accept\",\"title\":\"Accept\"},{\"callback\":\"auth.deny\",\"title\":\"Deny\"}]";
    /**
     * Two form fields with defaults 22 and true, which a Deny sent from the notification returns
     * as the form data without the form ever being opened.
     */
    static final String FORM = "[{\"id\":\"port\",\"label\":\"Port\",\"kind\":\"NUMERIC\",\"default_value\":\"22\"},"
            + "{\"id\":\"sudo\",\"label\":\"Sudo\",\"kind\":\"BOOLEAN\",\"default_value\":\"true\"}]";

    @Rule public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();
    final BravariaApplication app = (BravariaApplication) RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Set by the first call to request and shared by every later request in the same test.
     */
    Account account;

    @Before
    public void startApplication() throws Exception {
        // BravariaApplication.onCreate does its start-up work on the app-lock thread
        TestSupport.startApplication();
    }

    /** A server account: registered with a code through the stand-in and stored as the app stores it. */
    static Account registerAccount(AuthServer server) throws Exception {
        // The server issues a code for the mail, and the token API's register call redeems it
        // synchronously; the response's id, mail and secret become the remote id, both names and
        // the secret of local account 1 with issuer auth.example.
        String code = server.createCode("alice@example.org");
        RegisterResponse response = AlertSwitchHelper.tokenApi("auth.example").register(new RegisterRequest(code, "1",
                AppUtils.getDeviceInfo(RuntimeEnvironment.getApplication().getContentResolver(), "token"))).execute().body();
        Account account = new Account(1, response.id, response.mail, response.mail, response.secret, "auth.example", 0, "");
        AccountDao.insert(AppUtils.database(RuntimeEnvironment.getApplication()).getWritableDatabase(), account);
        return account;
    }

    /** The data of the push message for a request the server made. */
    static Map<String, String> message(String type, AuthServer.Request request, String form) {
        Map<String, String> data = new HashMap<>();
        // FCM data payloads carry only strings, so expires is converted to text; localID 1 matches
        // the account stored by registerAccount.
        data.put("type", type);
        data.put("accountID", request.accountId);
        data.put("localID", "1");
        data.put("notId", request.notId);
        data.put("tag", request.tag);
        data.put("otp", request.otp);
        data.put("expires", String.valueOf(request.expires));
        data.put("title", "Sign in");
        data.put("body", "VPN access");
        data.put("host", "vpn.example");
        data.put("userAgent", "Firefox");
        data.put("loc", "Berlin");
        data.put("actions", ACTIONS);
        // Without a form the key is left out rather than sent empty.
        if (form != null) data.put("form", form);
        return data;
    }

    static void receive(Map<String, String> data) {
        // A new service instance handles each message, and idling afterwards runs whatever it
        // posted to the main thread.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    AuthServer.Request request(long expires) throws Exception {
        if (account == null) account = registerAccount(serverRule.server);
        return serverRule.server.createRequest(account.remoteId, Map.of("expires", expires));
    }

    static String tag(AuthServer.Request request) {
        // Must match the tag the app posts under, the remote account id, local id 1 and notId
        // joined by underscores.
        return request.accountId + "_1_" + request.notId;
    }

    Notification notification(AuthServer.Request request) {
        // notId is also the numeric notification id, so a notId that is not a number fails in
        // parseInt.
        return shadowOf(notifications).getNotification(tag(request), Integer.parseInt(request.notId));
    }

    static long now() {
        // In seconds like the expires field; the alarm check multiplies by 1000 to compare with
        // the alarm's milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void authInBackgroundPostsNotificationWithButtons() throws Exception {
        AuthServer.Request request = request(0);
        receive(message("auth", request, null));

        Notification notification = notification(request);
        assertNotNull("posted under the request's tag and id", notification);
        assertEquals("auth-request", notification.getChannelId());
        assertEquals("VPN access", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent opens the request screen instead of answering.
        Intent content = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AuthorizationRequestActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(2, notification.actions.length);
        // without a lock or a form both buttons answer through the broadcast receiver
        for (Notification.Action action : notification.actions) {
            assertTrue(shadowOf(action.actionIntent).isBroadcast());
            assertEquals(BackgroundActionButtonHandler.class.getName(),
                    shadowOf(action.actionIntent).getSavedIntent().getComponent().getClassName());
        }
        // The delete intent is the very PendingIntent of the Deny button, so swiping the
        // notification away sends a deny.
        assertEquals("dismissing denies", notification.actions[1].actionIntent, notification.deleteIntent);
        assertNull("no activity opens in the background", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationButtonAnswersWithFormDefaults() throws Exception {
        AuthServer.Request request = request(0);
        receive(message("auth", request, FORM));
        Notification notification = notification(request);
        // with a form, Accept opens the form ("Open") and Deny answers from the notification
        assertEquals(app.getString(R.string.action_open), notification.actions[0].title.toString());
        // Accept turns into an activity intent because the form has to be filled in first.
        assertTrue(shadowOf(notification.actions[0].actionIntent).isActivity());

        // Deny is answered from the background, and the wait polls until the server has recorded a
        // decision.
        notification.actions[1].actionIntent.send();
        waitUntil("the decision", () -> serverRule.server.decision(request.notId) != null);
        AuthServer.Decision decision = serverRule.server.decision(request.notId);
        assertFalse(decision.allow);
        // The answer carries each field's default value in form order.
        assertEquals("[{id=port, value=22}, {id=sudo, value=true}]", String.valueOf(decision.data));
        // The notification first shows the access_request_denied text and is removed only later,
        // so these two waits must run in this order.
        waitUntil("the result in the notification", () -> notification(request) != null && app.getString(R.string.access_request_denied)
                .equals(notification(request).extras.getString(Notification.EXTRA_TEXT)));
        waitUntil("the notification removed", () -> notification(request) == null);
    }

    @Test
    public void acceptWithLockSetAnswersThroughBackgroundActivity() throws Exception {
        // commit writes synchronously, so the flag is already set when the notification is built.
        ViewUtils.appPreferences.prefs.edit().putBoolean("LOCKSCREEN_SET", true).commit();
        AuthServer.Request request = request(0);
        receive(message("auth", request, null));
        PendingIntent accept = notification(request).actions[0].actionIntent;
        // With the lock flag set, Accept goes through an activity instead of the broadcast
        // receiver.
        assertTrue(shadowOf(accept).isActivity());

        // Starting BackgroundActivity with the saved intent is what tapping Accept would launch;
        // the allow decision, the finish and the removed notification follow from it.
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, shadowOf(accept).getSavedIntent()).setup().get();
        waitUntil("the decision", () -> serverRule.server.decision(request.notId) != null);
        assertTrue(serverRule.server.decision(request.notId).allow);
        waitUntil("the activity closes", activity::isFinishing);
        assertFalse(ViewUtils.appPreferences.getBackgroundNotification());
        assertNull(notification(request));
    }

    @Test
    public void acceptWithFormReopensRequestScreen() throws Exception {
        AuthServer.Request request = request(0);
        receive(message("auth", request, FORM));
        Intent intent = shadowOf(notification(request).actions[0].actionIntent).getSavedIntent();

        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        waitUntil("the activity closes", activity::isFinishing);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizationRequestActivity.class.getName(), started.getComponent().getClassName());
        // The extra marks the screen as opened from the notification, and no decision may reach
        // the server until the form is submitted there.
        assertTrue(started.getBooleanExtra("com.bravaria.auth.notification_foreground", false));
        assertNull("not answered yet", serverRule.server.decision(request.notId));
    }

    @Test
    public void expiryRemovesNotificationAndExpiredRequestIsDropped() throws Exception {
        // An expiry 120 s ahead makes the app schedule an alarm at exactly that second, in
        // milliseconds.
        AuthServer.Request request = request(now() + 120);
        receive(message("auth", request, null));
        assertNotNull(notification(request));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(request.expires * 1000, alarm.triggerAtTime);
        // Sending the alarm's PendingIntent and idling runs the expiry receiver as if the time had
        // come.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the expiry receiver removed it", notification(request));

        // A request already 5 s past its expiry must not be posted at all.
        AuthServer.Request expired = request(now() - 5);
        receive(message("auth", expired, null));
        assertNull(notification(expired));
    }

    @Test
    public void cancelRemovesNotificationAndClosesRequestScreen() throws Exception {
        AuthServer.Request request = request(0);
        receive(message("auth", request, null));
        // The content intent is kept before the cancel removes the notification, so the request
        // screen can still be opened from it.
        Intent content = shadowOf(notification(request).contentIntent).getSavedIntent();
        receive(message("cancel", request, null));
        assertNull(notification(request));

        AuthorizationRequestActivity screen = Robolectric.buildActivity(AuthorizationRequestActivity.class, content).setup().get();
        // A second cancel for the same request must finish the request screen now showing it.
        receive(message("cancel", request, null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteAccountInForegroundRemovesItThroughMainActivity() throws Exception {
        // MainActivity is started first, so the delete is handled through it and announced at once
        // with a toast.
        AppStartTestKt.startMainActivity();
        AuthServer.Request request = request(0);
        receive(message("delete_account", request, null));
        waitUntil("the toast", () -> app.getString(R.string.deleted_remote_account, "alice@example.org")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountDao.getAll(AppUtils.database(app).getReadableDatabase()).isEmpty());
    }

    @Test
    public void deleteAccountInBackgroundQueuesMessageForNextStart() throws Exception {
        AuthServer.Request request = request(0);
        receive(message("delete_account", request, null));
        // In the background the account row is still deleted right away; only the message waits
        // for the next start.
        assertTrue(AccountDao.getAll(AppUtils.database(app).getReadableDatabase()).isEmpty());

        AppStartTestKt.startMainActivity();
        waitUntil("the queued toast", () -> app.getString(R.string.deleted_remote_account, "alice@example.org")
                .equals(ShadowToast.getTextOfLatestToast()));
        // Once shown, the queued message is removed from UNDISPLAYED_MESSAGE, leaving an empty
        // set.
        assertTrue(ViewUtils.appPreferences.prefs.getStringSet("UNDISPLAYED_MESSAGE", null).isEmpty());
    }
}
