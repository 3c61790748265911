/*
 * Checks MainActivity's in-app update flow through the static
 * PlayStoreUpdateManager.appUpdateManager field. A test either leaves the field null, so the app
 * creates the Play Core client itself, or sets a FakeAppUpdateManager there before the activity
 * starts. The fake then walks the update through acceptance, download progress and completion, and
 * the test reads the snackbar texts from the view tree together with the UPDATE_AVAILABLE
 * preference. The field is cleared after each test so no manager carries over into the next one.
 */
package com.bravaria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ui.ViewUtils;
import app.update.PlayStoreUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Play Store in-app update. */
@RunWith(RobolectricTestRunner.class)
public class PlayUpdateTest {

    @Before
    public void allowNotifications() {
        // Granted before each test so the app finds POST_NOTIFICATIONS already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void forgetTheStore() {
        PlayStoreUpdateManager.appUpdateManager = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the snackbars shown on the screen. */
    private static List<String> snackbars(View view, List<String> texts) {
        // Walks the view tree depth-first and keeps only shown views with the snackbar text id, so
        // a hidden snackbar does not count; the cast expects that id on a TextView.
        if (view.getId() == R.id.snackbar_text && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) snackbars(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static List<String> snackbars(MainActivity activity) {
        // Idles first so a snackbar posted in reply to an update event is in the tree before it is
        // walked.
        idle();
        return snackbars(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void withoutTheStoreNothingIsShown() throws Exception {
        // the store's own client, as the app creates it
        PlayStoreUpdateManager.appUpdateManager = null;
        TestSupport.startApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The client only appears once the activity has run its update check, so waiting for the
        // field makes sure the check ran before the empty result is judged.
        TestSupport.waitUntil("the update check", () -> PlayStoreUpdateManager.appUpdateManager != null);
        // Also goes through onPause and onResume, after which still no snackbar may appear.
        main.pause().resume();
        assertEquals(new ArrayList<String>(), snackbars(main.get()));
        assertFalse(ViewUtils.appPreferences.prefs.getBoolean("UPDATE_AVAILABLE", false));
        main.pause().stop().destroy();
    }

    @Test
    public void availableUpdateIsDownloadedAndInstalled() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // An available version code 2 of type FLEXIBLE, after which the activity must bring up the
        // fake's confirmation dialog and set UPDATE_AVAILABLE.
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        PlayStoreUpdateManager.appUpdateManager = store;
        MainActivity activity = AppStartTestKt.startMainActivity();
        TestSupport.waitUntil("the store's update dialog", store::isConfirmationDialogVisible);
        assertTrue(ViewUtils.appPreferences.prefs.getBoolean("UPDATE_AVAILABLE", false));

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.setTotalBytesToDownload(2048);
        store.setBytesDownloaded(512);
        // 512 of 2048 bytes gives 25.0 %, printed with one decimal after the update_app_download
        // text.
        assertEquals(List.of(activity.getString(R.string.update_app_download) + " 25.0 %"), snackbars(activity));

        store.downloadCompletes();
        assertEquals(List.of(activity.getString(R.string.update_app_downloaded)), snackbars(activity));
        // The snackbar's action must lead to the install screen and clear the UPDATE_AVAILABLE
        // flag.
        activity.findViewById(R.id.snackbar_action).performClick();
        assertTrue(store.isInstallSplashScreenVisible());
        assertFalse(ViewUtils.appPreferences.prefs.getBoolean("UPDATE_AVAILABLE", false));
    }
}
