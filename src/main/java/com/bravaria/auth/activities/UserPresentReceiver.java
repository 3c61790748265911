/*
 * Whenever it receives a broadcast, which UnlockAppActivity registers for ACTION_USER_PRESENT, it
 * clears the cancelled PIN challenge and marks the app active. These are the same preference
 * updates onUnlockSuccess makes, but no screen is closed.
 */
package com.bravaria.auth.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ViewUtils;

public final class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        AppPreferences appPreferences = ViewUtils.appPreferences;
        // Throws if ViewUtils holds no AppPreferences yet.
        Intrinsics.checkNotNull(appPreferences);
        appPreferences.setPinChallengeCancelled(false);
        AppPreferences activePreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(activePreferences);
        activePreferences.markActive();
    }
}
