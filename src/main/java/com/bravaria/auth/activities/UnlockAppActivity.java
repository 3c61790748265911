package com.bravaria.auth.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.j_2;
import androidx.appcompat.app.AlertController;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;

import apputil.AppUtils;

import com.bravaria.auth.R;

import compat.CompatActivity;

import app.ui.AppPreferences;
import app.ui.DialogActionRunner;

import databinding.UnlockAppBinding;

import functions.Function0;

import handlers.CloseClickListener;

import lang.Unit;

import listeners.ActivityClickListener;

import runtime.Intrinsics;
import runtime.Lambda;

import viewutil.ViewUtils;

/**
 * Lock screen that unlocks with strong biometrics or the device credential. Returning from the
 * home screen or a user-present broadcast changes which unlock path onResume takes.
 */
public class UnlockAppActivity extends CompatActivity {
    public static final int STABLE_FLAGS;
    public final UserPresentReceiver unlockReceiver = new UserPresentReceiver();
    public UnlockAppBinding binding;

    static {
        STABLE_FLAGS = 0;
    }

    /**
     * Throws if read before onCreate has assigned the binding.
     */
    public final UnlockAppBinding getBinding() {
        UnlockAppBinding unlockAppBinding = this.binding;
        if (unlockAppBinding != null) {
            return unlockAppBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onBackPressed() {
        AppPreferences appPreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(appPreferences);
        // Back does not reveal the previous screen. It flags the PIN challenge as cancelled and
        // opens the home screen, so the next onResume shows the biometric prompt.
        appPreferences.setPinChallengeCancelled(true);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The user-present broadcast clears the cancelled flag; see UserPresentReceiver.
        registerReceiver(this.unlockReceiver, new IntentFilter("android.intent.action.USER_PRESENT"));
        View view = getLayoutInflater().inflate(R.layout.activity_app_lock, null, false);
        // missingId tracks the current lookup for the exception message. imageView, titleTextView
        // and wallixIconImageView must exist but are not bound.
        int missingId = R.id.fingerPrintImageView;
        ImageView fingerPrintImageView = (ImageView) ViewUtils.findView(view, R.id.fingerPrintImageView);
        if (fingerPrintImageView != null) {
            missingId = R.id.imageView;
            if (((ImageView) ViewUtils.findView(view, R.id.imageView)) != null) {
                missingId = R.id.messageTextView;
                TextView messageTextView = (TextView) ViewUtils.findView(view, R.id.messageTextView);
                if (messageTextView != null) {
                    missingId = R.id.open_settings_button;
                    Button openSettingsButton = (Button) ViewUtils.findView(view, R.id.open_settings_button);
                    if (openSettingsButton != null) {
                        missingId = R.id.titleTextView;
                        if (((TextView) ViewUtils.findView(view, R.id.titleTextView)) != null) {
                            missingId = R.id.wallixIconImageView;
                            if (((ImageView) ViewUtils.findView(view, R.id.wallixIconImageView)) != null) {
                                this.binding = new UnlockAppBinding((ConstraintLayout) view, fingerPrintImageView, messageTextView, openSettingsButton);
                                setContentView(getBinding().root);
                                getBinding().fingerPrintImageView.setOnClickListener(new ActivityClickListener(this, 2));
                                getBinding().openSettingsButton.setOnClickListener(new CloseClickListener(5, this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        // 32783 = BIOMETRIC_STRONG | DEVICE_CREDENTIAL
        boolean canAuthenticate = BiometricManager.from(this).canAuthenticate(32783) == 0;
        // canAuthenticate returns 0 on success. Visibility 0 means VISIBLE and 8 means GONE, so
        // exactly one of the fingerprint icon and the settings hint is shown.
        if (canAuthenticate) {
            getBinding().fingerPrintImageView.setVisibility(0);
            getBinding().messageTextView.setVisibility(8);
            getBinding().openSettingsButton.setVisibility(8);
        } else {
            getBinding().fingerPrintImageView.setVisibility(8);
            getBinding().messageTextView.setVisibility(0);
            getBinding().openSettingsButton.setVisibility(0);
        }
        super.onResume();
        AppPreferences appPreferences = ViewUtils.appPreferences;
        Intrinsics.checkNotNull(appPreferences);
        // This is a one-shot notice. The key is removed before the dialog is shown, so OK re-runs
        // onResume and takes the else branch.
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
                    UnlockAppActivity.this.onResume();
                    return Unit.INSTANCE;
                }
            }
            RetryResumeAction retryResumeAction = new RetryResumeAction();
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.AlertDialog);
            String title = getString(R.string.lock_add_security_info_title);
            AlertController.b_2 params = builder.a;
            params.e = title;
            params.g = getString(R.string.lock_new_unlock);
            builder.b(getString(R.string.ok_btn), new DialogActionRunner(1, retryResumeAction));
            builder.a().show();
        } else {
            AppPreferences lockPreferences = ViewUtils.appPreferences;
            Intrinsics.checkNotNull(lockPreferences);
            // A cancelled challenge needs a biometric prompt. Otherwise the same UI-thread task
            // that runs after a successful prompt is posted directly.
            if (lockPreferences.isPinChallengeCancelled()) {
                AppUtils.showBiometricPrompt(this, R.string.lock_prompt_resume_subtitle, new BiometricResumeAdapter(this), null);
            } else {
                runOnUiThread(new j_2(10, this));
            }
        }
    }
}
