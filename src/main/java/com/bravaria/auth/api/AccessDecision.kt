package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only data has a default, so the other four keys must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class AccessDecision(
    @Json(name = "accountID") val accountID: String,
    @Json(name = "otp") val otp: String,
    @Json(name = "allow") val allow: Boolean,
    @Json(name = "code") val code: String,
    @Json(name = "data") val data: Array<DataField>? = null
)
