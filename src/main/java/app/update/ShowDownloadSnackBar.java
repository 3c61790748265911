package app.update;

import android.app.Activity;
import android.content.res.ColorStateList;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.bravaria.auth.R;

import coroutines.Continuation;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import jobs.CoroutineScope;

import jvm.Intrinsics;

import kotlin.Unit;

import suspend.DebugMetadata;
import suspend.SuspendLambda;

/**
 * Replaces any earlier progress snackbar with a new one carrying the download message.
 */
@DebugMetadata(c = "com.bravaria.auth.com.bravaria.auth.UpdateService$createProgressSnackBar$1", f = "PlayStoreUpdateManager.kt", l = {}, m = "invokeSuspend")
public final class ShowDownloadSnackBar extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Activity activity;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return new ShowDownloadSnackBar(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        d4.d.f0(result);
        Snackbar snackbar = PlayStoreUpdateManager.progressSnackBar;
        if (snackbar != null) {
            snackbar.b(3);
        }
        final Activity activity = this.activity;
        final String string = activity.getString(R.string.update_app_download);
        Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.update_app_download)");
        // Stored so progress updates can append a percentage to the same base text.
        PlayStoreUpdateManager.snackBarText = string;
        // -2 is LENGTH_INDEFINITE. The bar is not shown here. updateSnackBarText2 shows it on the
        // first progress event. The activity needs an activity_main view.
        final Snackbar downloadSnackBar = Snackbar.make(activity.findViewById(R.id.activity_main), string, -2);
        final int color = activity.getColor(R.color.snackbar_text);
        BaseTransientBottomBar.SnackbarBaseLayout snackbarView = downloadSnackBar.view;
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(color);
        snackbarView.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.light_gray)));
        // Published only after styling, so progress updates always work on a configured bar.
        PlayStoreUpdateManager.progressSnackBar = downloadSnackBar;
        return Unit.INSTANCE;
    }

    public ShowDownloadSnackBar(Activity activity, Continuation<? super ShowDownloadSnackBar> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ShowDownloadSnackBar) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
