/*
 * Holds the fields of a push notification as read from JSON by Moshi. Every string defaults to
 * empty, both longs to 0 and the three arrays to null, so an absent key never yields a null
 * string. Besides carrying data, it derives an Android notification id and a cancellation key from
 * the identifying fields. Arrays in a data class would compare by reference, so equals and
 * hashCode are overridden to compare and hash them by content, which makes two payloads decoded
 * from the same JSON equal.
 */
package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represent a payload from a push notification.
 */
@JsonClass(generateAdapter = true)
data class NotificationPayload(

    @Json(name = "type")
    val type: String = "",

    @Json(name = "localID")
    val localID: String = "",

    @Json(name = "accountID")
    val accountID: String = "",

    @Json(name = "expires")
    val expires: Long = 0,

    // Notification actions array
    @Json(name = "actions")
    val actions: Array<NotificationAction>? = null,

    @Json(name = "loc")
    val loc: String = "",

    // otp: OTP value (if any)
    @Json(name = "otp")
    val otp: String = "",

    @Json(name = "tag")
    val tag: String = "",

    @Json(name = "body")
    val body: String = "",

    @Json(name = "host")
    val host: String = "",

    @Json(name = "notId")
    val notId: String = "",

    @Json(name = "time")
    val time: Long = 0,

    @Json(name = "title")
    val title: String = "",

    @Json(name = "userAgent")
    val userAgent: String = "",

    @JvmField
    @Json(name = "form")
    var form: Array<FormField>? = null,

    @Json(name = "formData")
    var formData: Array<DataField>? = null,
) {
    // notId as Integer (for android Notification management)
    fun notIdAsInt(): Int {
        // A numeric notId is used as is, so "42" gives 42. A non-numeric or out-of-Int-range value
        // makes toInt throw, and the id falls back to the low 32 bits of time, so an empty notId
        // with time 5 gives 5.
        return try {
            val id = notId.toInt()
            id
        } catch (e: Exception) {
            // notId is not numeric: fall back to the notification time
            time.toInt()
        }
    }

    // Unique key to manage cancelation of push request
    fun uniqueKey(): String {
        // Joins the three fields with underscores, so accountID "acc", localID "dev" and notId "7"
        // give "acc_dev_7". Empty fields still keep their separators, as in "acc__7".
        return accountID + "_" + localID + "_" + notId
    }

    /**
     * Compares all sixteen properties. The arrays use contentEquals, which treats two null arrays
     * as equal but a null array and an empty one as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NotificationPayload

        if (type != other.type) return false
        if (localID != other.localID) return false
        if (accountID != other.accountID) return false
        if (expires != other.expires) return false
        if (!actions.contentEquals(other.actions)) return false
        if (loc != other.loc) return false
        if (otp != other.otp) return false
        if (tag != other.tag) return false
        if (body != other.body) return false
        if (host != other.host) return false
        if (notId != other.notId) return false
        if (time != other.time) return false
        if (title != other.title) return false
        if (userAgent != other.userAgent) return false
        if (!form.contentEquals(other.form)) return false
        if (!formData.contentEquals(other.formData)) return false

        return true
    }

    /**
     * Hashes the same sixteen properties that equals compares, with arrays hashed by content and a
     * null array hashing to 0, so payloads that are equal always share a hash.
     */
    override fun hashCode(): Int {
        var result = localID.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + accountID.hashCode()
        result = 31 * result + expires.hashCode()
        result = 31 * result + actions.contentHashCode()
        result = 31 * result + loc.hashCode()
        result = 31 * result + otp.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + notId.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + userAgent.hashCode()
        result = 31 * result + form.contentHashCode()
        result = 31 * result + formData.contentHashCode()
        return result
    }
}
