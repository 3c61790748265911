/*
 * Reads and writes FormField as JSON with eight keys, using one shared adapter per value type.
 * fromJson walks the object once, storing each recognised key's value and clearing its bit in a
 * mask; it skips unknown keys and throws on a null for any key except values. When all eight keys
 * appeared it calls the constructor directly; otherwise a cached reflective default-argument
 * constructor fills the missing ones from FormField's defaults. toJson always writes all eight
 * keys in a fixed order.
 */
package com.bravaria.auth.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormFieldJsonAdapter(moshi: Moshi) : JsonAdapter<FormField>() {

    /**
     * Each key's position in this list is the index selectName returns, so the list must stay in
     * step with the when branches below.
     */
    private val options = JsonReader.Options.of(
        "id", "label", "unit", "footer", "can_edit", "kind", "values", "default_value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "canEdit")
    private val kindAdapter: JsonAdapter<FieldKind> = moshi.adapter(FieldKind::class.java, emptySet(), "kind")
    private val stringArrayAdapter: JsonAdapter<Array<String>> = moshi.adapter(
        Types.arrayOf(String::class.java), emptySet(), "values")

    @Volatile
    private var constructorRef: Constructor<FormField>? = null

    /**
     * A local is set only once its key is read; the mask, not these values, records which keys
     * appeared.
     */
    override fun fromJson(reader: JsonReader): FormField {
        var id: String? = null
        var label: String? = null
        var unit: String? = null
        var footer: String? = null
        var canEdit: Boolean? = false
        var kind: FieldKind? = null
        var values: Array<String>? = null
        var defaultValue: String? = null

        // Bits 0x01 through 0x80 belong to the options in list order. Every bit starts set, which
        // means "use the default".
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // This makes the same null check as the id branch, written as an elvis throw.
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    footer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("footer", "footer", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    canEdit = booleanAdapter.fromJson(reader)
                    // The error names both the Kotlin property and its JSON key.
                    if (canEdit == null) throw Util.unexpectedNull("canEdit", "can_edit", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    kind = kindAdapter.fromJson(reader)
                    if (kind == null) throw Util.unexpectedNull("kind", "kind", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    // values is nullable, so an explicit JSON null is accepted here and still
                    // counts as present.
                    values = stringArrayAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    defaultValue = stringAdapter.fromJson(reader)
                    if (defaultValue == null) throw Util.unexpectedNull("default_value", "default_value", reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffff00 (-256) is the mask with all eight low bits cleared, meaning every key was
        // present.
        if (mask == 0xffffff00.toInt()) {
            return FormField(
                id!!, label!!, unit!!, footer!!, canEdit!!, kind!!, values, defaultValue!!)
        } else {
            // Example: {"id":"x","label":"L"} leaves mask -4, so unit, footer, canEdit, kind,
            // values and default_value take their declared defaults, such as FieldKind.STRING for
            // kind.
            val localConstructor: Constructor<FormField> = constructorRef ?: FormField::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                FieldKind::class.java,
                Array<String>::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caches the constructor so the reflective lookup normally happens once per
                // adapter.
                constructorRef = it
            }
            // The mask comes just before the last argument, and that trailing null fills the
            // default-constructor marker slot.
            return localConstructor.newInstance(
                id, label, unit, footer, canEdit, kind, values, defaultValue, mask, null)
        }
    }

    /**
     * A null input throws instead of writing JSON null; wrapping the adapter with nullSafe()
     * allows nullable values.
     */
    override fun toJson(writer: JsonWriter, value: FormField?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.name("footer")
        stringAdapter.toJson(writer, value.footer)
        writer.name("can_edit")
        booleanAdapter.toJson(writer, value.canEdit)
        writer.name("kind")
        kindAdapter.toJson(writer, value.kind)
        writer.name("values")
        stringArrayAdapter.toJson(writer, value.values)
        writer.name("default_value")
        stringAdapter.toJson(writer, value.default_value)
        writer.endObject()
    }

    /**
     * The capacity of 31 equals the exact length of the returned text.
     */
    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(")
            append("FormField")
            append(')')
        }
    }
}
