/*
 * Holds a notification action's icon, callback and title; each becomes empty when its JSON key is
 * missing.
 */
package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationAction(
    @Json(name = "icon") val icon: String = "",
    @Json(name = "callback") val callback: String = "",
    @Json(name = "title") var title: String = ""
)
