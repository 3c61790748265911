package app.accounts;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.bravaria.auth.activities.SysInfoActivity;

import app.ui.AppPreferences;

import helper.AlertSwitchHelper;

import common.ViewUtils;

import databinding.ActivitySysInfoBinding;

/**
 * Listener that updates the alert switch view and stores its state as a preference.
 */
public final class AlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SysInfoActivity activity;

    public AlertSwitchListener(SysInfoActivity sysInfoActivity) {
        this.activity = sysInfoActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int initFlag = SysInfoActivity.initFlag;
        SysInfoActivity sysInfoActivity = this.activity;
        a7.h_2.f(sysInfoActivity, "this$0");
        // The binding has to be set before the first change event, otherwise this throws.
        ActivitySysInfoBinding binding = sysInfoActivity.binding;
        Switch alertSwitch;
        if (binding != null) {
            alertSwitch = binding.alertSwitch;
        } else {
            a7.h_2.k("binding");
            throw null;
        }
        a7.h_2.e(alertSwitch, "binding.alertSwitch");
        // A checked switch is stored as securityWarningHidden = true. The view is updated before
        // the value is written.
        AlertSwitchHelper.updateAlertSwitch(alertSwitch, sysInfoActivity, isChecked);
        AppPreferences appPreferences = ViewUtils.preferences;
        // ViewUtils.preferences has to be populated before the switch can fire.
        a7.h_2.c(appPreferences);
        appPreferences.setSecurityWarningHidden(isChecked);
    }
}
