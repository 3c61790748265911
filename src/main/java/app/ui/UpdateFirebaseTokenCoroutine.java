/*
 * Records the outcome of a push-token request in the activity's push view model. It reads whether
 * the task succeeded, whether push is currently allowed, and the error message if any. It then
 * publishes a new push status that combines them.
 */
package app.ui;

import com.bravaria.auth.MainActivity;

import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.bravaria.auth.MainActivity$updateFirebaseToken$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class UpdateFirebaseTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Task<String> task;

    public UpdateFirebaseTokenCoroutine(MainActivity mainActivity, Task<String> task, Continuation<? super UpdateFirebaseTokenCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
        this.task = task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateFirebaseTokenCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateFirebaseTokenCoroutine(this.activity, this.task, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        ResultKt.throwOnFailure(obj);
        SysCheckViewModel settings = activity.getPushModel();
        boolean success = task.isSuccessful();
        // getValue is used directly, so the push status must already hold a value when this runs.
        boolean allowed = settings.getPushStatus().getValue().pushAllowed;
        Throwable e = task.getException();
        if (e == null) {
            str = null;
        } else {
            str = e.getMessage();
        }
        // A missing exception or message becomes an empty string, so the stored text is never
        // null.
        if (str == null) {
            str = "";
        }
        // Example: a successful task with push allowed gives false; a failed task or disallowed
        // push gives true.
        boolean z = !success || !allowed;
        settings.setPushStatus(new PushStatus(z, success, allowed, str));
        return Unit.INSTANCE;
    }
}
