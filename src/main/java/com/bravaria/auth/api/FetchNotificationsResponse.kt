/*
 * Wraps the pushNotifications array from a JSON response. Equality is overridden so that two
 * responses match when their arrays hold equal elements in the same order.
 */
package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchNotificationsResponse(
    @JvmField
    @Json(name = "pushNotifications")
    val pushNotifications: Array<NotificationPayload>?
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FetchNotificationsResponse

        // Two null arrays count as equal; a null array and a non-null array do not.
        if (!pushNotifications.contentEquals(other.pushNotifications)) return false

        return true
    }

    override fun hashCode(): Int {
        return pushNotifications.contentHashCode()
    }
}
