package app.ui;

import com.bravaria.auth.api.BackupAccountsResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bridges the network callback to a suspended caller. A failure resumes with false, and a response
 * resumes with its a.q flag.
 */
public final class BackupAccountsCallback implements i8.d<BackupAccountsResponse> {
    public final Continuation<Boolean> $continuation;

    public BackupAccountsCallback(SafeContinuation continuation) {
        this.$continuation = continuation;
    }

    @Override
    public final void a(i8.b_2<BackupAccountsResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // The throwable is dropped, so callers only learn that the backup failed.
        this.$continuation.resumeWith(Boolean.FALSE);
    }

    @Override
    public final void b(i8.b_2<BackupAccountsResponse> call, i8.a0_2<BackupAccountsResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        this.$continuation.resumeWith(Boolean.valueOf(response.a.q));
    }
}
