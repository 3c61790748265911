/*
 * Tests adding OTP accounts through the scan entry of MainActivity's add-account chooser. scan
 * opens the chooser, taps scan, checks that the zxing CaptureActivity was started for a result,
 * and feeds back a cancel or an OK intent carrying the text. It then idles the main looper so the
 * app handles the result. stored reads the accounts table directly in ord order, and the tests
 * compare it with a matching URI, a label issuer that differs from the issuer parameter, and bad
 * or cancelled scans.
 */
package com.bravaria.auth;

import static com.bravaria.auth.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding an account from a scanned QR code; the test plays the capture screen and hands back its text. */
@RunWith(RobolectricTestRunner.class)
public class ScanAccountTest {

    @Before
    public void freshDatabase() throws InterruptedException {
        // Runs before every test. The tests expect the accounts table to start empty, as the
        // isEmpty checks show.
        TestSupport.startApplication();
    }

    /** Opens the chooser, taps "scan" and returns the capture screen's result: the text, or a cancel for null. */
    static void scan(MainActivity activity, String text) {
        shadowOf(activity).clickMenuItem(R.id.action_add_account);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.add_with_scan).performClick();
        // Choosing scan must close the chooser before the capture screen starts.
        assertFalse(chooser.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // A null text plays a cancelled capture: RESULT_CANCELED with no data.
        if (text == null) {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        } else {
            // The OK result is shaped the way zxing returns it, with the scan action and the text
            // under Intents.Scan.RESULT.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                    new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text));
        }
        // Runs the posted result handling, so callers see its effect at once or can wait for the
        // async storing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** name | issuer of each stored account, in list order */
    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Each row is name | domain | secret, with the issuer kept in the domain column. Ordering
        // by ord gives the order in which the list shows the rows.
        try (Cursor c = LocalAccountsTest.db().rawQuery("SELECT name, domain, secret FROM accounts ORDER BY ord", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " | " + c.getString(1) + " | " + c.getString(2));
        }
        return rows;
    }

    @Test
    public void scannedTotpUriAddsTheAccount() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        // The label's issuer prefix and the issuer parameter agree once URL-decoded. The account
        // is therefore stored without a question, named after the part of the label after the
        // colon.
        scan(activity, "otpauth://totp/ACME%20Co:alice@example.com?secret=JBFHX9CSUMMI2IFV&issuer=ACME%20Co");
        LocalAccountsTest.waitForRows(activity, 1);
        assertEquals(List.of("alice@example.com | ACME Co | JBFHX9CSUMMI2IFV"), stored());
        assertEquals("alice@example.com", LocalAccountsTest.rowName(activity, 0));
    }

    @Test
    public void differingIssuersAreLeftToTheUser() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        // The label's prefix "Label" differs from the issuer parameter "Param", so the app must
        // ask before storing anything.
        String uri = "otpauth://totp/Label:bob?secret=GEZDGNBVGY3TQOJQ&issuer=Param";
        scan(activity, uri);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(stored().isEmpty());
        // The positive answer stores the combined issuer "Param / Label". The negative answer on
        // the second scan keeps the parameter alone, as the final list shows in adding order.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalAccountsTest.waitForRows(activity, 1);

        scan(activity, uri);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LocalAccountsTest.waitForRows(activity, 2);
        assertEquals(List.of("bob | Param / Label | GEZDGNBVGY3TQOJQ", "bob | Param | GEZDGNBVGY3TQOJQ"), stored());
    }

    @Test
    public void aBadOrCancelledScanChangesNothing_aBadOneTellsTheUser() {
        MainActivity activity = AppStartTestKt.startMainActivity();
        ShadowToast.reset();
        scan(activity, null);
        assertEquals("a cancelled scan tells nothing", 0, ShadowToast.shownToastCount());
        // Each bad scan has its own toast. A URL that is not otpauth gives invalid_qr_code, and an
        // otpauth URI whose secret the app refuses gives invalid_secret.
        String[] bad = {"https://example.com/?secret=JBFHX9CSUMMI2IFV", "otpauth://totp/ACME:eve?secret=0189"};
        String[] told = {activity.getString(R.string.invalid_qr_code), activity.getString(R.string.invalid_secret)};
        for (int i = 0; i < bad.length; i++) {
            // Toasts are reset so the wait matches only the toast from this scan.
            ShadowToast.reset();
            scan(activity, bad[i]);
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            waitUntil("a toast for " + bad[i], () -> told[index].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(stored().isEmpty());
        // No issuer question may be left open after the bad scans.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
