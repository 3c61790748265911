/*
 * Adapts UnlockAppActivity's biometricPromptHandleResult into a one-argument Kotlin function for
 * use as a biometric callback: invoking it rejects a null result, then posts onUnlockSuccess to
 * the bound activity's UI thread and returns Unit.
 */
package com.bravaria.auth.activities;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricResultAdapter extends FunctionReference implements Function1 {
    public BiometricResultAdapter(UnlockAppActivity unlockAppActivity) {
        super(1, unlockAppActivity, UnlockAppActivity.class, "biometricPromptHandleResult", "biometricPromptHandleResult(Landroidx/biometric/BiometricPrompt$AuthenticationResult;)V", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        UnlockAppActivity activity = (UnlockAppActivity) this.receiver;
        // Dereferences the receiver, so a null receiver fails here with NullPointerException.
        activity.getClass();
        activity.runOnUiThread(activity::onUnlockSuccess);
        return Unit.INSTANCE;
    }
}
