/*
 * Refreshes the countdown snackbar of an authorization request screen on each timer tick. It reads
 * remainingSeconds from the activity and picks the expiry text. Once the count is negative it
 * disables the authorize and deny buttons. It builds the snackbar on the first tick and only
 * updates its text after that. The snackbar and the last text shown are stored on the activity, so
 * successive runs share that state. When the count falls below -10, the bar is dismissed and the
 * screen finishes.
 */
package app.accounts;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.AuthorizationRequestActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

@DebugMetadata(c = "com.bravaria.auth.activities.AuthorizationRequestActivity$onTimerUpdate$1", f = "AuthorizationRequestActivity.kt", l = {}, m = "invokeSuspend")
public final class AuthorizationTimerUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthorizationRequestActivity activity;

    public AuthorizationTimerUpdate(AuthorizationRequestActivity activity, Continuation<? super AuthorizationTimerUpdate> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Each call builds a fresh instance through create and runs it at once with Unit.
        return ((AuthorizationTimerUpdate) (Object) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AuthorizationTimerUpdate(activity, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String message;
        Snackbar shown;
        ResultKt.throwOnFailure(obj);
        AuthorizationRequestActivity activity = this.activity;
        long remaining = activity.remainingSeconds;
        // Example: 42 gives the expires-in text with 42 filled in, while 0 or less gives the
        // expired text.
        if (remaining > 0) {
            message = activity.getString(R.string.request_expires_in, new Long(remaining));
        } else {
            message = activity.getString(R.string.request_expired);
        }
        Intrinsics.checkNotNullExpressionValue(message, "if (remainingTime > 0) t…est_expired\n            )");
        // The buttons are disabled from -1 down. The check repeats on every tick, so they stay
        // disabled.
        if (activity.remainingSeconds < 0) {
            ((Button) activity.getBinding().authorizeButton).setEnabled(false);
            ((Button) activity.getBinding().denyButton).setEnabled(false);
        }
        Snackbar snackbar = activity.snackbar;
        if (snackbar == null) {
            // LENGTH_INDEFINITE keeps the bar up. It is built once and
            // stored on the activity for later ticks.
            shown = Snackbar.make(activity.getBinding().getRoot(), message, Snackbar.LENGTH_INDEFINITE);
            int color = activity.getColor(R.color.snackbar_text);
            ViewGroup layout = (ViewGroup) shown.getView();
            ((SnackbarContentLayout) layout.getChildAt(0)).getMessageView().setTextColor(color);
            layout.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.light_gray)));
            shown.show();
            activity.snackbar = shown;
        } else {
            // activity.shownTimerMessage holds the last text shown, so the view is rewritten only when the
            // message changes.
            if (!Intrinsics.areEqual(message, activity.shownTimerMessage)) {
                ViewGroup layout = (ViewGroup) snackbar.getView();
                ((SnackbarContentLayout) layout.getChildAt(0)).getMessageView().setText(message);
            }
            shown = snackbar;
        }
        // Recorded on both paths, so the next tick compares against the text now on screen.
        activity.shownTimerMessage = message;
        // Example: at -11 the bar is dismissed and the activity finishes, while at -10 it stays.
        if (activity.remainingSeconds < -10) {
            shown.dismiss();
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
