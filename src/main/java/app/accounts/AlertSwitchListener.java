/*
 * Reacts to the system-info screen's alert switch. It passes the switch, the activity and the new
 * state to AlertSwitchHelper.updateAlertSwitch, then stores that same state as the
 * security-warning-hidden preference, so checked means hidden.
 */
package app.accounts;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.bravaria.auth.activities.SysInfoActivity;

import app.ui.AppPreferences;

import app.api.AlertSwitchHelper;

import app.ui.ViewUtils;

import com.bravaria.auth.databinding.ActivitySysInfoBinding;

import kotlin.jvm.internal.Intrinsics;

public final class AlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SysInfoActivity activity;

    public AlertSwitchListener(SysInfoActivity sysInfoActivity) {
        this.activity = sysInfoActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SysInfoActivity sysInfoActivity = this.activity;
        Intrinsics.checkNotNullParameter(sysInfoActivity, "this$0");
        ActivitySysInfoBinding binding = sysInfoActivity.binding;
        Switch alertSwitch;
        // The activity's binding must be set before any change arrives; otherwise this throws an
        // uninitialized-property error naming binding.
        if (binding != null) {
            alertSwitch = binding.alertSwitch;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(alertSwitch, "binding.alertSwitch");
        AlertSwitchHelper.updateAlertSwitch(alertSwitch, sysInfoActivity, isChecked);
        AppPreferences appPreferences = ViewUtils.appPreferences;
        // ViewUtils.appPreferences has to be populated before the switch can fire.
        Intrinsics.checkNotNull(appPreferences);
        appPreferences.setSecurityWarningHidden(isChecked);
    }
}
