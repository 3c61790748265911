/*
 * Shows a dialog offering to retry adding a registered account. The activity, domain and
 * registration key are captured at construction and passed unchanged to each instance made by
 * create and to the retry button's listener. It uses the platform AlertDialog builder and sets no
 * title or message, only the two buttons.
 */
package app.ui;

import android.app.AlertDialog;

import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.bravaria.auth.MainActivity$retryAddTLMAccount$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RetryAddAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String domain;
    public final String regKey;

    public RetryAddAccountCoroutine(MainActivity mainActivity, String domain, String regKey, Continuation<? super RetryAddAccountCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
        this.domain = domain;
        this.regKey = regKey;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RetryAddAccountCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RetryAddAccountCoroutine(this.activity, this.domain, this.regKey, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // Built on the activity as its context, and show attaches a window, so the body must run
        // on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        // Retry reuses the same domain and registration key that were captured at launch. Cancel passes
        // kind 4 to DialogActionListener.
        builder.setPositiveButton(R.string.retry, new RetryClickListener(mainActivity, this.domain, this.regKey));
        builder.setNegativeButton(R.string.cancel, new DialogActionListener(4));
        builder.show();
        return Unit.INSTANCE;
    }
}
