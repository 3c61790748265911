/*
 * Converts between JSON objects and RestoreAccountsResponse instances for Moshi using a single
 * String adapter. Its one field is optional: a missing or null encryptedAccounts is not an error,
 * and fromJson builds the response from whatever it found.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class RestoreAccountsResponseJsonAdapter extends JsonAdapter<RestoreAccountsResponse> {
    /**
     * Only one name is known, so selectName returns 0 for encryptedAccounts and -1 for anything
     * else.
     */
    public final JsonReader.Options options = JsonReader.Options.of("encryptedAccounts");
    public final JsonAdapter<String> stringAdapter;

    public RestoreAccountsResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "encryptedAccounts");
    }

    @Override
    public final RestoreAccountsResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String encryptedAccounts = null;
        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    // No null check: a JSON null sets the field to null, and a repeated name keeps
                    // the last value.
                    encryptedAccounts = stringAdapter.fromJson(reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // If the name never appeared, encryptedAccounts is still null and the response is built
        // with null.
        return new RestoreAccountsResponse(encryptedAccounts);
    }

    @Override
    public final void toJson(JsonWriter writer, RestoreAccountsResponse obj) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (obj != null) {
            writer.beginObject();
            writer.name("encryptedAccounts");
            // A null field is handed to stringAdapter as it is.
            this.stringAdapter.toJson(writer, obj.encryptedAccounts);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 45 = 21 for the prefix and parenthesis + 23 for RestoreAccountsResponse + 1 for the
        // closing parenthesis.
        StringBuilder sb = new StringBuilder(45);
        sb.append("GeneratedJsonAdapter(RestoreAccountsResponse)");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
