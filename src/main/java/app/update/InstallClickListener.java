/*
 * Click handler for the install action: tells the shared update manager to finish installing the
 * downloaded update, then records in shared preferences that no update is pending. If no manager
 * was ever created, a click does nothing.
 */
package app.update;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

import kotlin.jvm.internal.Intrinsics;

import app.ui.AppPreferences;

import app.ui.ViewUtils;

public final class InstallClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AppUpdateManager manager = PlayStoreUpdateManager.appUpdateManager;
        if (manager != null) {
            manager.completeUpdate();
            AppPreferences appPreferences = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(appPreferences);
            appPreferences.sharedPreferences.edit().putBoolean("UPDATE_AVAILABLE", false).apply();
        }
    }
}
