/*
 * Puts a loaded list of accounts on the account selection screen. It builds a new AccountAdapter
 * from the list, shows the recycler view and attaches the adapter, then hides the loading
 * indicator. It then styles the section title, divider and footer according to whether the list is
 * empty, and finally refreshes the menu icons. Every step rereads activity.binding or
 * activity.accountAdapter. If either is null at any step, an uninitialized-property error names it
 * and no later step runs.
 */
package app.accounts;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import com.bravaria.auth.Account;
import com.bravaria.auth.activities.SelectAccountActivity;

import kotlin.Unit;

import com.bravaria.auth.databinding.ActivitySelectAccountBinding;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

@DebugMetadata(c = "com.bravaria.auth.activities.SelectAccountActivity$bindAccounts$1", f = "SelectAccountActivity.kt", l = {}, m = "invokeSuspend")
public final class BindAccountsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectAccountActivity activity;
    public final List<Account> accounts;

    public BindAccountsTask(SelectAccountActivity activity, List<Account> list, Continuation<? super BindAccountsTask> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.accounts = list;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((BindAccountsTask) (Object) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BindAccountsTask(activity, accounts, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int hasAccounts;
        ResultKt.throwOnFailure(obj);
        List<Account> list = this.accounts;
        SelectAccountActivity activity = this.activity;
        // The new adapter replaces any earlier one on the activity each time this runs.
        activity.accountAdapter = new AccountAdapter(list, activity);
        ActivitySelectAccountBinding binding0 = activity.binding;
        if (binding0 != null) {
            binding0.recyclerView.setVisibility(View.VISIBLE);
            ActivitySelectAccountBinding binding = activity.binding;
            if (binding != null) {
                // A fresh vertical LinearLayoutManager is set on each run.
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                ActivitySelectAccountBinding binding3 = activity.binding;
                if (binding3 != null) {
                    AccountAdapter adapter = activity.accountAdapter;
                    if (adapter != null) {
                        binding3.recyclerView.setAdapter(adapter);
                        ActivitySelectAccountBinding binding4 = activity.binding;
                        if (binding4 != null) {
                            // GONE, so the loading view takes no space once the list is
                            // bound.
                            binding4.activityIndicator.setVisibility(View.GONE);
                            AccountAdapter adapter3 = activity.accountAdapter;
                            if (adapter3 != null) {
                                // hasAccounts is 1 for one or more items and 0 for none. It is an
                                // int so it can feed the typeface style below.
                                if (adapter3.getItemCount() > 0) {
                                    hasAccounts = 1;
                                } else {
                                    hasAccounts = 0;
                                }
                                ActivitySelectAccountBinding binding5 = activity.binding;
                                if (binding5 != null) {
                                    // Start alignment for a list, centred alignment for the empty
                                    // prompt.
                                    binding5.selectSectionTitle.setTextAlignment(hasAccounts != 0 ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
                                    ActivitySelectAccountBinding binding6 = activity.binding;
                                    if (binding6 != null) {
                                        // hasAccounts ^ 1 flips the flag: 1 gives style 0 (normal),
                                        // 0 gives style 1 (bold), so the empty-list prompt is
                                        // bold.
                                        binding6.selectSectionTitle.setTypeface(null, hasAccounts ^ 1);
                                        ActivitySelectAccountBinding binding7 = activity.binding;
                                        if (binding7 != null) {
                                            // Example: with no accounts the title is centred and
                                            // bold and the divider and footer are GONE. With three
                                            // accounts the title is start-aligned and normal, and
                                            // both are shown.
                                            binding7.divider1.setVisibility(hasAccounts != 0 ? View.VISIBLE : View.GONE);
                                            ActivitySelectAccountBinding binding8 = activity.binding;
                                            if (binding8 != null) {
                                                binding8.selectFooterTitle.setVisibility(hasAccounts == 0 ? View.GONE : View.VISIBLE);
                                                // Called last, once the adapter and all views are
                                                // set.
                                                activity.updateMenuIcons();
                                                return Unit.INSTANCE;
                                            }
                                            // Each throw from here on names the property found
                                            // null at that step.
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("accountAdapter");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("accountAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
