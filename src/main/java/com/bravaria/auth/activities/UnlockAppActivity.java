/*
 * Lock screen that must be passed before the app is used again. onCreate registers
 * UserPresentReceiver and builds the binding. onResume shows either the fingerprint icon or the
 * settings hint, depending on whether strong biometrics or a device credential can be used. It
 * then asks the user to set up the lock again, prompts for authentication, or unlocks at once.
 * Every successful path ends in onUnlockSuccess, which clears the cancelled flag in the shared
 * AppPreferences, marks the app active and closes the screen.
 */
package com.bravaria.auth.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.AppUtils;

import com.bravaria.auth.R;

import app.ui.AppPreferences;
import app.ui.DialogActionRunner;

import com.bravaria.auth.databinding.ActivityAppLockBinding;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.viewbinding.ViewBindings;

import app.ui.ViewUtils;

import listeners.ActivityClickListener;
import listeners.CloseClickListener;

public class UnlockAppActivity extends AppCompatActivity {
    public static final int STABLE_FLAGS;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregisterReceiver throws.
     */
    public final UserPresentReceiver unlockReceiver = new UserPresentReceiver();
    public ActivityAppLockBinding binding;

    static {
        STABLE_FLAGS = 0;
    }

    /**
     * Throws UninitializedPropertyAccessException when called before onCreate has set binding.
     */
    public final ActivityAppLockBinding getBinding() {
        ActivityAppLockBinding unlockAppBinding = this.binding;
        if (unlockAppBinding != null) {
            return unlockAppBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        // Never reached, because the call above always throws.
        throw null;
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so the lock screen stays in the task; the flag set
        // here makes the next onResume show the authentication prompt.
        AppPreferences appPreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(appPreferences);
        appPreferences.setPinChallengeCancelled(true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in onCreate before the superclass tears the activity down.
        unregisterReceiver(this.unlockReceiver);
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The receiver runs on each ACTION_USER_PRESENT broadcast while it stays registered.
        registerReceiver(this.unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        View view = getLayoutInflater().inflate(R.layout.activity_app_lock, null, false);
        // missingId tracks the current lookup for the exception message. imageView, titleTextView
        // and wallixIconImageView must exist as well.
        int missingId = R.id.fingerPrintImageView;
        ImageView fingerPrintImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.fingerPrintImageView);
        if (fingerPrintImageView != null) {
            missingId = R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
            if (imageView != null) {
                missingId = R.id.messageTextView;
                TextView messageTextView = (TextView) ViewBindings.findChildViewById(view, R.id.messageTextView);
                if (messageTextView != null) {
                    missingId = R.id.open_settings_button;
                    Button openSettingsButton = (Button) ViewBindings.findChildViewById(view, R.id.open_settings_button);
                    if (openSettingsButton != null) {
                        missingId = R.id.titleTextView;
                        TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, R.id.titleTextView);
                        if (titleTextView != null) {
                            missingId = R.id.wallixIconImageView;
                            ImageView wallixIconImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.wallixIconImageView);
                            if (wallixIconImageView != null) {
                                this.binding = new ActivityAppLockBinding((ConstraintLayout) view, fingerPrintImageView, imageView, messageTextView, openSettingsButton, titleTextView, wallixIconImageView);
                                setContentView(getBinding().getRoot());
                                getBinding().fingerPrintImageView.setOnClickListener(new ActivityClickListener(this, 2));
                                getBinding().openSettingsButton.setOnClickListener(new CloseClickListener(5, this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message names the first missing view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Unlock succeeded: the cancelled challenge is cleared, the app counts as active again and the
     * lock screen closes.
     */
    public final void onUnlockSuccess() {
        // checkNotNull throws if ViewUtils does not yet hold the shared AppPreferences.
        AppPreferences appPreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(appPreferences);
        appPreferences.setPinChallengeCancelled(false);
        appPreferences.markActive();
        finish();
    }

    /**
     * The result's contents are not read; any delivered result counts as success, and
     * onUnlockSuccess is posted to the UI thread.
     */
    public final void biometricPromptHandleResult(BiometricPrompt.AuthenticationResult result) {
        runOnUiThread(this::onUnlockSuccess);
    }

    @Override
    public final void onResume() {
        // True only for BIOMETRIC_SUCCESS; any other status, such as no enrolled biometrics or no
        // hardware, takes the settings branch.
        boolean canAuthenticate = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS;
        // Whichever branch runs, exactly one of the fingerprint icon and the settings hint is shown.
        if (canAuthenticate) {
            getBinding().fingerPrintImageView.setVisibility(View.VISIBLE);
            getBinding().messageTextView.setVisibility(View.GONE);
            getBinding().openSettingsButton.setVisibility(View.GONE);
        } else {
            getBinding().fingerPrintImageView.setVisibility(View.GONE);
            getBinding().messageTextView.setVisibility(View.VISIBLE);
            getBinding().openSettingsButton.setVisibility(View.VISIBLE);
        }
        // The visibility is settled before super.onResume runs and before any dialog or prompt
        // below appears.
        super.onResume();
        AppPreferences appPreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(appPreferences);
        // A stored PASSCODE entry is removed before the dialog shows, so when OK reruns onResume
        // this branch is skipped and the cancelled-flag check decides.
        if (appPreferences.prefs.contains("PASSCODE")) {
            AppPreferences passcodePreferences = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(passcodePreferences);
            passcodePreferences.prefs.edit().remove("PASSCODE").apply();
            // Runs the resume flow again once the dialog is confirmed.
            final class RetryResumeAction extends Lambda implements Function0 {
                public RetryResumeAction() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // Reruns the whole method, including super.onResume, outside the normal
                    // lifecycle.
                    UnlockAppActivity.this.onResume();
                    return Unit.INSTANCE;
                }
            }
            RetryResumeAction retryResumeAction = new RetryResumeAction();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            String title = getString(R.string.lock_add_security_info_title);
            builder.setTitle(title);
            builder.setMessage(getString(R.string.lock_new_unlock));
            builder.setPositiveButton(getString(R.string.ok_btn), new DialogActionRunner(1, retryResumeAction));
            // Nothing else happens until the dialog is confirmed, and finish is not called, so the
            // screen stays locked meanwhile.
            builder.create().show();
        } else {
            AppPreferences lockPreferences = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(lockPreferences);
            // A cancelled challenge requires authentication; Back sets it, and UserPresentReceiver
            // or onUnlockSuccess clears it. Otherwise the screen unlocks without a prompt.
            if (lockPreferences.isPinChallengeCancelled()) {
                // BiometricResumeAdapter routes the prompt's result to onUnlockSuccess on the UI
                // thread.
                AppUtils.showLockPrompt(this, R.string.lock_prompt_resume_subtitle, new BiometricResumeAdapter(this), null);
            } else {
                runOnUiThread(this::onUnlockSuccess);
            }
        }
    }
}
