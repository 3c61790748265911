/*
 * Coroutine body, launched on the main dispatcher by StartUpdateTask, that prepares the
 * download-progress snackbar. It dismisses any earlier progress bar and stores the localized base
 * text in snackBarText, which updateSnackBarText extends with a percentage. It builds an
 * indefinite bar with the same colors as the downloaded bar and publishes it through
 * PlayStoreUpdateManager.progressSnackBar.
 */
package app.update;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.bravaria.auth.R;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.bravaria.auth.com.bravaria.auth.UpdateService$createProgressSnackBar$1", f = "PlayStoreUpdateManager.kt", l = {}, m = "invokeSuspend")
public final class ShowDownloadSnackBar extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Activity activity;

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // The value argument is ignored; only the activity is carried into the new instance.
        return new ShowDownloadSnackBar(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Snackbar snackbar = PlayStoreUpdateManager.progressSnackBar;
        if (snackbar != null) {
            // An earlier bar is closed before its reference is overwritten below.
            snackbar.dismiss();
        }
        final Activity activity = this.activity;
        final String string = activity.getString(R.string.update_app_download);
        Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.update_app_download)");
        // Set before the bar exists, so percentages appended later keep the same prefix.
        PlayStoreUpdateManager.snackBarText = string;
        // The bar is not shown here. updateSnackBarText shows it on the
        // first progress event. The activity needs an activity_main view.
        final Snackbar downloadSnackBar = Snackbar.make(activity.findViewById(R.id.activity_main), string, Snackbar.LENGTH_INDEFINITE);
        final int color = activity.getColor(R.color.snackbar_text);
        // This bar has no action, so only the message view inside the first child is recolored.
        ViewGroup snackbarView = (ViewGroup) downloadSnackBar.getView();
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(color);
        snackbarView.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.light_gray)));
        // Assigned last, once styling is done; from here on, progress events can show and update
        // it.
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
