/*
 * Saves a switch's checked state as whether the security warning is hidden, logging each change
 * under the TLM tag.
 */
package app.ui;

import android.util.Log;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityWarningListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d("TLM", "setSecurityWarning(" + isChecked + ")");
        AppPreferences appPreferences = ViewUtils.appPreferences;
        // Throws if ViewUtils.appPreferences has not been set.
        Intrinsics.checkNotNull(appPreferences);
        appPreferences.setSecurityWarningHidden(isChecked);
    }
}
