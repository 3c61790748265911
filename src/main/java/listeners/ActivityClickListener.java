/*
 * Handles clicks on UnlockAppActivity's views by kind. Only kind 2 acts: it shows the lock prompt
 * again with the resume subtitle and a BiometricResultAdapter for the activity. Any other kind
 * ignores the click.
 */
package listeners;

import android.view.View;

import app.ui.AppUtils;

import com.bravaria.auth.R;
import com.bravaria.auth.activities.BiometricResultAdapter;
import com.bravaria.auth.activities.UnlockAppActivity;

/**
 * Click on UnlockAppActivity's views. Kind 2: the fingerprint icon opens the unlock prompt again.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final UnlockAppActivity activity;
    private final int kind;

    public ActivityClickListener(UnlockAppActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            // The last argument is passed as null. The prompt's outcome reaches the activity
            // through the adapter built on each click.
            AppUtils.showLockPrompt(activity, R.string.lock_prompt_resume_subtitle, new BiometricResultAdapter(activity), null);
        }
    }
}
