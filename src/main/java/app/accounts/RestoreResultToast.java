package app.accounts;

import android.widget.Toast;

import com.bravaria.auth.R;
import com.bravaria.auth.activities.BackupActivity;

import core.VoidValue;

import functions.TwoArgFunction;

import lambdas.LambdaMetadata;
import lambdas.SuspendingTask;

import scope.TaskScope;

import states.SuspendState;

import tasks.TaskCallback;

import utils.AppUtils;

/**
 * Reports the restore outcome in a long toast, then closes the backup screen.
 */
@LambdaMetadata(c = "com.bravaria.auth.activities.BackupActivity$onOptionsItemSelected$2$1", f = "BackupActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreResultToast extends SuspendingTask implements TwoArgFunction {
    public final BackupActivity activity;
    public final int restoredCount;

    public RestoreResultToast(int count, BackupActivity activity, TaskCallback<? super RestoreResultToast> completion) {
        super(2, (TaskCallback) completion);
        this.restoredCount = count;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((RestoreResultToast) (Object) create((TaskScope) receiver, (TaskCallback) completion)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final TaskCallback<VoidValue> create(Object obj, TaskCallback<?> completion) {
        return (TaskCallback<VoidValue>) (TaskCallback) new RestoreResultToast(restoredCount, activity, (TaskCallback) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineState = SuspendState.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        String string;
        BackupActivity activity = this.activity;
        int count = restoredCount;
        // Zero or a negative count both give the no-account message. Only a positive count is
        // formatted into the success text.
        if (count > 0) {
            string = activity.getString(R.string.restore_success, new Integer(count));
        } else {
            string = activity.getString(R.string.restore_no_account);
        }
        // Duration 1 is Toast.LENGTH_LONG. The toast is shown before finish, so it still appears
        // as the screen closes.
        Toast.makeText(activity, string, 1).show();
        activity.finish();
        return VoidValue.INSTANCE;
    }
}
