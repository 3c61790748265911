/*
 * Converts DataField to and from JSON objects keyed id and value. fromJson records the keys it
 * read in a bit mask. If both appeared it uses the plain constructor, otherwise a cached
 * reflective default-argument constructor; toJson always writes both keys.
 */
package com.bravaria.auth.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataFieldJsonAdapter(moshi: Moshi) : JsonAdapter<DataField>() {

    /**
     * selectName returns each key's index in this list: 0 for id, 1 for value and -1 for any other
     * key.
     */
    private val options = JsonReader.Options.of("id", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<DataField>? = null

    override fun fromJson(reader: JsonReader): DataField {
        var id: String? = null
        var value: String? = null

        // All bits start set. Clearing a bit marks its key as read, and any bit left set makes the
        // constructor use the declared default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected, while a missing key is allowed.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                    if (value == null) throw Util.unexpectedNull("value__", "value", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4 is -1 with the 1 and 2 bits cleared, so both keys were read.
        if (mask == -4) {
            return DataField(id!!, value!!)
        }

        val constructorRef = this.constructorRef ?:
            DataField::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }

        // Example: {"id":"a"} leaves mask -2, so value defaults to an empty string; the trailing
        // null fills the marker slot.
        return constructorRef.newInstance(id, value, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: DataField?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("value")
        stringAdapter.toJson(writer, value.value)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(")
            append("DataField")
            append(')')
        }
    }
}
