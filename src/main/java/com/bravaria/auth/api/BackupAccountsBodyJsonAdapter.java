/*
 * Reads and writes BackupAccountsBody as a JSON object with five required string keys. fromJson
 * rejects an explicit null as soon as it reads one. After the object ends, it reports the first
 * key, in declaration order, that never appeared, and builds the body only when all five are
 * present. toJson writes the five keys in the same order.
 */
package com.bravaria.auth.api;

import java.io.IOException;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

public final class BackupAccountsBodyJsonAdapter extends JsonAdapter<BackupAccountsBody> {
    public final JsonReader.Options options = JsonReader.Options.of("tokenID", "accountID", "seed", "otp", "encryptedAccounts");
    /**
     * One String adapter reads and writes all five fields.
     */
    public final JsonAdapter<String> stringAdapter;

    public BackupAccountsBodyJsonAdapter(Moshi moshi) {
        super();
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "tokenID");
    }

    @Override
    public BackupAccountsBody fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String tokenID = null;
        String accountID = null;
        String seed = null;
        String otp = null;
        String encryptedAccounts = null;
        while (reader.hasNext()) {
            // Case numbers follow options: 0 is tokenID, 1 accountID, 2 seed, 3 otp and 4
            // encryptedAccounts. -1 marks an unknown key, whose value is skipped; a repeated key
            // keeps its last value.
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    tokenID = stringAdapter.fromJson(reader);
                    // A JSON null fails here with unexpectedNull, which is a different error from
                    // the missingProperty reported for an absent key.
                    if (tokenID == null) {
                        throw Util.unexpectedNull("tokenID", "tokenID", reader);
                    }
                    break;
                case 1:
                    accountID = stringAdapter.fromJson(reader);
                    if (accountID == null) {
                        throw Util.unexpectedNull("accountID", "accountID", reader);
                    }
                    break;
                case 2:
                    seed = stringAdapter.fromJson(reader);
                    if (seed == null) {
                        throw Util.unexpectedNull("seed", "seed", reader);
                    }
                    break;
                case 3:
                    otp = stringAdapter.fromJson(reader);
                    if (otp == null) {
                        throw Util.unexpectedNull("otp", "otp", reader);
                    }
                    break;
                case 4:
                    encryptedAccounts = stringAdapter.fromJson(reader);
                    if (encryptedAccounts == null) {
                        throw Util.unexpectedNull("encryptedAccounts", "encryptedAccounts", reader);
                    }
                    break;
            }
        }
        // endObject runs before the checks below, so the whole object is consumed even when one of
        // those checks then throws.
        reader.endObject();
        // The checks run in field order and stop at the first gap. For {"seed":"s"} the error
        // names tokenID, even though accountID, otp and encryptedAccounts are also absent.
        if (tokenID == null) {
            throw Util.missingProperty("tokenID", "tokenID", reader);
        } else {
            if (accountID == null) {
                throw Util.missingProperty("accountID", "accountID", reader);
            } else {
                if (seed == null) {
                    throw Util.missingProperty("seed", "seed", reader);
                } else {
                    if (otp == null) {
                        throw Util.missingProperty("otp", "otp", reader);
                    } else {
                        if (encryptedAccounts == null) {
                            throw Util.missingProperty("encryptedAccounts", "encryptedAccounts", reader);
                        } else {
                            return new BackupAccountsBody(tokenID, accountID, seed, otp, encryptedAccounts);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, BackupAccountsBody value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Output keys follow the options order, so a body written here and read back by fromJson
        // maps each key to the same field.
        writer.beginObject();
        writer.name("tokenID");
        stringAdapter.toJson(writer, value.tokenID);
        writer.name("accountID");
        stringAdapter.toJson(writer, value.accountID);
        writer.name("seed");
        stringAdapter.toJson(writer, value.seed);
        writer.name("otp");
        stringAdapter.toJson(writer, value.otp);
        writer.name("encryptedAccounts");
        stringAdapter.toJson(writer, value.encryptedAccounts);
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for
        // "BackupAccountsBody" and 1 for ')'.
        StringBuilder sb = new StringBuilder(40);
        sb.append("GeneratedJsonAdapter(");
        sb.append("BackupAccountsBody");
        sb.append(')');
        String sb2 = sb.toString();
        return sb2;
    }
}
