/*
 * Pairs an id with a value; a JSON key that is missing leaves an empty string.
 */
package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataField(
    @Json(name = "id") val id: String = "",
    @Json(name = "value") val value: String = ""
)
