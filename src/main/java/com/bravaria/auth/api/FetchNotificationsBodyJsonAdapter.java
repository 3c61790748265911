/*
 * Converts FetchNotificationsBody to and from a JSON object whose four keys are all required
 * strings. The constructor prepares the key table and a single string adapter. fromJson loops over
 * the object's names, stores each known value in a local and skips unknown keys. After the closing
 * brace it either builds the body or throws for the first absent key in table order. toJson writes
 * the four keys in the same order and refuses a null body.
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

public final class FetchNotificationsBodyJsonAdapter extends JsonAdapter<FetchNotificationsBody> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public FetchNotificationsBodyJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Table order fixes the indexes from selectName: tokenID 0, accountID 1, seed 2, otp 3.
        this.options = JsonReader.Options.of("tokenID", "accountID", "seed", "otp");
        // This single string adapter is used for all four keys.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "tokenID");
    }

    @Override
    public final FetchNotificationsBody fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String tokenId = null;
        String otp = null;
        String seed = null;
        String accountId = null;
        while (true) {
            if (!reader.hasNext()) {
                // Checks follow table order, so a body lacking both accountID and otp reports
                // accountID.
                reader.endObject();
                if (tokenId == null) {
                    throw Util.missingProperty("tokenID", "tokenID", reader);
                } else if (accountId == null) {
                    throw Util.missingProperty("accountID", "accountID", reader);
                } else if (seed == null) {
                    throw Util.missingProperty("seed", "seed", reader);
                } else if (otp != null) {
                    // Reached only when all four values are non-null.
                    return new FetchNotificationsBody(tokenId, accountId, seed, otp);
                } else {
                    throw Util.missingProperty("otp", "otp", reader);
                }
            } else {
                // Index 2 (seed) reaches the last else below because the middle test is index !=
                // 2; index 3 (otp) is handled inside that middle branch.
                int index = reader.selectName(this.options);
                if (index != -1) {
                    JsonAdapter<String> adapter;
                    if (index == 0) {
                        adapter = this.stringAdapter;
                        tokenId = adapter.fromJson(reader);
                        // An explicit JSON null fails at once with unexpectedNull instead of being
                        // reported later as missing.
                        if (tokenId == null) {
                            throw Util.unexpectedNull("tokenID", "tokenID", reader);
                        }
                    } else if (index == 1) {
                        adapter = this.stringAdapter;
                        accountId = adapter.fromJson(reader);
                        if (accountId == null) {
                            throw Util.unexpectedNull("accountID", "accountID", reader);
                        }
                    } else if (index != 2) {
                        if (index == 3) {
                            adapter = this.stringAdapter;
                            otp = adapter.fromJson(reader);
                            if (otp == null) {
                                throw Util.unexpectedNull("otp", "otp", reader);
                            }
                        }
                    } else {
                        adapter = this.stringAdapter;
                        seed = adapter.fromJson(reader);
                        if (seed == null) {
                            throw Util.unexpectedNull("seed", "seed", reader);
                        }
                    }
                } else {
                    // unknown name: skip it together with its value
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Capacity 44 matches the result length: 21 for "GeneratedJsonAdapter(", 22 for
        // "FetchNotificationsBody" and 1 for ")".
        StringBuilder stringBuilder = new StringBuilder(44);
        stringBuilder.append("GeneratedJsonAdapter(");
        stringBuilder.append("FetchNotificationsBody");
        String sb = stringBuilder.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
        return sb;
    }

    @Override
    public final void toJson(JsonWriter writer, FetchNotificationsBody value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("tokenID");
            this.stringAdapter.toJson(writer, value_.tokenID);
            writer.name("accountID");
            this.stringAdapter.toJson(writer, value_.accountID);
            writer.name("seed");
            this.stringAdapter.toJson(writer, value_.seed);
            writer.name("otp");
            this.stringAdapter.toJson(writer, value_.otp);
            writer.endObject();
            return;
        }
        // A null body throws instead of writing JSON null; wrap with nullSafe() where null must be
        // written.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
