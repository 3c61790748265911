package app.ui;

import com.bravaria.auth.api.BackupAccountsResponse;

import kotlin.coroutines.Continuation;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bridges the network callback to a suspended caller. A failure resumes with false, and a response
 * resumes with whether its HTTP status was successful.
 */
public final class BackupAccountsCallback implements Callback<BackupAccountsResponse> {
    public final Continuation<Boolean> continuation;

    public BackupAccountsCallback(Continuation<Boolean> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Call<BackupAccountsResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // The throwable is dropped, so callers only learn that the backup failed.
        this.continuation.resumeWith(Boolean.FALSE);
    }

    @Override
    public final void onResponse(Call<BackupAccountsResponse> call, Response<BackupAccountsResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        this.continuation.resumeWith(Boolean.valueOf(response.raw().isSuccessful()));
    }
}
