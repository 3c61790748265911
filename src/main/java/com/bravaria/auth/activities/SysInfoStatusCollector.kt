/*
 * Forwards each emitted NetworkStatus to the activity's applyStatus, which repaints network and
 * time views.
 */
package com.bravaria.auth.activities

import app.ui.NetworkStatus
import kotlinx.coroutines.flow.FlowCollector

class SysInfoStatusCollector(private val activity: SysInfoActivity) : FlowCollector<NetworkStatus> {
    override
    suspend fun emit(value: NetworkStatus) {
        activity.applyStatus(value)
    }
}
