/*
 * Exposes network and push health as read-only StateFlows. Network status is computed when the
 * model is created and on refresh. Each computation calls netCheck off the main thread and
 * compares the server clock with the device clock. Push status is whatever callers pass to
 * setPushStatus. A lazily created shared instance is available through the companion.
 */
package app.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AlertSwitchHelper
import app.ui.ViewUtils
import com.bravaria.auth.api.NetCheckResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class SysCheckViewModel() : ViewModel() {

    /**
     * Mutable flows stay private; observers get the read-only views below.
     */
    private val _networkStatus = MutableStateFlow(NetworkStatus())
    val networkStatus: StateFlow<NetworkStatus> = _networkStatus
    private val _pushStatus = MutableStateFlow(PushStatus())
    val pushStatus: StateFlow<PushStatus> = _pushStatus

    init {
        updateNetworkStatus()
    }

    fun setPushStatus(status: PushStatus) {
        Log.d("TLM", "setPushStatus: $status")
        // The value is set inside a launched coroutine, so it changes after this call returns, not
        // during it.
        viewModelScope.launch {
            _pushStatus.value = status
        }
    }
    fun refresh() = updateNetworkStatus()

    fun updateNetworkStatus() {
        viewModelScope.launch {
            // The blocking execute runs on the IO dispatcher. The built status is assigned back in
            // viewModelScope.
            _networkStatus.value = withContext(Dispatchers.IO) {
                var ip = ""
                var serverTime: Long = 0
                var isError = false
                try {
                    val response = AlertSwitchHelper.tokenApi("auth.service.example").netCheck().execute()
                    if (response.isSuccessful) {
                        val result: NetCheckResponse? = response.body()
                        // A missing body or field falls back to "" and 0.
                        ip = result?.ip ?: ""
                        serverTime = result?.time ?: 0
                        isError = false
                    } else {
                        Log.e("TLM", "Error while calling register api, response is $response")
                        isError = true
                    }
                } catch (err: Exception) {
                    ViewUtils.appPreferences!!.logError("Error while calling netcheck: $err")
                    Log.e("TLM", "Error while calling netcheck: $err")
                    isError = true
                }
                val currentTime = Date().time
                // A serverTime of 0 or less means no usable time, so diff stays 0 and a failed
                // check never reports a wrong offset.
                val diff = if (serverTime <= 0) {
                    0L
                } else {
                    ((serverTime * 1000) - currentTime) / 1000
                }
                // Offsets of exactly ±15 seconds still count as correct.
                val wrongOffset = (diff > 15 || diff < -15)
                NetworkStatus(isError, ip, serverTime, currentTime / 1000, diff, wrongOffset)
            }
        }
    }

    companion object {
        /**
         * Created on first access. Its init starts a network check at that moment.
         */
        @JvmStatic
        val instance: SysCheckViewModel by lazy { SysCheckViewModel() }
    }
}
