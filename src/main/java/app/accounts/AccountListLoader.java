package app.accounts;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.bravaria.auth.Account;
import com.bravaria.auth.activities.SelectAccountActivity;

import ui.AccountDao;

import util.AppUtils;

import j7.i0_2;
import j7.x;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import z6.p_2;

/**
 * Coroutine body that reads every stored account and passes only those with a non-empty remoteId
 * to BindAccountsTask on the activity's lifecycle scope.
 */
@v6.e_2(c = "com.bravaria.auth.activities.SelectAccountActivity$loadAccountsList$1", f = "SelectAccountActivity.kt", l = {}, m = "invokeSuspend")
public final class AccountListLoader extends v6.i_2 implements p_2 {
    public final SelectAccountActivity activity;

    public AccountListLoader(SelectAccountActivity activity, t6.d<? super AccountListLoader> completion) {
        super(2, (t6.d) completion);
        this.activity = activity;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        // Each call creates a fresh instance through n and runs its body with p6.h_2.a, so no
        // state is carried over between runs.
        return ((AccountListLoader) (Object) n((x) scope, (t6.d) continuation)).q(p6.h_2.a);
    }

    @Override
    public final t6.d<p6.h_2> n(Object value, t6.d<?> completion) {
        return (t6.d<p6.h_2>) (t6.d) new AccountListLoader(this.activity, (t6.d) completion);
    }

    @Override
    public final Object q(Object result) {
        SelectAccountActivity selectAccountActivity = this.activity;
        u6.a_2 suspended = u6.a_2.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        try {
            SQLiteDatabase readableDatabase = AppUtils.getDatabase(selectAccountActivity).getReadableDatabase();
            a7.h_2.e(readableDatabase, "database.readableDatabase");
            List<Account> accountList = AccountDao.loadAccounts(readableDatabase);
            Iterable accounts = accountList;
            Collection remoteAccounts = new ArrayList();
            for (Object element : accounts) {
                Object it = element;
                // An account whose remoteId equals "" is dropped. An empty table gives an empty
                // list, which is still bound.
                if (!a7.h_2.a(((Account) it).remoteId, "")) {
                    remoteAccounts.add(element);
                }
            }
            LifecycleCoroutineScopeImpl lifecycleScope = AppUtils.getLifecycleScope(selectAccountActivity);
            o7.c_2 scheduler = i0_2.a;
            // Binding is launched as a separate task. This body only reads the database and
            // filters.
            AppUtils.launch(lifecycleScope, n7.n_2.a, new BindAccountsTask(selectAccountActivity, (List) remoteAccounts, null), 2);
        } catch (Exception ex) {
            SelectAccountActivity fallbackActivity = selectAccountActivity;
            List emptyList = q6.m.c;
            fallbackActivity.getClass();
            LifecycleCoroutineScopeImpl fallbackScope = AppUtils.getLifecycleScope(fallbackActivity);
            o7.c_2 fallbackScheduler = i0_2.a;
            AppUtils.launch(fallbackScope, n7.n_2.a, new BindAccountsTask(fallbackActivity, emptyList, null), 2);
        }
        return p6.h_2.a;
    }
}
