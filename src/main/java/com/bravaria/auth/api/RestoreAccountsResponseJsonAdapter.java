package com.bravaria.auth.api;

import a7.h_2;

import h6.n_2;
import h6.s_2;
import h6.w_2;
import h6.z;

import q6.o_2;

public final class RestoreAccountsResponseJsonAdapter extends n_2 {
    public final s_2.a_2 options = s_2.a_2.a("encryptedAccounts");
    public final n_2<String> stringAdapter;

    public RestoreAccountsResponseJsonAdapter(z moshi) {
        h_2.f(moshi, "moshi");
        this.stringAdapter = moshi.c(String.class, o_2.c, "encryptedAccounts");
    }

    @Override
    public final Object a(s_2 reader) {
        h_2.f(reader, "reader");
        reader.b();
        String encryptedAccounts = null;
        while (reader.q()) {
            int index = reader.C(options);
            if (index != -1) {
                // There is no null check and no required-field check. An explicit null or a
                // missing "encryptedAccounts" both give a response whose field is null. A repeated
                // name keeps its last value.
                if (index == 0) {
                    encryptedAccounts = stringAdapter.a(reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.E();
                reader.H();
            }
        }
        reader.i();
        // Once the object closes, an instance is returned even when the object had no members.
        return new RestoreAccountsResponse(encryptedAccounts);
    }

    @Override
    public final void f(w_2 writer, Object obj) {
        h_2.f(writer, "writer");
        if (obj != null) {
            RestoreAccountsResponse restoreAccountsResponse = (RestoreAccountsResponse) obj;
            writer.b();
            writer.r("encryptedAccounts");
            this.stringAdapter.f(writer, restoreAccountsResponse.encryptedAccounts);
            writer.n();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 45 is the length of "GeneratedJsonAdapter(RestoreAccountsResponse)": 21 + 23 + 1.
        StringBuilder sb = new StringBuilder(45);
        sb.append("GeneratedJsonAdapter(RestoreAccountsResponse)");
        String result = sb.toString();
        h_2.e(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
