package app.accounts;

import android.view.inputmethod.InputMethodManager;

import checks.NullChecks;

import com.bravaria.auth.activities.BackupActivity;

import core.VoidValue;

import databinding.BackupActivityBinding;

import functions.TwoArgFunction;

import lambdas.LambdaMetadata;
import lambdas.SuspendingTask;

import scope.TaskScope;

import states.SuspendState;

import tasks.TaskCallback;

import utils.AppUtils;

/**
 * Suspending task that hides the soft keyboard for the backup screen's input field.
 */
@LambdaMetadata(c = "com.bravaria.auth.activities.BackupActivity$hideKeyboard$1", f = "BackupActivity.kt", l = {}, m = "invokeSuspend")
public final class HideKeyboardTask extends SuspendingTask implements TwoArgFunction {
    public final BackupActivity activity;

    public HideKeyboardTask(BackupActivity activity, TaskCallback<? super HideKeyboardTask> completion) {
        super(2, (TaskCallback) completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((HideKeyboardTask) (Object) create((TaskScope) receiver, (TaskCallback) completion)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final TaskCallback<VoidValue> create(Object obj, TaskCallback<?> completion) {
        return (TaskCallback<VoidValue>) (TaskCallback) new HideKeyboardTask(activity, (TaskCallback) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineState = SuspendState.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        BackupActivity activity = this.activity;
        // Both softKeyboard and binding must be set before this runs. If either is missing, an
        // uninitialized-property error is thrown instead of the step being skipped.
        InputMethodManager inputMethodManager = activity.softKeyboard;
        if (inputMethodManager != null) {
            BackupActivityBinding binding = activity.binding;
            if (binding == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            // The window token comes from the input field. Flag 0 puts no restriction on hiding.
            inputMethodManager.hideSoftInputFromWindow(binding.inputField.getWindowToken(), 0);
            return VoidValue.INSTANCE;
        }
        NullChecks.throwUninitialized("softKeyboard");
        throw null;
    }
}
