/*
 * Converts DeviceInfo objects to and from a JSON object with seven keys, following Moshi's
 * generated-adapter pattern. The constructor builds a name table and fetches one string adapter
 * and one boolean adapter from the supplied Moshi instance, and fromJson and toJson reuse them on
 * every call. fromJson matches each key against the table, skips unknown keys and rejects explicit
 * nulls at once. After the object closes it reports the first absent key in table order. toJson
 * writes all seven keys in that same order and refuses a null DeviceInfo.
 */
package com.bravaria.auth.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfoJsonAdapter extends JsonAdapter<DeviceInfo> {
    public final JsonReader.Options options;
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<String> stringAdapter;

    public DeviceInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The position of each name here is the index selectName returns in fromJson, so
        // appVersion is case 0 and pushID is case 6; reordering this list means renumbering every
        // case.
        this.options = JsonReader.Options.of("appVersion", "model", "platform", "version", "manufacturer",
                "isVirtual", "pushID");
        EmptySet emptySet = EmptySet.INSTANCE;
        // One string adapter serves all six string keys; the empty set means no qualifier
        // annotations are applied.
        this.stringAdapter = moshi.adapter(String.class, emptySet, "appVersion");
        // Requested for the primitive boolean type, so isVirtual is read and written as a plain
        // JSON true or false.
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, emptySet, "isVirtual");
    }

    @Override
    public final DeviceInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String appVersion = null;
        String pushId = null;
        String manufacturer = null;
        String version = null;
        String platform = null;
        String model = null;
        // Boxed rather than boolean, so that not yet seen (null) stays distinct from a real false.
        Boolean isVirtual = null;
        while (true) {
            JsonAdapter<String> adapter;
            if (!reader.hasNext()) {
                // The object is closed before the checks, and the checks run in table order, so
                // with both model and pushID absent the error names model.
                reader.endObject();
                if (appVersion == null) {
                    throw Util.missingProperty("appVersion", "appVersion", reader);
                } else if (model == null) {
                    throw Util.missingProperty("model", "model", reader);
                } else if (platform == null) {
                    throw Util.missingProperty("platform", "platform", reader);
                } else if (version == null) {
                    throw Util.missingProperty("version", "version", reader);
                } else if (manufacturer == null) {
                    throw Util.missingProperty("manufacturer", "manufacturer", reader);
                } else if (isVirtual == null) {
                    throw Util.missingProperty("isVirtual", "isVirtual", reader);
                } else if (pushId != null) {
                    // Reached only when all seven values are non-null, so unboxing isVirtual here
                    // cannot hit a null; the earlier branch has already thrown for that case.
                    return new DeviceInfo(appVersion, model, platform, version, manufacturer, isVirtual.booleanValue(), pushId);
                } else {
                    throw Util.missingProperty("pushID", "pushID", reader);
                }
            } else {
                // -1 means an unknown name: skip it together with its value
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        appVersion = this.stringAdapter.fromJson(reader);
                        if (appVersion == null) {
                            // A key present with JSON null fails here right away with
                            // unexpectedNull, rather than later as a missing property.
                            throw Util.unexpectedNull("appVersion", "appVersion", reader);
                        }
                        break;
                    case 1:
                        model = this.stringAdapter.fromJson(reader);
                        if (model == null) {
                            throw Util.unexpectedNull("model", "model", reader);
                        }
                        break;
                    case 2:
                        adapter = this.stringAdapter;
                        platform = adapter.fromJson(reader);
                        if (platform == null) {
                            throw Util.unexpectedNull("platform", "platform", reader);
                        }
                        break;
                    case 3:
                        adapter = this.stringAdapter;
                        version = adapter.fromJson(reader);
                        if (version == null) {
                            throw Util.unexpectedNull("version", "version", reader);
                        }
                        break;
                    case 4:
                        adapter = this.stringAdapter;
                        manufacturer = adapter.fromJson(reader);
                        if (manufacturer == null) {
                            throw Util.unexpectedNull("manufacturer", "manufacturer", reader);
                        }
                        break;
                    case 5:
                        Boolean parsed = this.booleanAdapter.fromJson(reader);
                        isVirtual = parsed;
                        if (parsed == null) {
                            throw Util.unexpectedNull("isVirtual", "isVirtual", reader);
                        }
                        break;
                    case 6:
                        adapter = this.stringAdapter;
                        pushId = adapter.fromJson(reader);
                        if (pushId == null) {
                            throw Util.unexpectedNull("pushID", "pushID", reader);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public final String toString() {
        // The capacity 32 is exactly the result length: 21 characters for "GeneratedJsonAdapter(",
        // 10 for "DeviceInfo" and 1 for the closing parenthesis.
        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append("GeneratedJsonAdapter(");
        stringBuilder.append("DeviceInfo");
        String sb = stringBuilder.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
        return sb;
    }

    @Override
    public final void toJson(JsonWriter writer, DeviceInfo value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("appVersion");
            this.stringAdapter.toJson(writer, value_.appVersion);
            writer.name("model");
            this.stringAdapter.toJson(writer, value_.model);
            writer.name("platform");
            this.stringAdapter.toJson(writer, value_.platform);
            writer.name("version");
            this.stringAdapter.toJson(writer, value_.version);
            writer.name("manufacturer");
            this.stringAdapter.toJson(writer, value_.manufacturer);
            writer.name("isVirtual");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.isVirtual));
            writer.name("pushID");
            this.stringAdapter.toJson(writer, value_.pushID);
            writer.endObject();
            return;
        }
        // A null value throws here instead of writing JSON null; callers that need null support
        // wrap this adapter with nullSafe().
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
