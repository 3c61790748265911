/*
 * Refreshes the main screen after the account list changes. It picks between the empty view and
 * the account list from the list size and the lock preferences, then installs the captured adapter
 * on both the activity and the list view. The list, activity and adapter are captured at
 * construction and copied into each new instance made by create, so invoke just builds a fresh
 * instance and runs it once. The body has no suspension points, so it runs straight through and
 * returns Unit.
 */
package app.ui;

import android.view.View;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;

import com.bravaria.auth.databinding.ActivityMainBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.bravaria.auth.MainActivity$onAccountsUpdate$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class AccountsUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Only read for emptiness here.
    public final List<Account> accounts;
    public final MainActivity activity;
    // Becomes the activity's adapter and the list view's adapter when the body runs.
    public final AccountListAdapter currentAdapter;

    public AccountsUpdateCoroutine(List<Account> list, MainActivity mainActivity, AccountListAdapter accountListAdapter, Continuation<? super AccountsUpdateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.accounts = list;
        this.activity = mainActivity;
        this.currentAdapter = accountListAdapter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body at once with
        // Unit as the resume value.
        return ((AccountsUpdateCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AccountsUpdateCoroutine(this.accounts, this.activity, this.currentAdapter, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in is a failure result; the Unit passed by invoke goes
        // through.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // An empty list shows the empty view, unless the screen lock is set and its PIN challenge was cancelled
        boolean showEmptyView = false;
        if (this.accounts.isEmpty()) {
            AppPreferences preferences = ViewUtils.appPreferences;
            // Throws if the shared preferences holder is still null.
            Intrinsics.checkNotNull(preferences);
            showEmptyView = true;
            if (preferences.isLockScreenSet()) {
                preferences = ViewUtils.appPreferences;
                Intrinsics.checkNotNull(preferences);
                // Example: empty list, lock set and PIN challenge cancelled gives false, so the
                // list view stays visible though it has no rows.
                showEmptyView = !preferences.isPinChallengeCancelled();
            }
        }
        // Exactly one of the two views is visible
        // afterwards.
        if (showEmptyView) {
            ActivityMainBinding binding = mainActivity.binding;
            // Each access rechecks binding, because reading it before the activity has set it
            // throws the uninitialized-property exception.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.emptyView.setVisibility(View.VISIBLE);
            binding = mainActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.accountList.setVisibility(View.GONE);
        } else {
            ActivityMainBinding binding = mainActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.emptyView.setVisibility(View.GONE);
            binding = mainActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.accountList.setVisibility(View.VISIBLE);
        }
        // The activity field is assigned first, so code that later reads
        // mainActivity.accountAdapter, such as item moves, sees the same adapter the list view
        // shows.
        AccountListAdapter accountListAdapter = mainActivity.accountAdapter = this.currentAdapter;
        ActivityMainBinding binding = mainActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.accountList.setAdapter(accountListAdapter);
        return Unit.INSTANCE;
    }
}
