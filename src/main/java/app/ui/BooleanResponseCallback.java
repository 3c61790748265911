/*
 * Bridges a Retrofit call with an empty body to a suspended coroutine that expects a Boolean: a
 * transport failure resumes it with false, and any HTTP response resumes it with whether the
 * status was 2xx.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// handle API response with boolean result
public final class BooleanResponseCallback implements Callback<Unit> {

    public final Continuation<Boolean> continuation;

    public BooleanResponseCallback(Continuation<Boolean> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call<Unit> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.continuation.resumeWith(false);
    }

    @Override
    public void onResponse(Call<Unit> call, Response<Unit> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The body is ignored; a 404, for example, resumes with false.
        this.continuation.resumeWith(response.raw().isSuccessful());
    }
}
