/*
 * Converts Account to and from JSON objects with the keys id, rid, name, orig_name, secret,
 * domain, created and state. Reading matches each key against a prebuilt options table and stores
 * its value in a local slot. Only after the object closes does it check that all eight slots are
 * filled, and then it calls the Account constructor. Writing emits the same keys in the same order
 * from the Account's fields. One long adapter and one string adapter, both fetched from Moshi at
 * construction, serve every field of their type.
 */
package com.bravaria.auth;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;

import java.util.Collections;

public final class AccountJsonAdapter extends JsonAdapter {
    public final JsonAdapter<String> stringAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<Long> longAdapter;

    public AccountJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order of these names fixes the indices selectName returns, 0 for id through 7 for
        // state, and the switch in fromJson depends on them. Reordering one side without the other
        // would put values into the wrong slots.
        this.options = JsonReader.Options.of("id", "rid", "name", "orig_name", "secret", "domain", "created", "state");
        // The last argument is only a field name passed to Moshi. The same adapter instance also
        // reads and writes created.
        this.longAdapter = moshi.adapter(Long.TYPE, Collections.emptySet(), "id");
        this.stringAdapter = moshi.adapter(String.class, Collections.emptySet(), "rid");
    }

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // The boxed locals start as null, so null means the key has not been seen yet.
        Long id = null;
        String rid = null;
        String name = null;
        String orig_name = null;
        String secret = null;
        String domain = null;
        Long created = null;
        String state = null;

        while (true) {
            if (!reader.hasNext()) {
                // Presence is checked only after the object closes. The checks run in key order,
                // so if both rid and state are absent the error names rid.
                reader.endObject();
                if (id == null) {
                    throw Util.missingProperty("id", "id", reader);
                }

                if (rid == null) {
                    throw Util.missingProperty("rid", "rid", reader);
                }

                if (name == null) {
                    throw Util.missingProperty("name", "name", reader);
                }

                if (orig_name == null) {
                    throw Util.missingProperty("orig_name", "orig_name", reader);
                }

                if (secret == null) {
                    throw Util.missingProperty("secret", "secret", reader);
                }

                if (domain == null) {
                    throw Util.missingProperty("domain", "domain", reader);
                }

                if (created == null) {
                    throw Util.missingProperty("created", "created", reader);
                }

                if (state == null) {
                    throw Util.missingProperty("state", "state", reader);
                }

                return new Account(id, rid, name, orig_name, secret, domain, created, state);
            }

            // selectName returns the matched index or -1. A key that appears twice overwrites the
            // earlier value, so the last one wins.
            switch (reader.selectName(this.options)) {
                case -1:
                    // An unknown key is skipped along with its value, so extra keys in the input
                    // are ignored rather than rejected.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    id = this.longAdapter.fromJson(reader);
                    // An explicit JSON null is rejected here, with an error distinct from the
                    // missing-key error raised after the loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader);
                    }
                    break;
                case 1:
                    rid = this.stringAdapter.fromJson(reader);
                    if (rid == null) {
                        throw Util.unexpectedNull("rid", "rid", reader);
                    }
                    break;
                case 2:
                    name = this.stringAdapter.fromJson(reader);
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader);
                    }
                    break;
                case 3:
                    orig_name = this.stringAdapter.fromJson(reader);
                    if (orig_name == null) {
                        throw Util.unexpectedNull("orig_name", "orig_name", reader);
                    }
                    break;
                case 4:
                    secret = this.stringAdapter.fromJson(reader);
                    if (secret == null) {
                        throw Util.unexpectedNull("secret", "secret", reader);
                    }
                    break;
                case 5:
                    domain = this.stringAdapter.fromJson(reader);
                    if (domain == null) {
                        throw Util.unexpectedNull("domain", "domain", reader);
                    }
                    break;
                case 6:
                    created = this.longAdapter.fromJson(reader);
                    if (created == null) {
                        throw Util.unexpectedNull("created", "created", reader);
                    }
                    break;
                // As the last case it needs no break: control leaves the switch and the loop reads
                // the next key.
                case 7:
                    state = this.stringAdapter.fromJson(reader);
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader);
                    }
            }
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object value_) throws IOException {
        Account value = (Account) value_;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // This adapter cannot write a null Account itself. Wrapping it with nullSafe() lets null
        // be written as JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Keys are written with the same spelling as the options table and every field is
            // included, so fromJson on this output rebuilds an Account equal to the value.
            writer.beginObject();
            writer.name("id");
            this.longAdapter.toJson(writer, value.accountId);
            writer.name("rid");
            this.stringAdapter.toJson(writer, value.remoteId);
            writer.name("name");
            this.stringAdapter.toJson(writer, value.displayName);
            writer.name("orig_name");
            this.stringAdapter.toJson(writer, value.originalName);
            writer.name("secret");
            this.stringAdapter.toJson(writer, value.secret);
            writer.name("domain");
            this.stringAdapter.toJson(writer, value.domain);
            writer.name("created");
            this.longAdapter.toJson(writer, value.createdAt);
            writer.name("state");
            this.stringAdapter.toJson(writer, value.state);
            writer.endObject();
        }
    }

    @Override
    public final String toString() {
        // The capacity 29 is the label's exact length: 20 characters for GeneratedJsonAdapter plus
        // 9 for (Account).
        String result = new StringBuilder(29).append("GeneratedJsonAdapter(Account)").toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}
