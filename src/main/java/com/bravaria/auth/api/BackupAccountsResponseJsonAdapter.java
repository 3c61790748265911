/*
 * Reads and writes BackupAccountsResponse through its one JSON key, "empty". Every other key is
 * skipped, and a missing or null value leaves the response null instead of raising an error.
 */
package com.bravaria.auth.api;

import java.io.IOException;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

public final class BackupAccountsResponseJsonAdapter extends JsonAdapter<BackupAccountsResponse> {
    /**
     * The JSON name "empty" differs from the Java field name response, which appears here only in
     * the adapter lookup below.
     */
    public final JsonReader.Options options = JsonReader.Options.of("empty");
    public final JsonAdapter<String> stringAdapter;

    public BackupAccountsResponseJsonAdapter(Moshi moshi) {
        super();
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "response");
    }

    @Override
    public BackupAccountsResponse fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String response = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // There is no null check, unlike the required fields in the other adapters, so
                    // {"empty":null} and {} both give a null response.
                    response = stringAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();
        return new BackupAccountsResponse(response);
    }

    @Override
    public void toJson(JsonWriter writer, BackupAccountsResponse value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("empty");
        stringAdapter.toJson(writer, value.response);
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 44 is the exact length: 21 for "GeneratedJsonAdapter(", 22 for
        // "BackupAccountsResponse" and 1 for ')'.
        StringBuilder sb = new StringBuilder(44);
        sb.append("GeneratedJsonAdapter(");
        sb.append("BackupAccountsResponse");
        sb.append(')');
        String sb2 = sb.toString();
        return sb2;
    }
}
