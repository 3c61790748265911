/*
 * Coroutine body, run on the main dispatcher by showUpdateSnackBar, that swaps the
 * download-progress snackbar for one announcing the finished download. It dismisses the bar held
 * in PlayStoreUpdateManager.progressSnackBar and builds an indefinite snackbar on the
 * activity_main view. It recolors that bar's message, action and background and attaches an
 * InstallClickListener as its action. The new bar is not stored in progressSnackBar.
 */
package app.update;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.bravaria.auth.R;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.bravaria.auth.com.bravaria.auth.UpdateService$updateDownloadCompleted$1", f = "PlayStoreUpdateManager.kt", l = {}, m = "invokeSuspend")
public final class DownloadCompletedSnackBar extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Activity activity;

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // Each launch gets a fresh instance bound to the same activity and to the continuation
        // supplied by the coroutine machinery; the value argument is ignored.
        return new DownloadCompletedSnackBar(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The old bar is only dismissed here; the static field still refers to it afterwards.
        BaseTransientBottomBar previous = PlayStoreUpdateManager.progressSnackBar;
        if (previous != null) {
            previous.dismiss();
        }
        Activity activity = this.activity;
        // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until the install action is tapped or
        // code dismisses it.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.activity_main), activity.getString(R.string.update_app_downloaded), -2);
        int color = activity.getColor(R.color.snackbar_text);
        // The first child of the snackbar view is the SnackbarContentLayout that holds the message
        // and action views, which is why both casts below use getChildAt(0).
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(color);
        int actionColor = activity.getColor(R.color.snackbar_text);
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(actionColor);
        snackbarView.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.light_gray)));
        String installText = activity.getString(R.string.update_app_install_button);
        InstallClickListener installClickListener = new InstallClickListener();
        // Shows the install action only when it has a label; a click also dismisses the bar.
        snackbar.setAction(installText, installClickListener);
        snackbar.show();
        return Unit.INSTANCE;
    }

    public DownloadCompletedSnackBar(Activity activity, Continuation<? super DownloadCompletedSnackBar> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((DownloadCompletedSnackBar) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
