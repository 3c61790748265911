/*
 * Carries one access decision read from JSON: an account ID, an otp, an allow flag, a code and an
 * optional array of DataField entries that defaults to null.
 */
package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessDecision(
    @JvmField
    @Json(name = "accountID") val accountID: String,
    @JvmField
    @Json(name = "otp") val otp: String,
    @JvmField
    @Json(name = "allow") val allow: Boolean,
    @JvmField
    @Json(name = "code") val code: String,
    @JvmField
    @Json(name = "data") val data: Array<DataField>? = null
)
