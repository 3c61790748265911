/*
 * Opens the soft keyboard for the backup screen's passphrase field through the activity's
 * InputMethodManager.
 */
package app.accounts;

import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.internal.Intrinsics;

import com.bravaria.auth.activities.BackupActivity;

import kotlin.Unit;

import com.bravaria.auth.databinding.BackupActivityBinding;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

@DebugMetadata(c = "com.bravaria.auth.activities.BackupActivity$showKeyboard$1", f = "BackupActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowKeyboardTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackupActivity activity;

    public ShowKeyboardTask(BackupActivity activity, Continuation<? super ShowKeyboardTask> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Each call builds a fresh instance through create and runs it at once with Unit.
        return ((ShowKeyboardTask) (Object) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ShowKeyboardTask(activity, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BackupActivity activity = this.activity;
        // Both inputMethodManager and binding must be set before this runs. If either is missing, an
        // uninitialized-property error is thrown instead of the step being skipped.
        InputMethodManager inputMethodManager = activity.inputMethodManager;
        if (inputMethodManager != null) {
            // binding is read only after the manager check, so a missing manager is reported first
            // even when binding is also null.
            BackupActivityBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // SHOW_IMPLICIT: the request counts as implicit rather
            // than forced.
            inputMethodManager.showSoftInput(binding.keyPassphrase, InputMethodManager.SHOW_IMPLICIT);
            return Unit.INSTANCE;
        }
        // The message names softKeyboard, not the field name inputMethodManager.
        Intrinsics.throwUninitializedPropertyAccessException("softKeyboard");
        throw null;
    }
}
