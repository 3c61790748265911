/*
 * Applies an account deletion to the main screen on the main thread. It clears the adapter's
 * selection, passes the remaining accounts to the activity's update routine, and shows a toast
 * built from the given string resource and the deleted account's display name. Its fields are
 * filled by the delete coroutine and copied unchanged into each instance made by create.
 */
package app.ui;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;

import kotlin.ResultKt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.bravaria.auth.MainActivity$delete_account$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class DeleteAccountNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final List<Account> remainingAccounts;
    public final int msg;
    public final Account account;

    public DeleteAccountNotifyCoroutine(MainActivity mainActivity, List<Account> remainingAccounts, int msg, Account account, Continuation<? super DeleteAccountNotifyCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
        this.remainingAccounts = remainingAccounts;
        this.msg = msg;
        this.account = account;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteAccountNotifyCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteAccountNotifyCoroutine(this.activity, this.remainingAccounts, this.msg, this.account, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AccountListAdapter accountListAdapter = activity.accountAdapter;
        if (accountListAdapter != null) {
            // The reset to -1 happens before the refresh, so the removed account's id is not
            // carried over as the selection.
            accountListAdapter.selectedId = -1L;
        }
        // The list was loaded after the delete, so it no longer holds the removed account.
        MainActivity.onAccountsUpdate(activity, this.remainingAccounts);
        Object[] formatArgs = {this.account.displayName};
        // The resource is formatted with the display name as its one argument; e.g. a pattern
        // "Deleted %s" with name "Mail" gives "Deleted Mail".
        String string = activity.getString(this.msg, formatArgs);
        Intrinsics.checkNotNullExpressionValue(string, "getString(msg, account.name)");
        activity.showToast(string);
        return Unit.INSTANCE;
    }
}
