/*
 * Deletes one account from the local database and then hands the refreshed list to the main
 * thread. The body opens the writable database, removes the account by its local and remote ids,
 * and reloads all accounts. It then launches a follow-up coroutine on the main dispatcher that
 * updates the screen and shows a message. The scope passed to create is kept so the follow-up is
 * launched in that same scope.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;

import kotlin.ResultKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "com.bravaria.auth.MainActivity$delete_account$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class DeleteAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create from its scope argument; invokeSuspend casts it back to launch the follow-up.
    public Object scope;
    public final MainActivity activity;
    public final Account account;
    // String resource id for the message, which the follow-up formats with the account's display
    // name.
    public final int msg;

    public DeleteAccountCoroutine(MainActivity mainActivity, Account account, int msg, Continuation<? super DeleteAccountCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
        this.account = account;
        this.msg = msg;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteAccountCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DeleteAccountCoroutine deleteAccountCoroutine = new DeleteAccountCoroutine(this.activity, this.account, this.msg, (Continuation) continuation);
        deleteAccountCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) deleteAccountCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SQLiteDatabase writableDatabase = AppUtils.database(this.activity).getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(writableDatabase, "db");
        Account account = this.account;
        // The local id is passed as its decimal string, e.g. id 42 becomes "42".
        AccountDao.deleteAccount(writableDatabase, String.valueOf(account.accountId), account.remoteId);
        // Read after the delete, so the list handed on already excludes the removed account.
        ArrayList accounts = AccountDao.getAll(writableDatabase);
        // View work goes to the main dispatcher because Android views may only be touched on the
        // main thread; the database work has finished before this launch.
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeleteAccountNotifyCoroutine(this.activity, accounts, this.msg, this.account, null));
        return Unit.INSTANCE;
    }
}
