package app.ui;

import com.bravaria.auth.Account;
import com.bravaria.auth.api.RestoreAccountsResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreAccountsCallback implements i8.d<RestoreAccountsResponse> {
    public final Account $account;
    public final Continuation<String> $continuation;

    public RestoreAccountsCallback(Account account, SafeContinuation continuation) {
        this.$account = account;
        this.$continuation = continuation;
    }

    @Override
    public final void a(i8.b_2<RestoreAccountsResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // Failures resume with an error text, not null, so callers must tell it apart from the
        // encrypted payload.
        this.$continuation.resumeWith("Restore error for account " + this.$account.accountId + ": " + th.getMessage());
    }

    @Override
    public final void b(i8.b_2<RestoreAccountsResponse> call, i8.a0_2<RestoreAccountsResponse> response) {
        String str;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Continuation<String> continuation = this.$continuation;
        // An unsuccessful response gives null. A successful one gives the encrypted accounts, or
        // an empty string when the body or the field is missing.
        if (response.a.q) {
            RestoreAccountsResponse restoreAccountsResponse = response.b;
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
