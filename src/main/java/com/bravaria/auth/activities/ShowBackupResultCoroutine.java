/*
 * Coroutine body that reports the outcome of a backup: it shows a long toast with the success or
 * failure text, then finishes the BackupActivity it was given. create copies the two captured
 * values into a fresh instance, and invoke runs it at once, with no suspension point.
 */
package com.bravaria.auth.activities;

import android.widget.Toast;

import kotlin.ResultKt;

import com.bravaria.auth.R;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.bravaria.auth.activities.BackupActivity$onOptionsItemSelected$1$1", f = "BackupActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowBackupResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BackupActivity activity;

    // Selects between the backup_success and backup_fail messages.
    public final boolean success;

    public ShowBackupResultCoroutine(boolean success, BackupActivity activity, Continuation<? super ShowBackupResultCoroutine> continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, (Continuation) continuation);
        this.success = success;
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowBackupResultCoroutine(this.success, this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowBackupResultCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure, this rethrows it before anything is shown.
        ResultKt.throwOnFailure(obj);
        // The toast is shown before finish, so the message stays
        // on screen after the activity closes.
        Toast.makeText(activity, success ? R.string.backup_success : R.string.backup_fail, Toast.LENGTH_LONG).show();
        activity.finish();
        return Unit.INSTANCE;
    }
}
