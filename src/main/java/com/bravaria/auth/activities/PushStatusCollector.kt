/*
 * Turns each emitted PushStatus into the push row of SysInfoActivity. It picks a message: an empty
 * one when push works and is allowed, otherwise a warning. No message shows the "yes" text in the
 * default color; a message is shown in the warning color.
 */
package com.bravaria.auth.activities

import android.view.View
import com.bravaria.auth.R
import app.ui.PushStatus
import kotlinx.coroutines.flow.FlowCollector

class PushStatusCollector(private val activity: SysInfoActivity) : FlowCollector<PushStatus> {
    override
    suspend fun emit(value: PushStatus) {
        val pushUnavailable =
            if (!value.pushOk) {
                // A null or empty pushError falls back to the generic unavailable text, so a
                // failed status always yields a non-empty warning.
                if (!value.pushError.isNullOrEmpty())
                    value.pushError
                else
                    activity.getString(R.string.push_unavailable)
            } else {
                if (value.pushAllowed) {
                    ""
                } else {
                    // This is the only branch that shows the askAllow button; onCreate starts it
                    // hidden.
                    activity.binding.askAllow.visibility = View.VISIBLE
                    activity.getString(R.string.push_notallowed)
                }
            }
        // An empty result only comes from the ok-and-allowed branch.
        if (pushUnavailable.isNullOrEmpty()) {
            activity.binding.pushStatus.text = activity.getString(R.string.push_status_yes)
            activity.binding.pushStatus.setTextColor(activity.defaultTextColor)
        } else {
            activity.binding.pushStatus.text = pushUnavailable
            activity.binding.pushStatus.setTextColor(activity.warningColor)
        }
    }
}
