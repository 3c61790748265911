/*
 * Serves as a shared dialog button handler whose action depends on kind. Kind 0 dismisses the
 * target as a dialog if it is not null. Any other kind treats the target as the main activity and
 * shows the lock prompt with the enable subtitle and a biometric result handler.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        // The target is cast without a check, so it must match the kind; a wrong pairing throws
        // ClassCastException.
        switch (i2) {
            case 0:
                AlertDialog loadingDialog = (AlertDialog) obj;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
            default:
                MainActivity activity = (MainActivity) obj;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                AppUtils.showLockPrompt(activity, R.string.lock_prompt_enable_subtitle, BiometricResultHandler.INSTANCE, null);
                return;
        }
    }
}
