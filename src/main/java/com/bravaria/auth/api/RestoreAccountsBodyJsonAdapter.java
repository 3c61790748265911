package com.bravaria.auth.api;

import a7.h_2;

import h6.n_2;
import h6.s_2;
import h6.w_2;
import h6.z;

import i6.b_2;

import q6.o_2;

public final class RestoreAccountsBodyJsonAdapter extends n_2 {
    /**
     * Index order drives the branches below: 0 tokenID, 1 accountID, 2 seed, 3 otp. It also
     * matches the constructor's parameter order.
     */
    public final s_2.a_2 options = s_2.a_2.a("tokenID", "accountID", "seed", "otp");
    public final n_2<String> stringAdapter;

    public RestoreAccountsBodyJsonAdapter(z moshi) {
        h_2.f(moshi, "moshi");
        // One String adapter is shared by all four fields.
        this.stringAdapter = moshi.c(String.class, o_2.c, "tokenID");
    }

    @Override
    public final Object a(s_2 reader) {
        h_2.f(reader, "reader");
        reader.b();
        String tokenID = null;
        String accountID = null;
        String seed = null;
        String otp = null;
        while (reader.q()) {
            int index = reader.C(options);
            if (index != -1) {
                // A repeated name keeps its last value. A value that reads as null throws
                // immediately with that field's name, before any later field is read.
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3 && (otp = stringAdapter.a(reader)) == null) {
                                throw b_2.j("otp", "otp", reader);
                            }
                        } else if ((seed = stringAdapter.a(reader)) == null) {
                            throw b_2.j("seed", "seed", reader);
                        }
                    } else if ((accountID = stringAdapter.a(reader)) == null) {
                        throw b_2.j("accountID", "accountID", reader);
                    }
                } else if ((tokenID = stringAdapter.a(reader)) == null) {
                    throw b_2.j("tokenID", "tokenID", reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.E();
                reader.H();
            }
        }
        reader.i();
        // Absent names are caught only after the object is closed, in the order tokenID,
        // accountID, seed, otp. Just the first missing one is reported.
        if (tokenID == null) {
            throw b_2.e("tokenID", "tokenID", reader);
        } else if (accountID == null) {
            throw b_2.e("accountID", "accountID", reader);
        } else if (seed == null) {
            throw b_2.e("seed", "seed", reader);
        } else if (otp != null) {
            return new RestoreAccountsBody(tokenID, accountID, seed, otp);
        } else {
            throw b_2.e("otp", "otp", reader);
        }
    }

    @Override
    public final void f(w_2 writer, Object obj) {
        h_2.f(writer, "writer");
        if (obj != null) {
            RestoreAccountsBody restoreAccountsBody = (RestoreAccountsBody) obj;
            // Output key order follows the options list.
            writer.b();
            writer.r("tokenID");
            n_2<String> adapter = this.stringAdapter;
            adapter.f(writer, restoreAccountsBody.tokenID);
            writer.r("accountID");
            adapter.f(writer, restoreAccountsBody.accountID);
            writer.r("seed");
            adapter.f(writer, restoreAccountsBody.seed);
            writer.r("otp");
            adapter.f(writer, restoreAccountsBody.otp);
            writer.n();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 41 is the length of "GeneratedJsonAdapter(RestoreAccountsBody)": 21 + 19 + 1.
        StringBuilder sb = new StringBuilder(41);
        sb.append("GeneratedJsonAdapter(RestoreAccountsBody)");
        String result = sb.toString();
        h_2.e(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
