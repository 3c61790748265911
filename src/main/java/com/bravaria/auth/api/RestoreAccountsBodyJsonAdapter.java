/*
 * Converts between JSON objects and RestoreAccountsBody instances for Moshi, with one String
 * adapter from the Moshi instance handling all four fields. fromJson walks the object name by name
 * and matches each name against options. It keeps the latest value for each field and skips
 * unknown names, then requires every field once the object closes. toJson writes tokenID,
 * accountID, seed and otp in that fixed order.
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

public final class RestoreAccountsBodyJsonAdapter extends JsonAdapter<RestoreAccountsBody> {
    /**
     * Indices 0 to 3 of these names map to tokenID, accountID, seed and otp in the nested branches
     * of fromJson.
     */
    public final JsonReader.Options options = JsonReader.Options.of("tokenID", "accountID", "seed", "otp");
    public final JsonAdapter<String> stringAdapter;

    public RestoreAccountsBodyJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // For an empty annotation set Moshi gives its plain String adapter, and the same instance
        // serves all four fields.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "tokenID");
    }

    @Override
    public final RestoreAccountsBody fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String tokenID = null;
        String accountID = null;
        String seed = null;
        String otp = null;
        while (reader.hasNext()) {
            // The nested ifs test the index from 0 upward; for "seed" the index is 2, so only the
            // seed branch reads a value.
            int index = reader.selectName(options);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // An explicit JSON null for any of the four fields throws at its
                            // branch instead of leaving the field unset.
                            if (index == 3 && (otp = stringAdapter.fromJson(reader)) == null) {
                                throw Util.unexpectedNull("otp", "otp", reader);
                            }
                        } else if ((seed = stringAdapter.fromJson(reader)) == null) {
                            throw Util.unexpectedNull("seed", "seed", reader);
                        }
                    } else if ((accountID = stringAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("accountID", "accountID", reader);
                    }
                } else if ((tokenID = stringAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("tokenID", "tokenID", reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A field that is still null was never present, and the first absent one in the order
        // tokenID, accountID, seed, otp is the one reported.
        if (tokenID == null) {
            throw Util.missingProperty("tokenID", "tokenID", reader);
        } else if (accountID == null) {
            throw Util.missingProperty("accountID", "accountID", reader);
        } else if (seed == null) {
            throw Util.missingProperty("seed", "seed", reader);
        } else if (otp != null) {
            return new RestoreAccountsBody(tokenID, accountID, seed, otp);
        } else {
            throw Util.missingProperty("otp", "otp", reader);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, RestoreAccountsBody obj) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (obj != null) {
            writer.beginObject();
            writer.name("tokenID");
            this.stringAdapter.toJson(writer, obj.tokenID);
            writer.name("accountID");
            this.stringAdapter.toJson(writer, obj.accountID);
            writer.name("seed");
            this.stringAdapter.toJson(writer, obj.seed);
            writer.name("otp");
            this.stringAdapter.toJson(writer, obj.otp);
            writer.endObject();
            return;
        }
        // Reached only by a null body; writing null needs the adapter wrapped with nullSafe().
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 41 matches the length of the literal: 21 for the prefix with its opening parenthesis, 19
        // for the class name and 1 for the closing one.
        StringBuilder sb = new StringBuilder(41);
        sb.append("GeneratedJsonAdapter(RestoreAccountsBody)");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
