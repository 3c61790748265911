package app.accounts;

import android.view.KeyEvent;
import android.widget.TextView;

import checks.NullChecks;

import com.bravaria.auth.activities.BackupActivity;

import databinding.BackupActivityBinding;

/**
 * Keyboard action handler for the backup input field.
 */
public final class BackupEditorActionListener implements TextView.OnEditorActionListener {
    public final BackupActivity activity;

    public BackupEditorActionListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int staticMarker = BackupActivity.staticMarker;
        BackupActivity activity = this.activity;
        NullChecks.checkParameterNotNull(activity, "this$0");
        // 6 is EditorInfo.IME_ACTION_DONE; other actions fall through unhandled.
        if (actionId == 6) {
            BackupActivityBinding binding = activity.binding;
            if (binding == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            if (binding.validateButton.isEnabled()) {
                activity.onValidate();
            }
            BackupActivityBinding binding2 = activity.binding;
            if (binding2 == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            // The enabled state is read again because onValidate may change it. The action is
            // consumed only while the button is disabled.
            if (!binding2.validateButton.isEnabled()) {
                return true;
            }
        }
        return false;
    }
}
