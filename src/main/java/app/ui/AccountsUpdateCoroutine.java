package app.ui;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;

import common.AppUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import util.ViewUtils;

/**
 * Switches the screen between the empty placeholder and the account list, then attaches the new
 * adapter. It touches views, so it must run on the main thread.
 */
@DebugMetadata(c = "com.bravaria.auth.MainActivity$onAccountsUpdate$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class AccountsUpdateCoroutine extends SuspendLambda implements Function2 {
    public final List<Account> $accounts;
    public final MainActivity this$0;
    public final AccountListAdapter $currentAdapter;

    public AccountsUpdateCoroutine(List<Account> list, MainActivity mainActivity, AccountListAdapter accountListAdapter, Continuation<? super AccountsUpdateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$accounts = list;
        this.this$0 = mainActivity;
        this.$currentAdapter = accountListAdapter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AccountsUpdateCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AccountsUpdateCoroutine(this.$accounts, this.this$0, this.$currentAdapter, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        MainActivity mainActivity = this.this$0;
        // An empty list shows the empty view, unless the screen lock is set and its PIN challenge was cancelled
        boolean showEmptyView = false;
        // Example: no accounts, lock set and PIN challenge cancelled gives showEmptyView false, so
        // the empty list stays shown instead of the placeholder.
        if (this.$accounts.isEmpty()) {
            AppPreferences preferences = ViewUtils.preferences;
            Intrinsics.checkNotNull(preferences);
            showEmptyView = true;
            if (preferences.isLockScreenSet()) {
                preferences = ViewUtils.preferences;
                Intrinsics.checkNotNull(preferences);
                showEmptyView = !preferences.isPinChallengeCancelled();
            }
        }
        // 0 is View.VISIBLE and 8 is View.GONE. Exactly one of the two views is visible
        // afterwards.
        if (showEmptyView) {
            com.google.android.material.datepicker.c_2 binding = mainActivity.binding;
            // An unset binding throws UninitializedPropertyAccessException instead of going on
            // with null.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((RelativeLayout) binding.e).setVisibility(0);
            binding = mainActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((RecyclerView) binding.h).setVisibility(8);
        } else {
            com.google.android.material.datepicker.c_2 binding = mainActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((RelativeLayout) binding.e).setVisibility(8);
            binding = mainActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((RecyclerView) binding.h).setVisibility(0);
        }
        // The adapter is stored on the activity before it is attached, so move and delete handlers
        // act on the same list the RecyclerView shows.
        AccountListAdapter accountListAdapter = mainActivity.accountAdapter = this.$currentAdapter;
        com.google.android.material.datepicker.c_2 binding = mainActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((RecyclerView) binding.h).setAdapter(accountListAdapter);
        return Unit.INSTANCE;
    }
}
