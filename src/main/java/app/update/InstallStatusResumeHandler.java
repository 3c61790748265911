/*
 * Callback for an AppUpdateInfo fetched when the activity resumes, bringing the update UI back in
 * line with Play's current state. For a flexible update (installType 0), it clears the dialog flag
 * and refreshes the progress text while the update is pending or downloading. Once the download is
 * finished, it closes the flow. For an immediate update (installType 1) that Play reports as
 * already in progress, it relaunches the update flow.
 */
package app.update;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class InstallStatusResumeHandler extends Lambda<Unit> implements Function1<AppUpdateInfo, Unit> {
    public final Activity activity;

    public InstallStatusResumeHandler(Activity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AppUpdateInfo appUpdateInfo) {
        int installStatus = appUpdateInfo.installStatus();
        int updateAvailability = appUpdateInfo.updateAvailability();
        Log.i("TLM", "PlayStoreUpdateManager : onResume installStatus = status " + installStatus + ", updateAvailability = " + updateAvailability);
        int installType = PlayStoreUpdateManager.installType;
        if (installType == 0) {
            int status = appUpdateInfo.installStatus();
            // Status 0 is unknown, 1 pending, 2 downloading and 11 downloaded; other statuses,
            // such as installing or failed, are only logged.
            if (status != 0) {
                if (status != 1 && status != 2) {
                    if (status == 11) {
                        Log.i("TLM", "PlayStoreUpdateManager onResume : installStatus DOWNLOADED = " + status);
                        // Hands off to dismissSnackBar, which runs updateCallback or else
                        // completes the install directly.
                        PlayStoreUpdateManager.dismissSnackBar();
                    }
                } else {
                    Log.i("TLM", "PlayStoreUpdateManager onResume : installStatus PENDING or DOWNLOADING = " + status);
                    PlayStoreUpdateManager.updateDialogShowing = false;
                    PlayStoreUpdateManager.updateSnackBarText(appUpdateInfo.bytesDownloaded(), appUpdateInfo.totalBytesToDownload());
                }
            } else {
                PlayStoreUpdateManager.updateDialogShowing = false;
            }
        } else if (installType == 1 && updateAvailability == 3) {
            // Resumes an immediate update that is still in progress
            PlayStoreUpdateManager.startUpdate(this.activity);
        }
        return Unit.INSTANCE;
    }
}
