/*
 * Forwards each checked-state change to AlertSwitchHelper.updateAlertSwitch with the Switch held
 * in dataView, the owner's context and the new state.
 */
package app.ui

import android.widget.CompoundButton
import android.widget.Switch
import kotlin.jvm.internal.Ref
import app.api.AlertSwitchHelper

internal class SwitchCheckedListener(
    private val owner: FormBuilder,
    private val dataView: Ref.ObjectRef<*>): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AlertSwitchHelper.updateAlertSwitch(dataView.element as Switch, owner.context, isChecked)
    }
}
