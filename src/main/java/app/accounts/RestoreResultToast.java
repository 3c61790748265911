/*
 * Tells the user how a restore ended and then closes the backup screen.
 */
package app.accounts;

import android.widget.Toast;

import com.bravaria.auth.R;
import com.bravaria.auth.activities.BackupActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

@DebugMetadata(c = "com.bravaria.auth.activities.BackupActivity$onOptionsItemSelected$2$1", f = "BackupActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreResultToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackupActivity activity;
    public final int restoredCount;

    // The count comes before the activity in this constructor, and create passes them in the same
    // order.
    public RestoreResultToast(int count, BackupActivity activity, Continuation<? super RestoreResultToast> completion) {
        super(2, (Continuation) completion);
        this.restoredCount = count;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Each call builds a fresh instance through create and runs it at once with Unit.
        return ((RestoreResultToast) (Object) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RestoreResultToast(restoredCount, activity, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String string;
        BackupActivity activity = this.activity;
        int count = restoredCount;
        // Example: 3 gives the success text with 3 filled in, while 0 or a negative count gives
        // the no-account text.
        if (count > 0) {
            string = activity.getString(R.string.restore_success, new Integer(count));
        } else {
            string = activity.getString(R.string.restore_no_account);
        }
        // The toast is shown before finish, so it still appears
        // as the screen closes.
        Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
        activity.finish();
        return Unit.INSTANCE;
    }
}
