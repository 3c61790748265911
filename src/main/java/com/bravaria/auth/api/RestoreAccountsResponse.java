/*
 * Immutable value holding one encryptedAccounts string under that JSON name; unlike the other
 * types here it accepts null, and equals, hashCode and toString all handle that case.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class RestoreAccountsResponse {
    public final String encryptedAccounts;

    /**
     * No null check, so a null argument is stored as it is.
     */
    public RestoreAccountsResponse(@Json(name = "encryptedAccounts") String encryptedAccounts) {
        this.encryptedAccounts = encryptedAccounts;
    }

    public final RestoreAccountsResponse copy(@Json(name = "encryptedAccounts") String encryptedAccounts) {
        return new RestoreAccountsResponse(encryptedAccounts);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RestoreAccountsResponse)) {
            return false;
        }
        return Intrinsics.areEqual(this.encryptedAccounts, ((RestoreAccountsResponse) obj).encryptedAccounts);
    }

    @Override
    public final int hashCode() {
        String str = this.encryptedAccounts;
        // A null field hashes to 0, which agrees with the null handling of Intrinsics.areEqual in
        // equals.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    @Override
    public final String toString() {
        // A null field prints as null, as in RestoreAccountsResponse(encryptedAccounts=null).
        StringBuilder sb = new StringBuilder("RestoreAccountsResponse(encryptedAccounts=");
        return sb.append(this.encryptedAccounts).append(')').toString();
    }
}
