/*
 * Converts FetchNotificationsResponse to and from a JSON object with a single key,
 * pushNotifications, holding an array of NotificationPayload. The constructor asks Moshi for an
 * array adapter. fromJson reads that key when present, skips any other key and builds a response
 * whenever the object is read to its end. toJson writes the one key and refuses a null response.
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

public final class FetchNotificationsResponseJsonAdapter extends JsonAdapter<FetchNotificationsResponse> {
    public final JsonReader.Options options;
    public final JsonAdapter<NotificationPayload[]> payloadsAdapter;

    public FetchNotificationsResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("pushNotifications");
        // GenericArrayTypeImpl describes the type NotificationPayload[], so Moshi returns an
        // adapter for the whole array rather than for one element.
        this.payloadsAdapter = moshi.adapter(new Util.GenericArrayTypeImpl(NotificationPayload.class), EmptySet.INSTANCE, "pushNotifications");
    }

    @Override
    public final FetchNotificationsResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        NotificationPayload[] pushNotifications = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                // unknown name: skip it together with its value
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                pushNotifications = this.payloadsAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        return new FetchNotificationsResponse(pushNotifications);
    }

    @Override
    public final String toString() {
        // 48 is the exact result length: 21 for "GeneratedJsonAdapter(", 26 for
        // "FetchNotificationsResponse" and 1 for ")".
        StringBuilder stringBuilder = new StringBuilder(48);
        stringBuilder.append("GeneratedJsonAdapter(");
        stringBuilder.append("FetchNotificationsResponse");
        String sb = stringBuilder.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
        return sb;
    }

    @Override
    public final void toJson(JsonWriter writer, FetchNotificationsResponse value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("pushNotifications");
            this.payloadsAdapter.toJson(writer, value_.pushNotifications);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
}
