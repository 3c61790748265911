package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import appupdate.AppUpdateInfo;
import appupdate.AppUpdateManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;

import coroutines.Continuation;
import coroutines.ContinuationInterceptor;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

import functions.Function0;
import functions.Function2;

import install.InstallState;
import install.InstallStateUpdatedListener;

import intrinsics.CoroutineSingletons;

import jobs.CoroutineScope;
import jobs.CoroutineStart;
import jobs.Dispatchers;
import jobs.LazyStandaloneCoroutine;
import jobs.MainCoroutineDispatcher;
import jobs.StandaloneCoroutine;

import jvm.Intrinsics;

import kotlin.Unit;

import loader.MainDispatcherLoader;

import scheduling.DefaultScheduler;

import suspend.DebugMetadata;
import suspend.SuspendLambda;

/**
 * Process-wide update state lives in static fields, so every caller shares a single manager,
 * snackbar and callback. Callbacks are registered on INSTANCE.
 */
public final class PlayStoreUpdateManager implements InstallStateUpdatedListener {
    public static Application application;
    public static AppUpdateManager appUpdateManager;
    public static Function0<Unit> updateCallback;
    /**
     * Set by startUpdate to block a second launch. Cleared by every install state update and by
     * the resume handler.
     */
    public static boolean updateDialogShowing;
    public static AppUpdateInfo updateInfo;
    public static Snackbar progressSnackBar = null;
    /**
     * 1 asks for an immediate update and 0 for a flexible one. It keeps its last value when
     * UpdateInfoListener matches no rule.
     */
    public static int installType = 0;
    /**
     * Base message for the progress snackbar. updateSnackBarText2 appends the percentage to it.
     */
    public static String snackBarText = "";
    public static final PlayStoreUpdateManager INSTANCE = new PlayStoreUpdateManager();

    /**
     * application must be assigned first, or this throws. Each call replaces the stored download
     * callback, even with null.
     */
    public final void checkForUpdate(Function0<Unit> onUpdateAvailable, Function0<Unit> onUpdateDownloaded) {
        Context app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        Context applicationContext = app.getApplicationContext();
        d4.p_2 component;
        // Creates the shared update manager component only once
        synchronized (d4.d.class) {
            if (d4.d.c == null) {
                Context baseContext = applicationContext.getApplicationContext();
                d4.d.c = new d4.p_2(new v1.f_2(1, baseContext != null ? baseContext : applicationContext));
            }
            component = d4.d.c;
        }
        appUpdateManager = (AppUpdateManager) component.a.a();
        // Stored before the info request so the callback is in place when a DOWNLOADED state
        // arrives.
        updateCallback = onUpdateDownloaded;
        Log.i("TLM", "PlayStoreUpdateManager : Check PlayStore update");
        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(onUpdateAvailable);
            manager.getAppUpdateInfo().addOnSuccessListener(new q0.b_2(6, updateInfoListener));
            // Registered after the info request is sent. Progress and completion then reach
            // onStateUpdate.
            manager.registerListener(this);
        }
    }

    /**
     * Updates the progress message. It does nothing once progressSnackBar is null, for example
     * after dismissSnackBar.
     */
    public static void updateSnackBarText2(long bytesDownloaded, long totalBytes) {
        String percentText;
        Log.i("TLM", "PlayStoreUpdateManager : updateSnackBarText( " + bytesDownloaded + ", " + totalBytes + ")");
        Snackbar snackbar = progressSnackBar;
        if (snackbar != null) {
            SnackbarManager snackbarManager = SnackbarManager.getInstance();
            boolean shownOrQueued;
            synchronized (snackbarManager.lock) {
                shownOrQueued = snackbarManager.c(snackbar.managerCallback);
            }
            // Shows the snackbar only if it is neither visible nor queued, so repeated progress
            // events do not show it again.
            if (!shownOrQueued) {
                snackbar.show();
            }
            // A total of zero would print NaN or Infinity. For example, 512 of 2048 bytes gives "
            // 25.0 %", because rint returns a double.
            if (totalBytes > 0) {
                percentText = " " + Math.rint((double) bytesDownloaded / totalBytes * 100.0d) + " %";
            } else {
                percentText = "";
            }
            String text = snackBarText + percentText;
            ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(text);
        }
    }

    /**
     * Clearing progressSnackBar stops later progress events from showing it again. A stored
     * callback takes the place of completeUpdate.
     */
    public static void dismissSnackBar() {
        Snackbar snackbar = progressSnackBar;
        if (snackbar != null) {
            snackbar.b(3);
            progressSnackBar = null;
        }
        Function0<Unit> callback = updateCallback;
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
        // Only one launch runs until an install state or resume event clears the flag.
        if (!updateDialogShowing) {
            Log.i("TLM", "PlayStoreUpdateManager : open Update dialog");
            updateDialogShowing = true;
            // Launches the update task on the main dispatcher
            DefaultScheduler defaultDispatcher = Dispatchers.a;
            CoroutineContext context = MainDispatcherLoader.dispatcher;
            CoroutineStart start = null;
            StartUpdateTask task = new StartUpdateTask(activity, null);
            EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            // The mask is constant. 2 & 1 is 0, so the main dispatcher is kept.
            if ((2 & 1) != 0) {
                context = emptyContext;
            }
            // 2 & 2 is 2, so start is always DEFAULT and never null at isLazy.
            if ((2 & 2) != 0) {
                start = CoroutineStart.DEFAULT;
            }
            CoroutineContext coroutineContext = j7.s_2.a(emptyContext, context, true);
            DefaultScheduler fallbackDispatcher = Dispatchers.a;
            // Adds the default dispatcher only when the context has no interceptor. The main
            // dispatcher already is one.
            if (coroutineContext != fallbackDispatcher && coroutineContext.get(ContinuationInterceptor.Key.c) == null) {
                coroutineContext = coroutineContext.plus(fallbackDispatcher);
            }
            StandaloneCoroutine coroutine;
            if (start.isLazy()) {
                coroutine = new LazyStandaloneCoroutine(coroutineContext, task);
            } else {
                coroutine = new StandaloneCoroutine(coroutineContext, true);
            }
            start.invoke(task, coroutine, coroutine);
        }
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // Any state event allows startUpdate to run again.
        updateDialogShowing = false;
        int installStatus = state.installStatus();
        // 1 and 2 are pending and downloading and refresh the percentage. 11 is downloaded. Other
        // statuses change nothing else.
        if (installStatus != 1 && installStatus != 2) {
            if (installStatus == 11) {
                Log.i("TLM", "PlayStoreUpdateManager onStateUpdate : installStatus DOWNLOADED = " + state.installStatus());
                dismissSnackBar();
            }
        } else {
            updateDialogShowing = false;
            updateSnackBarText2(state.bytesDownloaded(), state.totalBytesToDownload());
        }
    }

    /**
     * Coroutine body for startUpdate. It shows the download snackbar, then starts the update flow
     * with the stored info.
     */
    @DebugMetadata(c = "com.bravaria.auth.com.bravaria.auth.UpdateService$startUpdate$1", f = "PlayStoreUpdateManager.kt", l = {}, m = "invokeSuspend")
    public static final class StartUpdateTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        final Activity $activity;

        StartUpdateTask(Activity activity, Continuation<? super StartUpdateTask> continuation) {
            super(2, (Continuation) continuation);
            this.$activity = activity;
        }

        @Override
        public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
            return ((StartUpdateTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            return new StartUpdateTask(this.$activity, (Continuation) continuation);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            d4.d.f0(result);
            Activity activity = this.$activity;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Log.i("TLM", "PlayStoreUpdateManager : createProgressSnackBar( " + activity + ")");
            // Shows the progress snackbar on the main dispatcher
            DefaultScheduler defaultDispatcher = Dispatchers.a;
            MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
            ShowDownloadSnackBar showSnackBar = new ShowDownloadSnackBar(activity, null);
            EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            CoroutineStart start = CoroutineStart.DEFAULT;
            CoroutineContext coroutineContext = j7.s_2.a(emptyContext, mainDispatcher, true);
            DefaultScheduler fallbackDispatcher = Dispatchers.a;
            if (coroutineContext != fallbackDispatcher && coroutineContext.get(ContinuationInterceptor.Key.c) == null) {
                coroutineContext = coroutineContext.plus(fallbackDispatcher);
            }
            StandaloneCoroutine coroutine;
            if (start.isLazy()) {
                coroutine = new LazyStandaloneCoroutine(coroutineContext, showSnackBar);
            } else {
                coroutine = new StandaloneCoroutine(coroutineContext, true);
            }
            start.invoke(showSnackBar, coroutine, coroutine);
            // With no manager the snackbar still appears, but no update flow starts. A manager
            // without received info throws.
            AppUpdateManager manager = PlayStoreUpdateManager.appUpdateManager;
            if (manager != null) {
                AppUpdateInfo info = PlayStoreUpdateManager.updateInfo;
                if (info != null) {
                    manager.d(info, PlayStoreUpdateManager.installType, activity);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("updateInfo");
                throw null;
            }
            return Unit.INSTANCE;
        }
    }
}
