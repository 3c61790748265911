/*
 * Success callback for getAppUpdateInfo. It stores the info for the update flow and records in
 * shared preferences whether Play reports an update as available (availability 2). Only in that
 * case does it pick installType from the update's priority and staleness, then call the available
 * callback.
 */
package app.update;

import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import app.ui.AppPreferences;

import app.ui.ViewUtils;

public final class UpdateInfoListener extends Lambda<Unit> implements Function1<AppUpdateInfo, Unit> {
    public final Function0<Unit> callback;

    public UpdateInfoListener(Function0<Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(AppUpdateInfo appUpdateInfo) {
        Intrinsics.checkNotNullExpressionValue(appUpdateInfo, "appUpdateInfo");
        // Stored before any checks, so the info is kept even when no update is available.
        PlayStoreUpdateManager.updateInfo = appUpdateInfo;
        int updateAvailability = appUpdateInfo.updateAvailability();
        int updatePriority = appUpdateInfo.updatePriority();
        Log.i("TLM", "PlayStoreUpdateManager : updateAvailability = " + updateAvailability + ", updatePriority = " + updatePriority + "\n");
        AppPreferences appPreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(appPreferences);
        boolean updateAvailable = true;
        if (updateAvailability != 2) {
            updateAvailable = false;
        }
        // Written on every check, so a stale true is cleared once Play no longer reports an
        // update.
        appPreferences.sharedPreferences.edit().putBoolean("UPDATE_AVAILABLE", updateAvailable).apply();
        if (updateAvailability == 2) {
            // Picks an immediate (1) or flexible (0) update from the priority and the days since the update appeared
            if (updatePriority == 5) {
                if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                    PlayStoreUpdateManager.installType = 1;
                }
            } else {
                // Days since the update appeared in Play, or null if unknown; a null value skips
                // every staleness test, which leaves installType unchanged.
                Integer stalenessDays = appUpdateInfo.clientVersionStalenessDays();
                if (updatePriority == 4) {
                    // Priority 4: immediate from 5 days, otherwise flexible from 3. Example: at 4
                    // days the first test fails and the second passes, giving 0; at 2 days neither
                    // matches.
                    if (stalenessDays != null && stalenessDays.intValue() >= 5 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                        PlayStoreUpdateManager.installType = 1;
                    } else if (stalenessDays != null && stalenessDays.intValue() >= 3 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                        PlayStoreUpdateManager.installType = 0;
                    }
                } else if (updatePriority == 3) {
                    // Priority 3 uses 30 and 15 days, and priority 2 below uses 90 and 30; the
                    // immediate test is always tried first.
                    if (stalenessDays != null && stalenessDays.intValue() >= 30 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                        PlayStoreUpdateManager.installType = 1;
                    } else if (stalenessDays != null && stalenessDays.intValue() >= 15 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                        PlayStoreUpdateManager.installType = 0;
                    }
                } else if (updatePriority == 2) {
                    if (stalenessDays != null && stalenessDays.intValue() >= 90 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                        PlayStoreUpdateManager.installType = 1;
                    } else if (stalenessDays != null && stalenessDays.intValue() >= 30 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                        PlayStoreUpdateManager.installType = 0;
                    }
                } else if (updatePriority <= 1) {
                    PlayStoreUpdateManager.installType = 0;
                }
            }
            Function0<Unit> onUpdateAvailable = this.callback;
            // Runs after installType is settled, so a caller that starts the update from here uses
            // the chosen type.
            if (onUpdateAvailable != null) {
                onUpdateAvailable.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
