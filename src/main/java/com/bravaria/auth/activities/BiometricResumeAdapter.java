package com.bravaria.auth.activities;

import android.app.Activity;

import androidx.activity.j_2;
import androidx.biometric.BiometricPrompt;

import functions.Function1;

import lang.Unit;

import runtime.FunctionReference;
import runtime.Intrinsics;

/**
 * Same as BiometricResultAdapter, but it accepts any receiver. The cast in invoke fails unless the
 * receiver is an UnlockAppActivity.
 */
public final class BiometricResumeAdapter extends FunctionReference implements Function1 {
    public BiometricResumeAdapter(Object obj) {
        super(1, obj, UnlockAppActivity.class, "biometricPromptHandleResult", "biometricPromptHandleResult(Landroidx/biometric/BiometricPrompt$AuthenticationResult;)V");
    }

    @Override
    public final Object invoke(Object obj) {
        BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        Activity activity = (UnlockAppActivity) this.receiver;
        activity.getClass();
        activity.runOnUiThread(new j_2(10, activity));
        return Unit.INSTANCE;
    }
}
