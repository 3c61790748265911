/*
 * Tests server accounts made through the add-with-code dialog of MainActivity, with the AuthServer
 * held by ServerRule. typeRegistration walks the menu, the chooser and the code dialog, and
 * register waits for the first row that AccountDao returns. The tests compare that row with the
 * server's record, including the push token from the Firebase messaging preferences and the device
 * state hash from stateOf. They also check refused codes, a stopped server, token changes and a
 * request pending at start.
 */
package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.api.NotificationPayloadParser;
import app.ui.AccountDao;
import app.ui.AppUtils;
import app.ui.FcmKt;
import com.bravaria.auth.activities.AuthorizationRequestActivity;
import com.bravaria.auth.api.NotificationPayload;
import com.google.firebase.FirebaseApp;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.AuthServer;

/** Server accounts against the running server stand-in: registration by code, device state, pending requests. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccountsTest {
    @Rule public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws InterruptedException {
        TestSupport.startApplication();
    }

    /**
     * Reads every account row through AccountDao from the app's own database.
     */
    private List<Account> storedAccounts() {
        return AccountDao.getAll(AppUtils.database(app).getReadableDatabase());
    }

    /** The Firebase stand-in's push token store (it keeps the first application of the process). */
    private static SharedPreferences tokenStore() {
        // The token is read from the FirebaseApp's context. As the javadoc notes, that context
        // belongs to the first application of the process, so the preferences are read there and
        // not from app.
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0);
    }

    private String stateOf(String token) {
        // Hashes the device info for the token in the same way the app does. A stored state equal
        // to this value means the app saved the state for that token.
        return FcmKt.hashDeviceInfo(AppUtils.getDeviceInfo(app.getContentResolver(), token));
    }

    /** Menu "add account", "with a code", the server kind (the spinner's first item), types the text, OK. */
    private static void typeRegistration(MainActivity activity, String text) {
        shadowOf(activity).clickMenuItem(R.id.action_add_account);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_with_code).performClick();
        // The code dialog is opened by posted work, so the looper is idled before the latest
        // dialog is taken as the code dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.regcode_input)).setText(text);
        ((AlertDialog) codeDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Registers a server account for the mail through the add-account dialog and gives its stored row. */
    private Account register(MainActivity activity, String mail) {
        // The text typed is code@domain. The part after @ becomes the stored domain, which the
        // first test checks as login.example.
        typeRegistration(activity, serverRule.server.createCode(mail) + "@login.example");
        waitUntil("the account row", () -> !storedAccounts().isEmpty());
        // get(0) is the new account only while it is the only row, which holds because each test
        // registers once.
        return storedAccounts().get(0);
    }

    @Test
    public void typedCodeRegistersTheAccountOnTheServer() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        Account account = register(activity, "alice@example.org");

        AuthServer.Account remote = serverRule.server.account(account.remoteId);
        assertNotNull("the server knows the stored remote id", remote);
        assertEquals("alice@example.org", account.displayName);
        assertEquals(remote.secret, account.secret);
        assertEquals("login.example", account.domain);
        // The server's accountID is the app's local id as text. The same id comes back as localID
        // in pending payloads.
        assertEquals("the local id is the one sent", String.valueOf(account.accountId), remote.accountID);
        assertEquals(tokenStore().getString("token", null), remote.device.get("pushID"));
        // The stored state must be the hash for the token the app sent.
        assertEquals(stateOf(tokenStore().getString("token", null)), account.state);

        waitUntil("the added toast", () -> activity.getString(R.string.added_account, "alice@example.org")
                .equals(ShadowToast.getTextOfLatestToast()));
        // The backup and restore item must show as soon as the account exists, without restarting
        // the activity.
        assertTrue("backup and restore is offered at once", ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar))
                .getMenu().findItem(R.id.action_backup_restore).isVisible());
        RecyclerView list = activity.findViewById(R.id.account_list);
        waitUntil("the row in the list", () -> list.getChildCount() == 1);
        assertTrue(AppStartTestKt.visibleTexts(list.getChildAt(0)).contains("alice@example.org"));
        assertTrue("the push token came", activity.getPushModel().getPushStatus().getValue().pushOk);
    }

    @Test
    public void refusedCodeOrUnreachableServerStoresNothing() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        // A refused code and an unreachable server both end in the same add_account_error toast
        // naming the domain.
        String error = activity.getString(R.string.add_account_error, "login.example");

        typeRegistration(activity, "NOTACODE@login.example");
        waitUntil("the error toast", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedAccounts().isEmpty());

        // The code is valid and made before the server stops, so the second failure can only come
        // from the unreachable server.
        String code = serverRule.server.createCode("bob@example.org");
        serverRule.server.stop();
        // The second toast has the same text as the first, so it is reset for the wait to see a
        // new one.
        ShadowToast.reset();
        typeRegistration(activity, code + "@login.example");
        waitUntil("the error toast", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedAccounts().isEmpty());
    }

    @Test
    public void newPushTokenRefreshesTheDeviceState() {
        Account account = register(AppStartTestKt.startMainActivity(), "carol@example.org");
        AuthServer.Account remote = serverRule.server.account(account.remoteId);

        // a token that changed while the app was away is sent when MainActivity starts again
        tokenStore().edit().putString("token", "token-2").commit();
        // Starting MainActivity again must send the changed token and store the state for it.
        AppStartTestKt.startMainActivity();
        waitUntil("the refresh at start", () -> "token-2".equals(remote.device.get("pushID")));
        waitUntil("the new state stored", () -> stateOf("token-2").equals(storedAccounts().get(0).state));

        // a new token from the messaging service
        Robolectric.buildService(FCMService.class).create().get().onNewToken("token-3");
        waitUntil("the refresh on a new token", () -> "token-3".equals(remote.device.get("pushID")));
        waitUntil("the new state stored", () -> stateOf("token-3").equals(storedAccounts().get(0).state));
    }

    @Test
    public void pendingRequestOpensTheRequestScreenAtStart() {
        Account account = register(AppStartTestKt.startMainActivity(), "dave@example.org");
        AuthServer.Request request = serverRule.server.createRequest(account.remoteId,
                Map.of("title", "Sign in", "body", "VPN", "host", "vpn.example"));
        // Empties the queue of started activities, so the request screen found below comes from
        // the next start.
        while (shadowOf(app).getNextStartedActivity() != null) {}

        AppStartTestKt.startMainActivity();
        Intent[] opened = new Intent[1];
        // Polls the queue, keeping each intent in opened[0] because the lambda can only assign
        // into an array slot. Intents without a component are skipped.
        waitUntil("the request screen", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null
                && AuthorizationRequestActivity.class.getName().equals(opened[0].getComponent() == null ? null
                        : opened[0].getComponent().getClassName()));
        NotificationPayload payload = NotificationPayloadParser.parse(
                opened[0].getStringExtra("com.bravaria.auth.notification_payload"));
        // The payload must carry the request's otp, the account's local id and the host given to
        // createRequest.
        assertEquals(request.otp, payload.getOtp());
        assertEquals(String.valueOf(account.accountId), payload.getLocalID());
        assertEquals("vpn.example", payload.getHost());
        // The tag extra equals the payload's uniqueKey.
        assertEquals(payload.uniqueKey(), opened[0].getStringExtra("com.bravaria.auth.notification_tag"));
    }
}
