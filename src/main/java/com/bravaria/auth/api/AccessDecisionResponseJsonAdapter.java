/*
 * Reads and writes AccessDecisionResponse as a JSON object of up to five optional Boolean flags.
 * fromJson fills each flag from its key, leaves absent flags null and never reports a missing or
 * null property. toJson writes all five names in the order of the options list.
 */
package com.bravaria.auth.api;

import java.io.IOException;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

public final class AccessDecisionResponseJsonAdapter extends JsonAdapter<AccessDecisionResponse> {
    public final JsonReader.Options options = JsonReader.Options.of("success", "notFound", "errAlreadyValidated", "errInvalidAccount", "errInvalidRequest");
    /**
     * One adapter serves all five flags. It is requested for the boxed Boolean class, whose
     * built-in Moshi adapter returns null for a JSON null instead of failing.
     */
    public final JsonAdapter<Boolean> booleanAdapter;

    public AccessDecisionResponseJsonAdapter(Moshi moshi) {
        super();
        this.booleanAdapter = moshi.adapter(Boolean.class, EmptySet.INSTANCE, "success");
    }

    @Override
    public AccessDecisionResponse fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        Boolean success = null;
        Boolean notFound = null;
        Boolean errAlreadyValidated = null;
        Boolean errInvalidAccount = null;
        Boolean errInvalidRequest = null;
        while (reader.hasNext()) {
            // Case numbers match the order of names in options. Unknown keys (-1) are skipped
            // along with their values, and a repeated key keeps its last value.
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    success = booleanAdapter.fromJson(reader);
                    break;
                case 1:
                    notFound = booleanAdapter.fromJson(reader);
                    break;
                case 2:
                    errAlreadyValidated = booleanAdapter.fromJson(reader);
                    break;
                case 3:
                    errInvalidAccount = booleanAdapter.fromJson(reader);
                    break;
                case 4:
                    errInvalidRequest = booleanAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();
        // Absent keys stay null, so an empty object {} yields a response with all five flags null.
        return new AccessDecisionResponse(success, notFound, errAlreadyValidated, errInvalidAccount, errInvalidRequest);
    }

    @Override
    public void toJson(JsonWriter writer, AccessDecisionResponse value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Every name is written even when its flag is null; how a null value appears is left to
        // the writer.
        writer.beginObject();
        writer.name("success");
        booleanAdapter.toJson(writer, value.success);
        writer.name("notFound");
        booleanAdapter.toJson(writer, value.notFound);
        writer.name("errAlreadyValidated");
        booleanAdapter.toJson(writer, value.errAlreadyValidated);
        writer.name("errInvalidAccount");
        booleanAdapter.toJson(writer, value.errInvalidAccount);
        writer.name("errInvalidRequest");
        booleanAdapter.toJson(writer, value.errInvalidRequest);
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 44 is the exact length: 21 for "GeneratedJsonAdapter(", 22 for
        // "AccessDecisionResponse" and 1 for ')'.
        StringBuilder sb = new StringBuilder(44);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AccessDecisionResponse");
        sb.append(')');
        String sb2 = sb.toString();
        return sb2;
    }
}
