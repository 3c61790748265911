/*
 * Completes the handling of a request notification opened in the background. If the payload
 * carries form fields, the request is handed to AuthorizationRequestActivity in the foreground.
 * Otherwise the stored accept choice is sent through AppUtils.answerRequest, and the notification
 * text shows progress and then the result. Both paths then clear the background flags in the
 * shared preferences, open MainActivity when an update is flagged, wait, cancel the notification
 * and finish. BackgroundActivity must have its payload, tag, id, notificationManager and
 * acceptAction set first, and a missing payload or manager throws.
 */
package app.accounts;

import android.app.NotificationManager;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;
import com.bravaria.auth.activities.AuthorizationRequestActivity;
import com.bravaria.auth.activities.BackgroundActivity;
import com.bravaria.auth.api.FormField;
import com.bravaria.auth.api.NotificationPayload;

import app.ui.ViewUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.ui.AppPreferences;

import app.ui.AppUtils;

import kotlin.ResultKt;

@DebugMetadata(c = "com.bravaria.auth.activities.BackgroundActivity$sendResponse$1", f = "BackgroundActivity.kt", l = {}, m = "invokeSuspend")
public final class BackgroundSendResponse extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackgroundActivity activity;
    public final int progressMessageId;

    // progressMessageId is a string resource shown in the notification while the answer is being
    // sent.
    public BackgroundSendResponse(BackgroundActivity activity, int progressMessageId, Continuation<? super BackgroundSendResponse> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.progressMessageId = progressMessageId;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((BackgroundSendResponse) (Object) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BackgroundSendResponse(activity, progressMessageId, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            BackgroundActivity activity = this.activity;
            NotificationPayload payload = activity.payload;
            if (payload == null) {
                Intrinsics.throwUninitializedPropertyAccessException("payload");
                throw null;
            }
            FormField[] forms = payload.form;
            // A null or empty form array takes the direct-answer path.
            if (forms != null && forms.length != 0) {
                Intent intent = new Intent(activity, AuthorizationRequestActivity.class);
                // The tag and the raw payload JSON travel as extras, and the foreground extra is
                // set to true for the receiving screen.
                intent.putExtra("com.bravaria.auth.notification_tag", activity.notificationTag);
                intent.putExtra("com.bravaria.auth.notification_payload", activity.payloadJson);
                intent.putExtra("com.bravaria.auth.notification_foreground", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The action is built from the notification tag, so intents for different
                // notifications carry different actions.
                intent.setAction("com.bravaria.auth." + activity.notificationTag);
                activity.startActivity(intent);
                // The shared steps after the if/else still run after this.
                activity.finish();
            } else {
                String string = activity.getString(this.progressMessageId);
                Intrinsics.checkNotNullExpressionValue(string, "this@BackgroundActivity.getString(msgProgress)");
                activity.updateNotification(string);
                AppPreferences appPreferences = ViewUtils.appPreferences;
                Intrinsics.checkNotNull(appPreferences);
                // With a lock screen set, the pin-challenge cancelled flag is reset and
                // backdateLastActive is called before the answer is sent.
                if (appPreferences.isLockScreenSet()) {
                    AppPreferences appPreferences2 = ViewUtils.appPreferences;
                    Intrinsics.checkNotNull(appPreferences2);
                    appPreferences2.setPinChallengeCancelled(false);
                    AppPreferences appPreferences3 = ViewUtils.appPreferences;
                    Intrinsics.checkNotNull(appPreferences3);
                    appPreferences3.backdateLastActive();
                }
                NotificationPayload payload2 = activity.payload;
                if (payload2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("payload");
                    throw null;
                }
                String message = AppUtils.answerRequest(activity, payload2, activity.acceptAction);
                // A null or empty reply falls back to a fixed text chosen by acceptAction. For
                // example, true gives the validated message.
                if (message == null || message.length() == 0) {
                    message = activity.getString(activity.acceptAction ? R.string.access_request_validated : R.string.access_request_denied);
                    Intrinsics.checkNotNullExpressionValue(message, "this@BackgroundActivity.getString(msgR)");
                }
                activity.updateNotification(message);
            }
            AppPreferences appPreferences4 = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(appPreferences4);
            // Each edit is applied on its own. Both flags end false unless UPDATE_AVAILABLE is
            // set, which sets MAIN_OPENED_FROM_BACKGROUND back to true before MainActivity starts.
            appPreferences4.prefs.edit().putBoolean("BACKGROUND_NOTIFICATION", false).apply();
            AppPreferences appPreferences5 = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(appPreferences5);
            appPreferences5.prefs.edit().putBoolean("MAIN_OPENED_FROM_BACKGROUND", false).apply();
            AppPreferences appPreferences6 = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(appPreferences6);
            if (appPreferences6.prefs.getBoolean("UPDATE_AVAILABLE", false)) {
                AppPreferences appPreferences7 = ViewUtils.appPreferences;
                Intrinsics.checkNotNull(appPreferences7);
                appPreferences7.prefs.edit().putBoolean("MAIN_OPENED_FROM_BACKGROUND", true).apply();
                Intent mainIntent = new Intent(activity, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mainIntent);
            }
            // Blocks the running thread for 1500 ms, so the last notification text stays up that
            // long before it is cancelled.
            Thread.sleep(1500);
            NotificationManager notificationManager = activity.notificationManager;
            if (notificationManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                throw null;
            }
            // Cancelling with the same tag and id pair removes only that notification.
            notificationManager.cancel(activity.notificationTag, activity.notificationId);
            activity.finish();
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every failure, including one raised by throwOnFailure, leaves through rethrow
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
