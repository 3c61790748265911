package com.bravaria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.ViewUtils;
import com.bravaria.auth.application.BravariaApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndInvitesToAddTheFirstAccount() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BravariaApplication);
        assertNotNull("BravariaApplication.onCreate sets the preferences", ViewUtils.appPreferences);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());

        RecyclerView list = activity.findViewById(R.id.account_list);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the account list is set up", list.getAdapter());
        View empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(showsText(empty, activity.getString(R.string.empty_list_hint)));
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
