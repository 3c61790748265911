/*
 * Dialog button listener that, chosen by kind, either sends the user to the system security
 * settings or runs a supplied action. target must hold a MainActivity for kind 0 and a Function0
 * for every other kind, or the cast in onClick throws.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.bravaria.auth.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionRunner implements DialogInterface.OnClickListener {

    public final int kind;
    // the activity or the action to run, depending on kind
    public final Object target;

    public DialogActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0 /* open the security settings */:
                MainActivity activity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // Opens the system security settings screen with no extra launch options.
                activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS), null);
                break;
            default:
                // run the action passed in
                Function0 action = (Function0) this.target;
                Intrinsics.checkNotNullParameter(action, "$action");
                // The action's return value is discarded.
                action.invoke();
                break;
        }
    }
}
