package com.bravaria.auth.api;

import a7.h_2;

import h6.n_2;
import h6.s_2;
import h6.w_2;
import h6.z;

import i6.b_2;

import q6.o_2;

public final class RegisterResponseJsonAdapter extends n_2 {
    /**
     * Index order here drives the read loop: 0 id, 1 mail, 2 secret. Changing it means renumbering
     * those branches.
     */
    public final s_2.a_2 options = s_2.a_2.a("id", "mail", "secret");
    public final n_2<String> stringAdapter;

    public RegisterResponseJsonAdapter(z moshi) {
        h_2.f(moshi, "moshi");
        this.stringAdapter = moshi.c(String.class, o_2.c, "id");
    }

    @Override
    public final Object a(s_2 reader) {
        h_2.f(reader, "reader");
        reader.b();
        String id = null;
        String mail = null;
        String secret = null;
        while (reader.q()) {
            int index = reader.C(options);
            if (index != -1) {
                // A repeated name overwrites the earlier value. A present field whose value reads
                // as null throws at once, naming that field.
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2 && (secret = stringAdapter.a(reader)) == null) {
                            throw b_2.j("secret", "secret", reader);
                        }
                    } else if ((mail = stringAdapter.a(reader)) == null) {
                        throw b_2.j("mail", "mail", reader);
                    }
                } else if ((id = stringAdapter.a(reader)) == null) {
                    throw b_2.j("id", "id", reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.E();
                reader.H();
            }
        }
        reader.i();
        // Fields absent from the object fail only after it is closed. They are checked id, mail,
        // secret, so only the first missing one is reported.
        if (id == null) {
            throw b_2.e("id", "id", reader);
        } else if (mail == null) {
            throw b_2.e("mail", "mail", reader);
        } else if (secret != null) {
            return new RegisterResponse(id, mail, secret);
        } else {
            throw b_2.e("secret", "secret", reader);
        }
    }

    @Override
    public final void f(w_2 writer, Object obj) {
        h_2.f(writer, "writer");
        if (obj != null) {
            RegisterResponse registerResponse = (RegisterResponse) obj;
            // All three fields are written in a fixed order. A null object never reaches here and
            // throws below.
            writer.b();
            writer.r("id");
            n_2<String> adapter = this.stringAdapter;
            adapter.f(writer, registerResponse.id);
            writer.r("mail");
            adapter.f(writer, registerResponse.mail);
            writer.r("secret");
            adapter.f(writer, registerResponse.secret);
            writer.n();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 38 is the length of "GeneratedJsonAdapter(RegisterResponse)": 21 + 16 + 1.
        StringBuilder sb = new StringBuilder(38);
        sb.append("GeneratedJsonAdapter(RegisterResponse)");
        String result = sb.toString();
        h_2.e(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
