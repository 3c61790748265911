package app.accounts;

import android.content.res.ColorStateList;
import android.widget.Button;
import android.widget.ScrollView;

import checks.NullChecks;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.AuthorizationRequestActivity;

import core.VoidValue;

import functions.TwoArgFunction;

import lambdas.LambdaMetadata;
import lambdas.SuspendingTask;

import scope.TaskScope;

import states.SuspendState;

import tasks.TaskCallback;

import utils.AppUtils;

/**
 * Per-tick step for the authorization screen. It refreshes the expiry message in one reused
 * snackbar and closes the screen once the request has been expired for more than ten seconds.
 */
@LambdaMetadata(c = "com.bravaria.auth.activities.AuthorizationRequestActivity$onTimerUpdate$1", f = "AuthorizationRequestActivity.kt", l = {}, m = "invokeSuspend")
public final class AuthorizationTimerUpdate extends SuspendingTask implements TwoArgFunction {
    public final AuthorizationRequestActivity activity;

    public AuthorizationTimerUpdate(AuthorizationRequestActivity activity, TaskCallback<? super AuthorizationTimerUpdate> completion) {
        super(2, (TaskCallback) completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((AuthorizationTimerUpdate) (Object) create((TaskScope) receiver, (TaskCallback) completion)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final TaskCallback<VoidValue> create(Object obj, TaskCallback<?> completion) {
        return (TaskCallback<VoidValue>) (TaskCallback) new AuthorizationTimerUpdate(activity, (TaskCallback) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String message;
        Snackbar shown;
        SuspendState coroutineState = SuspendState.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        AuthorizationRequestActivity activity = this.activity;
        long remaining = activity.remainingSeconds;
        // Zero already counts as expired for the message, but the buttons below are disabled only
        // once the count goes negative.
        if (remaining > 0) {
            message = activity.getString(R.string.request_expires_in, new Long(remaining));
        } else {
            message = activity.getString(R.string.request_expired);
        }
        NullChecks.checkExpressionNotNull(message, "if (remainingTime > 0) t…est_expired\n            )");
        if (activity.remainingSeconds < 0) {
            ((Button) activity.getBinding().acceptButton).setEnabled(false);
            ((Button) activity.getBinding().denyButton).setEnabled(false);
        }
        Snackbar snackbar = activity.snackbar;
        if (snackbar == null) {
            // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays up. It is built once and
            // stored on the activity for later ticks.
            shown = Snackbar.make((ScrollView) activity.getBinding().root, message, -2);
            int color = activity.getColor(R.color.snackbar_text);
            BaseTransientBottomBar.SnackbarBaseLayout layout = shown.view;
            ((SnackbarContentLayout) layout.getChildAt(0)).getMessageView().setTextColor(color);
            layout.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.light_gray)));
            shown.i();
            activity.snackbar = shown;
        } else {
            // activity.action holds the last text shown, so the view is rewritten only when the
            // message changes.
            if (!NullChecks.areEqual(message, activity.action)) {
                BaseTransientBottomBar.SnackbarBaseLayout layout2 = snackbar.view;
                ((SnackbarContentLayout) layout2.getChildAt(0)).getMessageView().setText(message);
            }
            shown = snackbar;
        }
        activity.action = message;
        // The test is strictly below -10, so the screen closes on the first tick at -11 or lower,
        // not at -10.
        if (activity.remainingSeconds < -10) {
            shown.b(3);
            activity.finish();
        }
        return VoidValue.INSTANCE;
    }
}
