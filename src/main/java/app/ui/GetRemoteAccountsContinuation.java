/*
 * Holds the suspended state of the remote-account restore call so the call can continue after its
 * network wait. On resumption it stores the result and sets the top bit of label, which restore
 * can test to tell a resumed call from a fresh one. It then re-enters restore with null arguments
 * and itself as the continuation.
 */
package app.ui;

import com.bravaria.auth.Account;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.bravaria.auth.Backup$Companion", f = "Backup.kt", l = {64}, m = "getRemoteAccounts")
public final class GetRemoteAccountsContinuation extends ContinuationImpl {
    public Account account;
    public Function1 callback;
    public Object result;
    public int label;
    public final AccountRestorer.Companion restorer;

    public GetRemoteAccountsContinuation(AccountRestorer.Companion restorer, Continuation<? super GetRemoteAccountsContinuation> continuation) {
        super((Continuation) continuation);
        this.restorer = restorer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.restorer.restore(null, null, this);
    }
}
