/*
 * Holds a key string, an accountID string and a nested DeviceInfo, each tagged with its JSON key
 * and marked for Moshi's generated adapter. Construction and copy reject any null argument.
 * equals, hashCode and toString use all three fields and rely on DeviceInfo for the device part.
 */
package com.bravaria.auth.api;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class RegisterRequest {
    public final String accountID;
    public final DeviceInfo device;
    public final String key;

    /**
     * Argument order key, accountID, device differs from the field declaration order; null
     * arguments throw before any assignment.
     */
    public RegisterRequest(@Json(name = "key") String key, @Json(name = "accountID") String accountID, @Json(name = "device") DeviceInfo device) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(device, "device");
        this.key = key;
        this.accountID = accountID;
        this.device = device;
    }

    public final RegisterRequest copy(@Json(name = "key") String key, @Json(name = "accountID") String accountID, @Json(name = "device") DeviceInfo device) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(device, "device");
        return new RegisterRequest(key, accountID, device);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterRequest)) {
            return false;
        }
        RegisterRequest registerRequest = (RegisterRequest) obj;
        if (!Intrinsics.areEqual(this.key, registerRequest.key) || !Intrinsics.areEqual(this.accountID, registerRequest.accountID) || !Intrinsics.areEqual(this.device, registerRequest.device)) {
            return false;
        }
        return true;
    }

    /**
     * Gives the same value as (key*31 + accountID)*31 + device, only written with device first;
     * int overflow wraps.
     */
    @Override
    public final int hashCode() {
        // each further field's hash is folded into the running value with factor 31
        return this.device.hashCode() + (this.key.hashCode() * 31 + this.accountID.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // Gives text such as RegisterRequest(key=k, accountID=a, device=...), with device rendered
        // by its own toString.
        return "RegisterRequest(key=" + this.key + ", accountID=" + this.accountID + ", device=" + this.device + ')';
    }
}
