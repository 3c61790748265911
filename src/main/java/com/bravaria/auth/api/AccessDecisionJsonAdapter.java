/*
 * Converts between JSON objects and AccessDecision values for Moshi, using the keys accountID,
 * otp, allow, code and data. fromJson reads each known key into a local variable and rejects an
 * explicit null for the four scalar fields. It then builds the object through the five-argument
 * constructor when data was read, or through a defaults constructor found by reflection when it
 * was not. That constructor handle is looked up once and kept in constructorRef for later calls.
 * toJson needs a non-null value and writes all five names.
 */
package com.bravaria.auth.api;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

public final class AccessDecisionJsonAdapter extends JsonAdapter<AccessDecision> {
    /**
     * selectName returns a key's position in this list, so the case numbers in fromJson must
     * follow this order: 0 is accountID and 4 is data.
     */
    public final JsonReader.Options options = JsonReader.Options.of("accountID", "otp", "allow", "code", "data");
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<DataField[]> dataFieldArrayAdapter;
    /**
     * Cached handle to the defaults constructor. It is volatile so that a handle stored by one
     * thread is seen by others; at worst, two threads both look it up and store the same
     * constructor.
     */
    public volatile Constructor<AccessDecision> constructorRef;

    public AccessDecisionJsonAdapter(Moshi moshi) {
        super();
        Class cls = String.class;
        this.stringAdapter = moshi.adapter(cls, EmptySet.INSTANCE, "accountID");
        // Boolean.TYPE asks for the primitive boolean adapter, which matches the boolean parameter
        // used in the reflective lookup below.
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "allow");
        // data is an array of DataField, so the element class is wrapped in a generic array type
        // for the lookup.
        this.dataFieldArrayAdapter = moshi.adapter(new Util.GenericArrayTypeImpl(DataField.class), EmptySet.INSTANCE, "data");
    }

    @Override
    public AccessDecision fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Every bit starts set, and a set bit tells the defaults constructor to use the default
        // for that parameter. Only bit 0x10, the fifth parameter (data), is ever cleared here.
        int mask0 = -1;
        String accountID = null;
        String otp = null;
        Boolean allow = null;
        String code = null;
        DataField[] data = null;
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values. A repeated known key
            // overwrites the earlier value.
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    accountID = stringAdapter.fromJson(reader);
                    if (accountID == null) {
                        throw Util.unexpectedNull("accountID", "accountID", reader);
                    }
                    break;
                case 1:
                    otp = stringAdapter.fromJson(reader);
                    if (otp == null) {
                        throw Util.unexpectedNull("otp", "otp", reader);
                    }
                    break;
                case 2:
                    allow = booleanAdapter.fromJson(reader);
                    if (allow == null) {
                        throw Util.unexpectedNull("allow", "allow", reader);
                    }
                    break;
                case 3:
                    code = stringAdapter.fromJson(reader);
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader);
                    }
                    break;
                case 4:
                    // Unlike the other fields, a JSON null is accepted here, and the bit is
                    // cleared whether or not the result is null.
                    data = dataFieldArrayAdapter.fromJson(reader);
                    mask0 &= ~0x10;
                    break;
            }
        }
        reader.endObject();
        // "data" was present, so the primary constructor can be used directly
        if (mask0 == -17) {
            // Required fields are checked in the order accountID, otp, allow, code, so only the
            // first absent one is reported.
            if (accountID == null) {
                throw Util.missingProperty("accountID", "accountID", reader);
            } else {
                if (otp == null) {
                    throw Util.missingProperty("otp", "otp", reader);
                } else {
                    if (allow == null) {
                        throw Util.missingProperty("allow", "allow", reader);
                    } else {
                        if (code == null) {
                            throw Util.missingProperty("code", "code", reader);
                        } else {
                            return new AccessDecision(accountID, otp, allow, code, data);
                        }
                    }
                }
            }
        }
        // Otherwise go through the synthetic constructor that fills in default values
        try {
            Constructor<AccessDecision> localConstructor = constructorRef;
            if (localConstructor == null) {
                // The parameter list is the five fields plus the int mask and the marker type that
                // Kotlin defaults constructors take. The lookup runs before the required-field
                // checks, so it happens even when a later check throws.
                localConstructor = AccessDecision.class.getDeclaredConstructor(String.class, String.class, boolean.class, String.class, DataField[].class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
                constructorRef = localConstructor;
            }
            if (accountID == null) {
                throw Util.missingProperty("accountID", "accountID", reader);
            }
            if (otp == null) {
                throw Util.missingProperty("otp", "otp", reader);
            }
            if (allow == null) {
                throw Util.missingProperty("allow", "allow", reader);
            }
            if (code == null) {
                throw Util.missingProperty("code", "code", reader);
            }
            // The trailing null fills the marker parameter. Here mask0 is still -1, so bit 0x10 is
            // set and the constructor uses the default for data in place of the null passed.
            AccessDecision result = localConstructor.newInstance(accountID, otp, allow.booleanValue(), code, data, mask0, null);
            return result;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an InvocationTargetException that wraps an error
            // thrown by the constructor, are rethrown as they are rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AccessDecision value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Names are written in the same fixed order as the options list.
        writer.beginObject();
        writer.name("accountID");
        stringAdapter.toJson(writer, value.accountID);
        writer.name("otp");
        stringAdapter.toJson(writer, value.otp);
        writer.name("allow");
        booleanAdapter.toJson(writer, value.allow);
        writer.name("code");
        stringAdapter.toJson(writer, value.code);
        writer.name("data");
        dataFieldArrayAdapter.toJson(writer, value.data);
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for "AccessDecision"
        // and 1 for ')'.
        StringBuilder sb = new StringBuilder(36);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AccessDecision");
        sb.append(')');
        String sb2 = sb.toString();
        return sb2;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast does nothing at run time and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
