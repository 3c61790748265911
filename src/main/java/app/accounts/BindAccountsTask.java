package app.accounts;

import androidx.recyclerview.widget.LinearLayoutManager;

import checks.NullChecks;

import com.bravaria.auth.Account;
import com.bravaria.auth.activities.SelectAccountActivity;

import core.VoidValue;

import databinding.SelectAccountBinding;

import functions.TwoArgFunction;

import java.util.List;

import lambdas.LambdaMetadata;
import lambdas.SuspendingTask;

import scope.TaskScope;

import states.SuspendState;

import tasks.TaskCallback;

import utils.AppUtils;

/**
 * Binds the loaded accounts to the selection list. It swaps the loading view for either the list
 * layout or the empty-list layout.
 */
@LambdaMetadata(c = "com.bravaria.auth.activities.SelectAccountActivity$bindAccounts$1", f = "SelectAccountActivity.kt", l = {}, m = "invokeSuspend")
public final class BindAccountsTask extends SuspendingTask implements TwoArgFunction {
    public final SelectAccountActivity activity;
    public final List<Account> accounts;

    public BindAccountsTask(SelectAccountActivity activity, List<Account> list, TaskCallback<? super BindAccountsTask> completion) {
        super(2, (TaskCallback) completion);
        this.activity = activity;
        this.accounts = list;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((BindAccountsTask) (Object) create((TaskScope) receiver, (TaskCallback) completion)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final TaskCallback<VoidValue> create(Object obj, TaskCallback<?> completion) {
        return (TaskCallback<VoidValue>) (TaskCallback) new BindAccountsTask(activity, accounts, (TaskCallback) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int visibility;
        SuspendState coroutineState = SuspendState.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        List<Account> list = this.accounts;
        SelectAccountActivity activity = this.activity;
        // A new adapter replaces any earlier one on each run.
        activity.accountAdapter = new AccountAdapter(list, activity);
        // Every binding or adapter read throws an uninitialized-property error if the field is
        // unset. The nesting just checks each read in turn.
        SelectAccountBinding binding0 = activity.binding;
        if (binding0 != null) {
            binding0.accountList.setVisibility(0);
            SelectAccountBinding binding = activity.binding;
            if (binding != null) {
                binding.accountList.setLayoutManager(new LinearLayoutManager(1));
                SelectAccountBinding binding3 = activity.binding;
                if (binding3 != null) {
                    AccountAdapter adapter = activity.accountAdapter;
                    if (adapter != null) {
                        binding3.accountList.setAdapter(adapter);
                        SelectAccountBinding binding4 = activity.binding;
                        if (binding4 != null) {
                            // 8 is View.GONE, so the loading view takes no space once the list is
                            // bound.
                            binding4.loadingView.setVisibility(8);
                            AccountAdapter adapter3 = activity.accountAdapter;
                            if (adapter3 != null) {
                                // Despite its name, visibility is a flag: 1 when there is at least
                                // one account, 0 for an empty list.
                                if (adapter3.getItemCount() > 0) {
                                    visibility = 1;
                                } else {
                                    visibility = 0;
                                }
                                SelectAccountBinding binding5 = activity.binding;
                                if (binding5 != null) {
                                    // With accounts, the prompt is start-aligned (2 is
                                    // TEXT_ALIGNMENT_TEXT_START). With none, it is centered (4 is
                                    // TEXT_ALIGNMENT_CENTER).
                                    binding5.customPrompt.setTextAlignment(visibility != 0 ? 2 : 4);
                                    SelectAccountBinding binding6 = activity.binding;
                                    if (binding6 != null) {
                                        // visibility ^ 1 flips the flag: 1 gives style 0 (normal),
                                        // 0 gives style 1 (bold), so the empty-list prompt is
                                        // bold.
                                        binding6.customPrompt.setTypeface(null, visibility ^ 1);
                                        SelectAccountBinding binding7 = activity.binding;
                                        if (binding7 != null) {
                                            // The prompt row shows only when accounts exist. The
                                            // content block is GONE for an empty list.
                                            binding7.linearPrompt.setVisibility(visibility != 0 ? 0 : 8);
                                            SelectAccountBinding binding8 = activity.binding;
                                            if (binding8 != null) {
                                                binding8.linearContent.setVisibility(visibility == 0 ? 8 : 0);
                                                // Called last, once the adapter and layout
                                                // visibility are set.
                                                activity.updateMenuIcons();
                                                return VoidValue.INSTANCE;
                                            }
                                            NullChecks.throwUninitialized("binding");
                                            throw null;
                                        }
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    }
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            }
                            NullChecks.throwUninitialized("accountAdapter");
                            throw null;
                        }
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    NullChecks.throwUninitialized("accountAdapter");
                    throw null;
                }
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        NullChecks.throwUninitialized("binding");
        throw null;
    }
}
