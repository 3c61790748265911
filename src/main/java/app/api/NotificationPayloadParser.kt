/*
 * Holds three adapters built once from the shared Moshi instance. parse and toJson both go through
 * the payload adapter, and the two list adapters serve lists of actions and form fields. As is
 * usual for Moshi, the JSON literal null parses to null.
 */
package app.api

import com.bravaria.auth.api.FormField
import com.bravaria.auth.api.NotificationAction
import com.bravaria.auth.api.NotificationPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/**
 * JSON of push payloads, as carried between the app's components.
 */
object NotificationPayloadParser {
    val payloadAdapter: JsonAdapter<NotificationPayload> =
        AlertSwitchHelper.moshi.adapter(NotificationPayload::class.java)

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would erase.
     */
    val actionsAdapter: JsonAdapter<List<NotificationAction>> = AlertSwitchHelper.moshi.adapter(
        Types.newParameterizedType(List::class.java, NotificationAction::class.java))

    val formAdapter: JsonAdapter<List<FormField>> = AlertSwitchHelper.moshi.adapter(
        Types.newParameterizedType(List::class.java, FormField::class.java))

    // Malformed JSON throws.
    @JvmStatic
    fun parse(json: String): NotificationPayload? = payloadAdapter.fromJson(json)

    @JvmStatic
    fun toJson(payload: NotificationPayload): String = payloadAdapter.toJson(payload)
}
