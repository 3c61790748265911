/*
 * Bridges a Retrofit notifications fetch for one account to a suspended coroutine expecting a
 * payload array. A 2xx response resumes with the payloads, or an empty array when the body or its
 * list is missing, and logs the count. A transport failure or any other status writes to the app's
 * error log and to Logcat and resumes with null. Callers can thus tell an error, null, from a
 * fetch that found nothing, an empty array.
 */
package app.ui;

import android.util.Log;

import com.bravaria.auth.Account;
import com.bravaria.auth.api.FetchNotificationsResponse;
import com.bravaria.auth.api.NotificationPayload;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// handle API response with Fetch notifications response
public final class NotificationsCallback implements Callback<FetchNotificationsResponse> {

    public final Account account;
    public final Continuation<NotificationPayload[]> continuation;

    public NotificationsCallback(Account account, Continuation<NotificationPayload[]> continuation) {
        this.account = account;
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call<FetchNotificationsResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        AppPreferences prefs = ViewUtils.appPreferences;
        // Throws if ViewUtils.appPreferences was never set, and the continuation is then not
        // resumed.
        Intrinsics.checkNotNull(prefs);
        Account c = this.account;
        // The stored error line names the account only by display name; the Logcat line adds the
        // account id.
        prefs.logError("Fetch notifications error for account " +
                c.displayName + ", " + t.getMessage());
        Log.e("TLM", "Fetch notifications error for account " +
                c.accountId + " " + c.displayName + ", " + t.getMessage());
        this.continuation.resumeWith(null);
    }

    @Override
    public void onResponse(Call<FetchNotificationsResponse> call, Response<FetchNotificationsResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        FetchNotificationsResponse resp;
        NotificationPayload[] value = null;
        if (response.raw().isSuccessful()) {
            // body() is null for a 2xx with no content, such as 204, which also yields the empty
            // array.
            resp = response.body();
            if (resp != null) {
                value = resp.pushNotifications;
            }
            if (value == null) {
                value = new NotificationPayload[0]; // no payloads: empty array
            }

            Account c = this.account;
            StringBuilder s = new StringBuilder("Fetch notifications success for account ");
            s.append(c.accountId);
            s.append(" ");
            s.append(c.displayName);
            s.append(", count=");
            s.append(value.length);
            // For three payloads this logs a line ending in count=3.
            Log.i("TLM", s.toString());
            this.continuation.resumeWith(value);
        } else {
            AppPreferences prefs = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(prefs); // must be non-null
            // The response's string form carries the status code and message into the log.
            prefs.logError("Fetch notifications error for account " +
                    this.account.displayName + ", response=" + response);
            Log.e("TLM", "Fetch notifications error for account " +
                    this.account.accountId + " " + this.account.displayName + ", response=" + response);
            this.continuation.resumeWith(null);
        }
    }
}
