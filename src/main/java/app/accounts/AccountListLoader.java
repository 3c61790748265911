/*
 * Reads all stored accounts from the app's SQLite database and keeps those with a non-empty
 * remoteId. It hands them to a BindAccountsTask launched on the main dispatcher in the activity's
 * lifecycle scope. The coroutine machinery calls invoke, which builds a fresh instance through
 * create and runs invokeSuspend, and the only state an instance holds is the captured activity. If
 * reading or filtering throws, the task is still launched, but with an empty list.
 */
package app.accounts;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravaria.auth.Account;
import com.bravaria.auth.activities.SelectAccountActivity;

import app.ui.AccountDao;

import app.ui.AppUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.bravaria.auth.activities.SelectAccountActivity$loadAccountsList$1", f = "SelectAccountActivity.kt", l = {}, m = "invokeSuspend")
public final class AccountListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectAccountActivity activity;

    public AccountListLoader(SelectAccountActivity activity, Continuation<? super AccountListLoader> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call creates a fresh instance through create and runs its body with Unit, so no
        // state is carried over between runs.
        return ((AccountListLoader) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AccountListLoader(this.activity, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SelectAccountActivity selectAccountActivity = this.activity;
        // Rethrows if the coroutine was resumed with a failure, before any database work starts.
        ResultKt.throwOnFailure(result);
        try {
            // Runs on whatever dispatcher the caller chose for this coroutine; the result reaches
            // the main thread only through the launch below.
            SQLiteDatabase readableDatabase = AppUtils.database(selectAccountActivity).getReadableDatabase();
            Intrinsics.checkNotNullExpressionValue(readableDatabase, "database.readableDatabase");
            List<Account> accountList = AccountDao.getAll(readableDatabase);
            Iterable accounts = accountList;
            Collection remoteAccounts = new ArrayList();
            for (Object element : accounts) {
                Object it = element;
                // An account with an empty remoteId is dropped. For example, three stored accounts
                // where one has no remoteId yield a list of two.
                if (!Intrinsics.areEqual(((Account) it).remoteId, "")) {
                    remoteAccounts.add(element);
                }
            }
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(selectAccountActivity);
            // Launching in the lifecycle scope ties the binding work to the activity, so it is
            // cancelled if the activity is destroyed first.
            BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new BindAccountsTask(selectAccountActivity, (List) remoteAccounts, null));
        } catch (Exception ex) {
            SelectAccountActivity fallbackActivity = selectAccountActivity;
            List emptyList = CollectionsKt.emptyList();
            fallbackActivity.getClass();
            LifecycleCoroutineScope fallbackScope = LifecycleOwnerKt.getLifecycleScope(fallbackActivity);
            // Same launch as above but with an empty list, so a failed read still reaches the
            // activity, showing no accounts.
            BuildersKt.launch(fallbackScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new BindAccountsTask(fallbackActivity, emptyList, null));
        }
        return Unit.INSTANCE;
    }
}
