/*
 * Resumes a suspended restore request with the encrypted account text from the server. A
 * successful response resumes with that text, or with an empty string when the body or its field
 * is missing. An unsuccessful status resumes with null, so the caller can tell an empty result
 * from a failed call.
 */
package app.ui;

import android.util.Log;
import com.bravaria.auth.Account;
import com.bravaria.auth.api.RestoreAccountsResponse;

import kotlin.coroutines.Continuation;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreAccountsCallback implements Callback<RestoreAccountsResponse> {
    public final Account account;
    public final Continuation<String> continuation;

    public RestoreAccountsCallback(Account account, Continuation<String> continuation) {
        this.account = account;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Call<RestoreAccountsResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // Failures are logged and resume with null, as an unsuccessful response does.
        Log.e("TLM", "Restore error for account " + this.account.accountId + ": " + th.getMessage());
        this.continuation.resumeWith(null);
    }

    @Override
    public final void onResponse(Call<RestoreAccountsResponse> call, Response<RestoreAccountsResponse> response) {
        String str;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Success is read from the raw HTTP response, so any 2xx status counts whatever the body
        // holds.
        if (response.raw().isSuccessful()) {
            RestoreAccountsResponse restoreAccountsResponse = response.body();
            if (restoreAccountsResponse == null) {
                str = null;
            } else {
                str = restoreAccountsResponse.encryptedAccounts;
            }
            if (str == null) {
                str = "";
            }
        } else {
            str = null;
        }
        continuation.resumeWith(str);
    }
}
