/*
 * Lets the keyboard's done action on the backup screen trigger the same key generation as the
 * generate button.
 */
package app.accounts;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.bravaria.auth.activities.BackupActivity;

import com.bravaria.auth.databinding.BackupActivityBinding;

public final class BackupEditorActionListener implements TextView.OnEditorActionListener {
    public final BackupActivity activity;

    public BackupEditorActionListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        BackupActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // actionId 6 is the platform's IME_ACTION_DONE value. Any other action returns false, so
        // default handling goes on.
        if (actionId == 6) {
            BackupActivityBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Generation runs only while the button is enabled, so the button's enabled state is
            // the single gate for both inputs.
            if (binding.keyGenerateButton.isEnabled()) {
                activity.generateKey();
            }
            BackupActivityBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The enabled state is read again because generateKey may change it. The action is
            // consumed only while the button is disabled.
            if (!binding2.keyGenerateButton.isEnabled()) {
                return true;
            }
        }
        return false;
    }
}
