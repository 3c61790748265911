/*
 * Describes one form field read from JSON: an id, label, unit, footer, edit flag, kind, optional
 * value choices and a default value. A key missing from the JSON falls back to its declared
 * default.
 */
package com.bravaria.auth.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormField(
    @Json(name = "id") val id: String = "",
    @JvmField
    @Json(name = "label") val label: String = "",
    @Json(name = "unit") val unit: String = "",
    @Json(name = "footer") val footer: String = "",
    @JvmField
    @Json(name = "can_edit") val canEdit: Boolean = false,
    @Json(name = "kind") val kind: FieldKind = FieldKind.STRING,
    @JvmField
    @Json(name = "values") var values: Array<String>? = null,
    @Json(name = "default_value") val default_value: String = "",
)
