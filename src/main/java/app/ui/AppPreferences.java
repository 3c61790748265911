/*
 * Wraps the app's private preferences file to hold lock-screen, PIN, warning and background flags,
 * a short error log, and the last-activity time. Getters read booleans that default to false, and
 * setters write with apply, which updates the in-memory values at once and saves to disk in the
 * background. needsUnlock combines these flags with the last-activity time to decide whether an
 * activity must be locked, markActive refreshes that time, and backdateLastActive moves it back.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.BiometricManager;

import com.bravaria.auth.activities.AuthorizationRequestActivity;
import com.bravaria.auth.activities.UnlockAppActivity;
import com.bravaria.auth.application.BravariaApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Both fields hold the same preferences instance.
     */
    public final SharedPreferences sharedPreferences;

    public AppPreferences(BravariaApplication bravariaApplication) {
        Intrinsics.checkNotNullParameter(bravariaApplication, "context");
        this.context = bravariaApplication;
        // This file name with MODE_PRIVATE is the default shared preferences file, so
        // keys written through the default preferences are seen here.
        SharedPreferences sharedPreferences = bravariaApplication.getSharedPreferences(bravariaApplication.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(context)");
        this.prefs = sharedPreferences;
        this.sharedPreferences = sharedPreferences;
    }

    public final boolean isLockScreenSet() {
        return this.prefs.getBoolean("LOCKSCREEN_SET", false);
    }

    public final boolean isPinChallengeCancelled() {
        return this.prefs.getBoolean("PIN_CHALLENGE_CANCELLED", false);
    }

    public final boolean isSecurityWarningHidden() {
        return this.prefs.getBoolean("SECURITY_WARNING_MESSAGE_HIDDEN", false);
    }

    // Set while a request is being answered from the background
    public final boolean getBackgroundNotification() {
        return this.prefs.getBoolean("BACKGROUND_NOTIFICATION", false);
    }

    public final boolean wasMainOpenedFromBackground() {
        return this.prefs.getBoolean("MAIN_OPENED_FROM_BACKGROUND", false);
    }

    public final void setMainOpenedFromBackground(boolean openedFromBackground) {
        this.prefs.edit().putBoolean("MAIN_OPENED_FROM_BACKGROUND", openedFromBackground).apply();
    }

    public final void logError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // An empty set is the default, so the first error starts a new log.
        Set errors = this.prefs.getStringSet("LOGGED_ERRORS", new LinkedHashSet());
        if (errors != null) {
            // The set returned by SharedPreferences must not be modified in place
            // Sorted, so the first entry is the oldest by its leading date.
            errors = new TreeSet(errors);
            // An identical message logged twice within the same second produces the same string
            // and is stored once, because the set drops duplicates.
            errors.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " : " + message);
            // Keeps at most 10 logged errors
            if (errors.size() > 10) {
                // Example: with 10 entries stored, adding an 11th removes the smallest string.
                // Because the date pattern puts the larger time units first, that smallest string
                // is the oldest entry, leaving 10.
                errors.remove(CollectionsKt.first(errors));
            }
        }
        this.prefs.edit().putStringSet("LOGGED_ERRORS", errors).apply();
    }

    // Moves the last activity back so that the lock timeout runs out one minute from now
    public final void backdateLastActive() {
        // Example: now − 300000 + 60000 = now − 240000 ms. The stored time is four minutes old, so
        // needsUnlock's 300000 ms test turns true after one more minute.
        this.prefs.edit().putLong("LAST_ACTIVE_MILLIS", (System.currentTimeMillis() - 300000) + 60000).apply();
    }

    public final void setPinChallengeCancelled(boolean z) {
        this.prefs.edit().putBoolean("PIN_CHALLENGE_CANCELLED", z).apply();
    }

    /**
     * Hiding always writes true. Showing again removes the key when strong biometrics or the
     * device credential can authenticate, and does nothing if the key is already absent; otherwise
     * it writes false. Either way isSecurityWarningHidden then reads false.
     */
    public final void setSecurityWarningHidden(boolean z) {
        SharedPreferences.Editor editor;
        if (!z) {
            Context context2 = this.context;
            Intrinsics.checkNotNullParameter(context2, "context");
            if (BiometricManager.from(context2).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS) {
                if (!this.prefs.contains("SECURITY_WARNING_MESSAGE_HIDDEN")) {
                    return;
                }
                editor = this.prefs.edit().remove("SECURITY_WARNING_MESSAGE_HIDDEN");
            } else {
                editor = this.prefs.edit().putBoolean("SECURITY_WARNING_MESSAGE_HIDDEN", z);
            }
        } else {
            editor = this.prefs.edit().putBoolean("SECURITY_WARNING_MESSAGE_HIDDEN", z);
        }
        editor.apply();
    }

    /**
     * The unlock and authorization-request screens never prompt, and neither does any screen while
     * a background request is flagged.
     */
    public final boolean needsUnlock(Activity activity) {
        if ((activity instanceof UnlockAppActivity) || (activity instanceof AuthorizationRequestActivity) || this.prefs.getBoolean("BACKGROUND_NOTIFICATION", false)) {
            return false;
        }
        // A stored passcode with a cancelled PIN challenge locks even when the lock-screen flag is
        // off.
        if (this.prefs.contains("PASSCODE") && isPinChallengeCancelled()) {
            return true;
        }
        if (!isLockScreenSet()) {
            return false;
        }
        if (isPinChallengeCancelled()) {
            return true;
        }
        long lastActiveTime = this.prefs.getLong("LAST_ACTIVE_MILLIS", 0);
        long elapsed = System.currentTimeMillis() - lastActiveTime;
        // Locks after five minutes without activity
        if (lastActiveTime <= 0 || elapsed > 300000) {
            return true;
        }
        return false;
    }

    public final void markActive() {
        // Resets the point from which needsUnlock measures the 300000 ms window.
        this.prefs.edit().putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis()).apply();
    }
}
