/*
 * Converts NotificationAction to and from JSON with the keys icon, callback and title, all handled
 * by one String adapter. fromJson clears one mask bit per key it reads, skips unknown keys and
 * throws on a JSON null. If all three keys appeared it uses the plain constructor; otherwise a
 * cached reflective constructor fills the rest with empty-string defaults. toJson writes all three
 * keys.
 */
package com.bravaria.auth.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationActionJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationAction>() {

    /**
     * The list order gives the indexes 0, 1 and 2 that the when branches match.
     */
    private val options = JsonReader.Options.of(
        "icon",
        "callback",
        "title"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "icon")

    /**
     * Volatile, so a constructor cached by one thread is visible to the others.
     */
    @Volatile private var constructorRef: Constructor<NotificationAction>? = null

    override fun fromJson(reader: JsonReader): NotificationAction {
        var icon: String? = null
        var callback: String? = null
        var title: String? = null

        // Bits 1, 2 and 4 stand for icon, callback and title; a set bit means that key has not yet
        // been read.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) throw Util.unexpectedNull("icon", "icon", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    callback = stringAdapter.fromJson(reader)
                    if (callback == null) throw Util.unexpectedNull("callback", "callback", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // A key that is not in options has its name and value both consumed, so the
                    // loop can move on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with the three low bits cleared, meaning every key was present.
        if (mask == -8) {
            return NotificationAction(icon!!, callback!!, title!!)
        } else {
            val localConstructor: Constructor<NotificationAction> = constructorRef ?: NotificationAction::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        constructorRef = it
                    }

            // Example: {"title":"Open"} leaves mask -5, so icon and callback become empty strings.
            return localConstructor.newInstance(icon, callback, title, mask, null)
        }
    }

    /**
     * Every field is written, so defaults round-trip as explicit empty strings.
     */
    override fun toJson(writer: JsonWriter, value: NotificationAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("callback")
        stringAdapter.toJson(writer, value.callback)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is the exact length of the built text.
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("NotificationAction")
            append(')')
        }
    }
}
