/*
 * Adapts BiometricPrompt's authentication callbacks to two Kotlin functions: a success hands the
 * result to onResult, while an error or a rejected attempt both run onCancel, ignoring the error
 * code and message.
 */
package app.ui;

import androidx.biometric.BiometricPrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback  {
    /**
     * May be null; both failure paths then do nothing.
     */
    public final Function0<Unit> onCancel;
    public final Function1<? super BiometricPrompt.AuthenticationResult, Unit> onResult;
    public BiometricCallback(Function0<Unit> cancel, Function1<? super BiometricPrompt.AuthenticationResult, Unit> onResult) {
        this.onCancel = cancel;
        this.onResult = onResult;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        Function0<Unit> cancel = this.onCancel;
         if (cancel != null) {
                cancel.invoke();
         }
    }
    /**
     * The prompt calls this for each rejected attempt, so onCancel may run more than once before
     * the prompt closes.
     */
    @Override
    public void onAuthenticationFailed() {
         Function0<Unit> cancel = this.onCancel;
         if (cancel != null) {
                cancel.invoke();
         }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // onResult is invoked without a null check, so it must be supplied.
        this.onResult.invoke(result);

    }
}
