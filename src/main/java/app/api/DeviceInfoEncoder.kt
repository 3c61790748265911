package app.api

import com.bravaria.auth.api.DeviceInfo

/**
 * The JSON of a device description, the same on every call for the same values.
 */
object DeviceInfoEncoder {
    fun encode(deviceInfo: DeviceInfo): String =
        AlertSwitchHelper.moshi.adapter(DeviceInfo::class.java).toJson(deviceInfo)
}
