/*
 * Same bridge as BiometricResultAdapter, but the receiver is taken as Object: invoking it rejects
 * a null result and posts the activity's onUnlockSuccess to the UI thread.
 */
package com.bravaria.auth.activities;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricResumeAdapter extends FunctionReference implements Function1 {
    public BiometricResumeAdapter(Object obj) {
        super(1, obj, UnlockAppActivity.class, "biometricPromptHandleResult", "biometricPromptHandleResult(Landroidx/biometric/BiometricPrompt$AuthenticationResult;)V", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        // A receiver that is not an UnlockAppActivity fails at this cast with ClassCastException.
        UnlockAppActivity activity = (UnlockAppActivity) this.receiver;
        activity.getClass();
        activity.runOnUiThread(activity::onUnlockSuccess);
        return Unit.INSTANCE;
    }
}
