/*
 * Converts between JSON objects and RegisterRequest instances for Moshi, reading the names key,
 * accountID and device and writing them back in that order. The constructor gets a String adapter,
 * shared by both string fields, and a DeviceInfo adapter from the Moshi instance. fromJson and
 * toJson hand each value to one of these two adapters. Reading rejects an explicit JSON null for
 * any field, and once the object ends it also rejects any field that never appeared.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class RegisterRequestJsonAdapter extends JsonAdapter<RegisterRequest> {
    /**
     * Option indices 0, 1 and 2 match the nested branches in fromJson, so reordering these names
     * means reordering those branches too.
     */
    public final JsonReader.Options options = JsonReader.Options.of("key", "accountID", "device");
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<DeviceInfo> deviceInfoAdapter;

    public RegisterRequestJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // With an empty annotation set Moshi supplies its plain String adapter, and this one
        // instance reads and writes both key and accountID.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "key");
        this.deviceInfoAdapter = moshi.adapter(DeviceInfo.class, EmptySet.INSTANCE, "device");
    }

    @Override
    public final RegisterRequest fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String key = null;
        String accountID = null;
        DeviceInfo deviceInfo = null;
        while (reader.hasNext()) {
            // selectName returns the position of the name in options, or -1 when it is none of
            // them; a repeated name overwrites the earlier value.
            int index = reader.selectName(options);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2 && (deviceInfo = deviceInfoAdapter.fromJson(reader)) == null) {
                            throw Util.unexpectedNull("device", "device", reader);
                        }
                    } else if ((accountID = stringAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("accountID", "accountID", reader);
                    }
                } else if ((key = stringAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("key", "key", reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so an absent field is reported once the whole object has
        // been read, in the order key, accountID, device.
        if (key == null) {
            throw Util.missingProperty("key", "key", reader);
        } else if (accountID == null) {
            throw Util.missingProperty("accountID", "accountID", reader);
        } else if (deviceInfo != null) {
            return new RegisterRequest(key, accountID, deviceInfo);
        } else {
            throw Util.missingProperty("device", "device", reader);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, RegisterRequest obj) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (obj != null) {
            writer.beginObject();
            writer.name("key");
            this.stringAdapter.toJson(writer, obj.key);
            writer.name("accountID");
            this.stringAdapter.toJson(writer, obj.accountID);
            writer.name("device");
            this.deviceInfoAdapter.toJson(writer, obj.device);
            writer.endObject();
            return;
        }
        // Reached only for a null request; writing null needs this adapter wrapped with
        // nullSafe().
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 37 is the exact length of the literal below: 21 for the prefix with its parenthesis, 15
        // for RegisterRequest and 1 for the closing parenthesis.
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(RegisterRequest)");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
