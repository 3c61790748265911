/*
 * Static state and entry points for in-app updates through the Play Core library. checkForUpdate
 * fetches update info, which UpdateInfoListener stores along with the chosen installType. It also
 * registers INSTANCE for install-state events. startUpdate launches StartUpdateTask, which
 * prepares a progress snackbar and opens the Play update flow. onStateUpdate and the resume
 * handler then feed progress into updateSnackBarText and call dismissSnackBar once the download
 * finishes.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PlayStoreUpdateManager implements InstallStateUpdatedListener {
    /**
     * Must be assigned before checkForUpdate, which throws the uninitialized-property exception
     * while this is null.
     */
    public static Application application;
    public static AppUpdateManager appUpdateManager;
    /**
     * Run by dismissSnackBar when a download finishes; when it is null, the update is installed
     * straight away instead.
     */
    public static Function0<Unit> updateCallback;
    /**
     * Guards startUpdate against launching the flow twice; install-state events and the resume
     * handler clear it again.
     */
    public static boolean updateDialogShowing;
    public static AppUpdateInfo updateInfo;
    public static Snackbar progressSnackBar = null;
    /**
     * Update type passed to startUpdateFlowForResult, 0 flexible or 1 immediate;
     * UpdateInfoListener sets it and leaves it unchanged when none of its rules match.
     */
    public static int installType = 0;
    /**
     * Base message for the progress snackbar. updateSnackBarText appends the percentage to it.
     */
    public static String snackBarText = "";
    public static final PlayStoreUpdateManager INSTANCE = new PlayStoreUpdateManager();
    /**
     * Request code of the Play update flow; MainActivity uses 1 to 3 for its own requests.
     */
    public static final int UPDATE_REQUEST_CODE = 4;

    public static void checkForUpdate(Function0<Unit> onUpdateAvailable, Function0<Unit> onUpdateDownloaded) {
        Context app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        Context applicationContext = app.getApplicationContext();
        // Creates the shared update manager only once; a manager set beforehand is kept
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext);
        }
        // Only the downloaded callback is stored; onUpdateAvailable goes to the info listener and
        // fires only when an update is available.
        updateCallback = onUpdateDownloaded;
        Log.i("TLM", "PlayStoreUpdateManager : Check PlayStore update");
        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(onUpdateAvailable);
            // The query is asynchronous: updateInfo and installType are set only once this success
            // listener runs, so starting the flow before then finds no info.
            manager.getAppUpdateInfo().addOnSuccessListener(updateInfoListener::invoke);
            manager.registerListener(INSTANCE);
        }
    }

    public static void updateSnackBarText(long bytesDownloaded, long totalBytes) {
        String percentText;
        Log.i("TLM", "PlayStoreUpdateManager : updateSnackBarText( " + bytesDownloaded + ", " + totalBytes + ")");
        Snackbar snackbar = progressSnackBar;
        if (snackbar != null) {
            boolean shownOrQueued = snackbar.isShownOrQueued();
            // show() is called only when the bar is neither visible nor queued, so repeated
            // progress events do not queue it again.
            if (!shownOrQueued) {
                snackbar.show();
            }
            // Guards against division by zero before Play reports a size. Example: 2,500,000 of
            // 10,000,000 bytes gives rint(25.0) = 25.0, so the message reads the base text plus "
            // 25.0 %" because the double is concatenated as is.
            if (totalBytes > 0) {
                percentText = " " + Math.rint((double) bytesDownloaded / totalBytes * 100.0d) + " %";
            } else {
                percentText = "";
            }
            String text = snackBarText + percentText;
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setText(text);
        }
    }

    public static void dismissSnackBar() {
        Snackbar snackbar = progressSnackBar;
        if (snackbar != null) {
            snackbar.dismiss();
            // Cleared so that later progress events cannot show a bar again for a finished
            // download.
            progressSnackBar = null;
        }
        Function0<Unit> callback = updateCallback;
        // Without a callback, the downloaded update is installed immediately through
        // completeUpdate, which restarts the app.
        if (callback == null) {
            AppUpdateManager manager = appUpdateManager;
            if (manager != null) {
                manager.completeUpdate();
                return;
            }
            return;
        }
        callback.invoke();
    }

    public static void startUpdate(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Log.i("TLM", "PlayStoreUpdateManager : startUpdate");
        // The flag is set before the coroutine is launched, so a second call made before any
        // install-state event is ignored.
        if (!updateDialogShowing) {
            Log.i("TLM", "PlayStoreUpdateManager : open Update dialog");
            updateDialogShowing = true;
            // Launches the update task on the main dispatcher
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new StartUpdateTask(activity, null));
        }
    }

    /**
     * Replaces the progress snackbar with the "downloaded" one and its install action, on the
     * main thread.
     */
    public static void showUpdateSnackBar(Activity activity) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DownloadCompletedSnackBar(activity, null));
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // Every install-state event clears the flag, so startUpdate can launch again after any
        // event.
        updateDialogShowing = false;
        int installStatus = state.installStatus();
        // Status 1 (pending) and 2 (downloading) refresh the progress text, 11 (downloaded) closes
        // the bar, and any other status only clears the flag.
        if (installStatus != 1 && installStatus != 2) {
            if (installStatus == 11) {
                Log.i("TLM", "PlayStoreUpdateManager onStateUpdate : installStatus DOWNLOADED = " + state.installStatus());
                dismissSnackBar();
            }
        } else {
            updateDialogShowing = false;
            updateSnackBarText(state.bytesDownloaded(), state.totalBytesToDownload());
        }
    }

    /**
     * Coroutine body launched by startUpdate on the main dispatcher. It queues the progress
     * snackbar's creation, then opens the Play update flow with the stored updateInfo and
     * installType.
     */
    @DebugMetadata(c = "com.bravaria.auth.com.bravaria.auth.UpdateService$startUpdate$1", f = "PlayStoreUpdateManager.kt", l = {}, m = "invokeSuspend")
    public static final class StartUpdateTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        final Activity activity;

        StartUpdateTask(Activity activity, Continuation<? super StartUpdateTask> continuation) {
            super(2, (Continuation) continuation);
            this.activity = activity;
        }

        @Override
        public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
            return ((StartUpdateTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation<?> continuation) {
            return new StartUpdateTask(this.activity, (Continuation) continuation);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            Intrinsics.checkNotNullParameter(activity, "activity");
            Log.i("TLM", "PlayStoreUpdateManager : createProgressSnackBar( " + activity + ")");
            // Shows the progress snackbar on the main dispatcher
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
            ShowDownloadSnackBar showSnackBar = new ShowDownloadSnackBar(activity, null);
            CoroutineStart start = CoroutineStart.DEFAULT;
            // Launched, not awaited, so the snackbar is built in a later main-thread turn, after
            // the update flow has been requested.
            BuildersKt.launch(GlobalScope.INSTANCE, mainDispatcher, start, showSnackBar);
            AppUpdateManager manager = PlayStoreUpdateManager.appUpdateManager;
            if (manager != null) {
                AppUpdateInfo info = PlayStoreUpdateManager.updateInfo;
                if (info != null) {
                    try {
                        // The flow's result is delivered to the activity's onActivityResult under
                        // UPDATE_REQUEST_CODE.
                        manager.startUpdateFlowForResult(info, PlayStoreUpdateManager.installType, activity, UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        throw new RuntimeException(e);
                    }
                    return Unit.INSTANCE;
                }
                // Reached when the flow is started before UpdateInfoListener has stored any info.
                Intrinsics.throwUninitializedPropertyAccessException("updateInfo");
                throw null;
            }
            return Unit.INSTANCE;
        }
    }
}
