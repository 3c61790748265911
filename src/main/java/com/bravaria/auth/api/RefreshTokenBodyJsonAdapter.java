/*
 * Converts RefreshTokenBody to and from a JSON object with five required keys: a nested device
 * object and four strings. The constructor fetches an adapter for DeviceInfo and one string
 * adapter from Moshi. fromJson hands the device value to the former, so the nested object is
 * parsed by whatever adapter Moshi supplied for DeviceInfo, and that adapter's exceptions pass
 * straight out of this call. After the closing brace the first absent key in table order is
 * reported, starting with device. toJson writes the keys in the same order, nesting the device
 * object, and refuses a null body.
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

public final class RefreshTokenBodyJsonAdapter extends JsonAdapter<RefreshTokenBody> {
    public final JsonReader.Options options;
    public final JsonAdapter<DeviceInfo> deviceAdapter;
    public final JsonAdapter<String> stringAdapter;

    public RefreshTokenBodyJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Indexes from selectName are device 0, tokenID 1, accountID 2, seed 3, otp 4; reordering
        // this list means renumbering the switch.
        this.options = JsonReader.Options.of("device", "tokenID", "accountID", "seed", "otp");
        // Fetched once here, so the adapter this Moshi instance gives for DeviceInfo at
        // construction is reused for every nested device.
        this.deviceAdapter = moshi.adapter(DeviceInfo.class, EmptySet.INSTANCE, "device");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "tokenID");
    }

    @Override
    public final RefreshTokenBody fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String tokenId = null;
        String otp = null;
        String seed = null;
        String accountId = null;
        DeviceInfo device = null;
        while (true) {
            JsonAdapter<String> adapter;
            if (!reader.hasNext()) {
                reader.endObject();
                // device is checked first, so a body missing both device and otp reports device.
                if (device == null) {
                    throw Util.missingProperty("device", "device", reader);
                } else if (tokenId == null) {
                    throw Util.missingProperty("tokenID", "tokenID", reader);
                } else if (accountId == null) {
                    throw Util.missingProperty("accountID", "accountID", reader);
                } else if (seed == null) {
                    throw Util.missingProperty("seed", "seed", reader);
                } else if (otp != null) {
                    // Reached only when all five values are non-null.
                    return new RefreshTokenBody(device, tokenId, accountId, seed, otp);
                } else {
                    throw Util.missingProperty("otp", "otp", reader);
                }
            } else {
                // -1 means an unknown name: skip it together with its value
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // A JSON null for device fails here at once; a malformed device object
                        // fails inside the device adapter instead.
                        device = this.deviceAdapter.fromJson(reader);
                        if (device == null) {
                            throw Util.unexpectedNull("device", "device", reader);
                        }
                        break;
                    case 1:
                        adapter = this.stringAdapter;
                        tokenId = adapter.fromJson(reader);
                        if (tokenId == null) {
                            throw Util.unexpectedNull("tokenID", "tokenID", reader);
                        }
                        break;
                    case 2:
                        adapter = this.stringAdapter;
                        accountId = adapter.fromJson(reader);
                        if (accountId == null) {
                            throw Util.unexpectedNull("accountID", "accountID", reader);
                        }
                        break;
                    case 3:
                        adapter = this.stringAdapter;
                        seed = adapter.fromJson(reader);
                        if (seed == null) {
                            throw Util.unexpectedNull("seed", "seed", reader);
                        }
                        break;
                    case 4:
                        adapter = this.stringAdapter;
                        otp = adapter.fromJson(reader);
                        if (otp == null) {
                            throw Util.unexpectedNull("otp", "otp", reader);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public final String toString() {
        // 38 is the exact result length: 21 for "GeneratedJsonAdapter(", 16 for "RefreshTokenBody"
        // and 1 for ")".
        StringBuilder stringBuilder = new StringBuilder(38);
        stringBuilder.append("GeneratedJsonAdapter(");
        stringBuilder.append("RefreshTokenBody");
        String sb = stringBuilder.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
        return sb;
    }

    @Override
    public final void toJson(JsonWriter writer, RefreshTokenBody value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("device");
            this.deviceAdapter.toJson(writer, value_.device);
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
        // A null body throws instead of writing JSON null; nullSafe() is needed where null must be
        // written.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
