/*
 * Coroutine body that shows a stored message as a toast on the activity. create builds a fresh
 * instance with the same activity and message, and invoke creates one and runs it. invokeSuspend
 * rethrows a failed result, then calls showToast and returns without ever suspending.
 */
package app.ui;

import com.bravaria.auth.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "com.bravaria.auth.MainActivity$checkUndisplayedMessage$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class CheckUndisplayedMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;
    public final String message;

    public CheckUndisplayedMessageCoroutine(MainActivity mainActivity, String str, Continuation<? super CheckUndisplayedMessageCoroutine> completion) {
        super(2, (Continuation) completion);
        this.activity = mainActivity;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Every start gets its own instance, and the activity and message carry over unchanged.
        return (Continuation<Unit>) (Continuation) new CheckUndisplayedMessageCoroutine(this.activity, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CheckUndisplayedMessageCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure, so the toast is skipped in that case.
        ResultKt.throwOnFailure(result);
        String str = this.message;
        // There is no suspension point, so the body runs straight through on whichever dispatcher
        // started it.
        this.activity.showToast(str);
        return Unit.INSTANCE;
    }
}
