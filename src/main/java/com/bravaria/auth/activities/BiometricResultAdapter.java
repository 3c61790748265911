package com.bravaria.auth.activities;

import android.app.Activity;

import androidx.activity.j_2;
import androidx.biometric.BiometricPrompt;

import functions.Function1;

import lang.Unit;

import runtime.FunctionReference;
import runtime.Intrinsics;

/**
 * Adapts biometricPromptHandleResult to a one-argument function. Any non-null authentication
 * result posts the same UI-thread task as onResume's non-cancelled path, and the result's contents
 * are not read.
 */
public final class BiometricResultAdapter extends FunctionReference implements Function1 {
    public BiometricResultAdapter(UnlockAppActivity unlockAppActivity) {
        super(1, unlockAppActivity, UnlockAppActivity.class, "biometricPromptHandleResult", "biometricPromptHandleResult(Landroidx/biometric/BiometricPrompt$AuthenticationResult;)V");
    }

    @Override
    public final Object invoke(Object obj) {
        BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        // Throws ClassCastException if the receiver is not an UnlockAppActivity.
        Activity activity = (UnlockAppActivity) this.receiver;
        activity.getClass();
        activity.runOnUiThread(new j_2(10, activity));
        return Unit.INSTANCE;
    }
}
