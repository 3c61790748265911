/*
 * Converts NotificationPayload to and from JSON with Moshi, handing each property to a per-type
 * adapter built once when the adapter is created. fromJson accepts keys in any order, matches them
 * against options by index, and records which of the sixteen properties it saw by clearing bits in
 * a mask. When every property was present it calls the primary constructor directly. Otherwise it
 * calls the Kotlin default-arguments constructor through a cached reflective lookup, so missing
 * keys get the class's declared defaults. toJson writes all sixteen properties in declaration
 * order.
 */
package com.bravaria.auth.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NotificationPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationPayload>() {
  /**
   * The position of a name here is the index selectName returns in fromJson. Index n also marks
   * bit n of the mask and the n-th constructor parameter, so any reorder must be made in all three
   * places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "localID", "accountID",
      "expires", "actions", "loc", "otp", "tag", "body", "host", "notId", "time", "title",
      "userAgent", "form", "formData")

  /**
   * One String adapter serves all eleven string properties, and one Long adapter serves both
   * longs.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "expires")

  /**
   * Array elements are decoded by whatever adapter Moshi holds for the element type. These three
   * adapters are the only ones whose null result is stored rather than rejected.
   */
  private val actionsAdapter: JsonAdapter<Array<NotificationAction>?> =
      moshi.adapter<Array<NotificationAction>?>(Types.arrayOf(NotificationAction::class.java),
      emptySet(), "actions")

  private val formAdapter: JsonAdapter<Array<FormField>?> =
      moshi.adapter<Array<FormField>?>(Types.arrayOf(FormField::class.java), emptySet(), "form")

  private val formDataAdapter: JsonAdapter<Array<DataField>?> =
      moshi.adapter<Array<DataField>?>(Types.arrayOf(DataField::class.java), emptySet(), "formData")

  /**
   * Holds the reflective constructor after its first lookup so later partial payloads skip the
   * lookup. It is volatile so a value stored by one thread is seen by others. Two threads racing
   * may both look it up, which only stores the same constructor twice.
   */
  @Volatile
  private var constructorCache: Constructor<NotificationPayload>? = null

  override fun fromJson(reader: JsonReader): NotificationPayload {
    // -1 has all 32 bits set. Reading property n clears bit n, so any of the low 16 bits still set
    // after the loop marks a key that was absent.
    var mask0 = -1
    var type: String? = null
    var localID: String? = null
    var accountID: String? = null
    var expires: Long = 0L
    var actions: Array<NotificationAction>? = null
    var loc: String? = null
    var otp: String? = null
    var tag: String? = null
    var body: String? = null
    var host: String? = null
    var notId: String? = null
    var time: Long = 0L
    var title: String? = null
    var userAgent: String? = null
    var form: Array<FormField>? = null
    var formData: Array<DataField>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice: the later value wins and its bit is simply cleared
      // again.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null property throws instead of falling back to the default.
          // Only an absent key gets the default.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          localID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localID",
              "localID", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          accountID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountID",
              "accountID", reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          expires = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires",
              reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          // A JSON null is kept here and its bit is cleared, so the result holds null, which is
          // also the declared default.
          actions = actionsAdapter.fromJson(reader)
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          loc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loc", "loc", reader)
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          otp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otp", "otp", reader)
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
          mask0 = mask0 and 0x0080.inv()
        }
        8 -> {
          body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
          mask0 = mask0 and 0x0100.inv()
        }
        9 -> {
          host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
          mask0 = mask0 and 0x0200.inv()
        }
        10 -> {
          notId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notId", "notId",
              reader)
          mask0 = mask0 and 0x0400.inv()
        }
        11 -> {
          time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
          mask0 = mask0 and 0x0800.inv()
        }
        12 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          userAgent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userAgent",
              "userAgent", reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          form = formAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          formData = formDataAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName would start
          // inside that value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff0000 means all sixteen low bits were cleared, so every key was present and no defaults
    // are needed. JSON with only type and otp clears bits 0 and 6, leaves mask0 at 0xFFFFFFBE and
    // takes the reflective branch.
    return if (mask0 == 0xffff0000.toInt()) {
      // Each cast holds because a string's bit is cleared only after a non-null value was assigned
      // to it.
      NotificationPayload(
          type = type as String,
          localID = localID as String,
          accountID = accountID as String,
          expires = expires,
          actions = actions,
          loc = loc as String,
          otp = otp as String,
          tag = tag as String,
          body = body as String,
          host = host as String,
          notId = notId as String,
          time = time,
          title = title as String,
          userAgent = userAgent as String,
          form = form,
          formData = formData
      )
    } else {
      // This constructor takes the sixteen values, then the mask, then a marker. For every
      // parameter whose mask bit is still set it uses the declared default, so a null string
      // passed in that position is ignored.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NotificationPayload> = this.constructorCache ?:
          NotificationPayload::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          Array<NotificationAction>::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          Array<FormField>::class.java, Array<DataField>::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // expires and time are boxed here and unboxed by reflection into the primitive long
      // parameters, and the trailing null fills the marker slot.
      localConstructor.newInstance(
          type,
          localID,
          accountID,
          expires,
          actions,
          loc,
          otp,
          tag,
          body,
          host,
          notId,
          time,
          title,
          userAgent,
          form,
          formData,
          mask0,
          null
      )
    }
  }

  /**
   * A null payload throws instead of being written as JSON null. Wrapping this adapter with
   * nullSafe() handles null before this point is reached.
   */
  override fun toJson(writer: JsonWriter, value_: NotificationPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every property in declaration order, including those still at their defaults. How a
    // null array is emitted depends on the writer's null settings.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("localID")
    stringAdapter.toJson(writer, value_.localID)
    writer.name("accountID")
    stringAdapter.toJson(writer, value_.accountID)
    writer.name("expires")
    longAdapter.toJson(writer, value_.expires)
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.name("loc")
    stringAdapter.toJson(writer, value_.loc)
    writer.name("otp")
    stringAdapter.toJson(writer, value_.otp)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("notId")
    stringAdapter.toJson(writer, value_.notId)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("userAgent")
    stringAdapter.toJson(writer, value_.userAgent)
    writer.name("form")
    formAdapter.toJson(writer, value_.form)
    writer.name("formData")
    formDataAdapter.toJson(writer, value_.formData)
    writer.endObject()
  }

  /**
   * 41 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NotificationPayload").append(')') }
}
