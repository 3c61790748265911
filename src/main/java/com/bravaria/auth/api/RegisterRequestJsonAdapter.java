package com.bravaria.auth.api;

import a7.h_2;

import h6.n_2;
import h6.s_2;
import h6.w_2;
import h6.z;

import i6.b_2;

import q6.o_2;

public final class RegisterRequestJsonAdapter extends n_2 {
    /**
     * Positions in this list are the indexes the read loop branches on: 0 key, 1 accountID, 2
     * device. Reordering it means renumbering those branches.
     */
    public final s_2.a_2 options = s_2.a_2.a("key", "accountID", "device");
    public final n_2<String> stringAdapter;
    public final n_2<DeviceInfo> deviceInfoAdapter;

    public RegisterRequestJsonAdapter(z moshi) {
        h_2.f(moshi, "moshi");
        // One String adapter serves both key and accountID.
        this.stringAdapter = moshi.c(String.class, o_2.c, "key");
        this.deviceInfoAdapter = moshi.c(DeviceInfo.class, o_2.c, "device");
    }

    @Override
    public final Object a(s_2 reader) {
        h_2.f(reader, "reader");
        reader.b();
        String key = null;
        String accountID = null;
        DeviceInfo deviceInfo = null;
        while (reader.q()) {
            int index = reader.C(options);
            if (index != -1) {
                // A name seen twice keeps its last value. A present name whose value reads as null
                // throws here, inside the loop, naming that field.
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2 && (deviceInfo = deviceInfoAdapter.a(reader)) == null) {
                            throw b_2.j("device", "device", reader);
                        }
                    } else if ((accountID = stringAdapter.a(reader)) == null) {
                        throw b_2.j("accountID", "accountID", reader);
                    }
                } else if ((key = stringAdapter.a(reader)) == null) {
                    throw b_2.j("key", "key", reader);
                }
            } else {
                // Unknown name: skip it together with its value
                reader.E();
                reader.H();
            }
        }
        reader.i();
        // Names never seen are caught only after the object ends. The checks run key, accountID,
        // device, so only the first missing one is reported.
        if (key == null) {
            throw b_2.e("key", "key", reader);
        } else if (accountID == null) {
            throw b_2.e("accountID", "accountID", reader);
        } else if (deviceInfo != null) {
            return new RegisterRequest(key, accountID, deviceInfo);
        } else {
            throw b_2.e("device", "device", reader);
        }
    }

    @Override
    public final void f(w_2 writer, Object obj) {
        h_2.f(writer, "writer");
        if (obj != null) {
            RegisterRequest registerRequest = (RegisterRequest) obj;
            writer.b();
            writer.r("key");
            n_2<String> adapter = this.stringAdapter;
            adapter.f(writer, registerRequest.key);
            writer.r("accountID");
            adapter.f(writer, registerRequest.accountID);
            writer.r("device");
            this.deviceInfoAdapter.f(writer, registerRequest.device);
            writer.n();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public final String toString() {
        // 37 is the length of "GeneratedJsonAdapter(RegisterRequest)": 21 + 15 + 1.
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(RegisterRequest)");
        String result = sb.toString();
        h_2.e(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
