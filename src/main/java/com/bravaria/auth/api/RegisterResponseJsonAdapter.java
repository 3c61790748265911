/*
 * Converts between JSON objects and RegisterResponse instances for Moshi. A single String adapter
 * from the Moshi instance reads and writes all three fields: id, mail and secret. fromJson accepts
 * the names in any order and skips unknown ones. It fails on an explicit null, and after the
 * object closes it fails on any field that never appeared. toJson always writes all three in a
 * fixed order.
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

public final class RegisterResponseJsonAdapter extends JsonAdapter<RegisterResponse> {
    /**
     * Indices 0, 1 and 2 of these names decide which branch fromJson takes.
     */
    public final JsonReader.Options options = JsonReader.Options.of("id", "mail", "secret");
    public final JsonAdapter<String> stringAdapter;

    public RegisterResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
    }

    @Override
    public final RegisterResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String id = null;
        String mail = null;
        String secret = null;
        while (reader.hasNext()) {
            // For input {"mail":"m","x":1,"id":"i","secret":"s"} the indices are 1, -1, 0 and 2,
            // so x is skipped and all three fields are set.
            int index = reader.selectName(options);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        // A JSON null fails here at once, before the object ends, rather than
                        // being reported later as a missing property.
                        if (index == 2 && (secret = stringAdapter.fromJson(reader)) == null) {
                            throw Util.unexpectedNull("secret", "secret", reader);
                        }
                    } else if ((mail = stringAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("mail", "mail", reader);
                    }
                } else if ((id = stringAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("id", "id", reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A field that never appeared is still null and fails here, checked in the order id, mail,
        // secret.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader);
        } else if (mail == null) {
            throw Util.missingProperty("mail", "mail", reader);
        } else if (secret != null) {
            return new RegisterResponse(id, mail, secret);
        } else {
            throw Util.missingProperty("secret", "secret", reader);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, RegisterResponse obj) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (obj != null) {
            writer.beginObject();
            writer.name("id");
            this.stringAdapter.toJson(writer, obj.id);
            writer.name("mail");
            this.stringAdapter.toJson(writer, obj.mail);
            writer.name("secret");
            this.stringAdapter.toJson(writer, obj.secret);
            writer.endObject();
            return;
        }
        // Reached only for a null response; writing null requires wrapping the adapter with
        // nullSafe().
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 38 = 21 characters of prefix and parenthesis + 16 for RegisterResponse + 1 closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(38);
        sb.append("GeneratedJsonAdapter(RegisterResponse)");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
