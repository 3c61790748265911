/*
 * Converts NetCheckResponse to and from a JSON object with two required keys, ip as a string and
 * time as a long. The constructor fetches both adapters from Moshi once. fromJson collects the
 * values while skipping unknown keys, then throws for the first absent key, checking ip before
 * time. toJson writes ip then time and refuses a null response.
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

public final class NetCheckResponseJsonAdapter extends JsonAdapter<NetCheckResponse> {
    public final JsonReader.Options options;
    public final JsonAdapter<Long> longAdapter;
    public final JsonAdapter<String> stringAdapter;

    public NetCheckResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is ip and index 1 is time in fromJson.
        this.options = JsonReader.Options.of("ip", "time");
        EmptySet emptySet = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(String.class, emptySet, "ip");
        // Requested for primitive long, so time is read and written as a JSON number.
        this.longAdapter = moshi.adapter(Long.TYPE, emptySet, "time");
    }

    @Override
    public final NetCheckResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String ip = null;
        // time stays null until it is read. This is how a missing time is told apart from a time of
        // 0.
        Long time = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index != -1) {
                // Any index other than 0 comes here, and only 1 (time) is handled; index 0 (ip)
                // falls to the else below.
                if (index != 0) {
                    if (index == 1) {
                        Long parsed = this.longAdapter.fromJson(reader);
                        time = parsed;
                        if (parsed == null) {
                            throw Util.unexpectedNull("time", "time", reader);
                        }
                    }
                } else {
                    ip = this.stringAdapter.fromJson(reader);
                    if (ip == null) {
                        throw Util.unexpectedNull("ip", "ip", reader);
                    }
                }
            } else {
                // unknown name: skip it together with its value
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // ip is checked first, so a body with neither key reports ip.
        if (ip == null) {
            throw Util.missingProperty("ip", "ip", reader);
        } else if (time != null) {
            // The boxed time is unboxed only after the null check above has passed.
            return new NetCheckResponse(ip, time.longValue());
        } else {
            throw Util.missingProperty("time", "time", reader);
        }
    }

    @Override
    public final String toString() {
        // 38 is the exact result length: 21 for "GeneratedJsonAdapter(", 16 for "NetCheckResponse"
        // and 1 for ")".
        StringBuilder stringBuilder = new StringBuilder(38);
        stringBuilder.append("GeneratedJsonAdapter(");
        stringBuilder.append("NetCheckResponse");
        String sb = stringBuilder.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
        return sb;
    }

    @Override
    public final void toJson(JsonWriter writer, NetCheckResponse value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("ip");
            this.stringAdapter.toJson(writer, value_.ip);
            writer.name("time");
            // time is boxed with Long.valueOf because the adapter is typed for Long.
            this.longAdapter.toJson(writer, Long.valueOf(value_.time));
            writer.endObject();
            return;
        }
        // A null response throws rather than writing JSON null; nullSafe() is the way to allow it.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
