/*
 * Wraps the single string that a backup call returns, read from the JSON key "empty", with value
 * equality, hashing, copying and a text form.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class BackupAccountsResponse {
    /**
     * Named response in Java but bound to the JSON key "empty". It is null when that key is absent
     * or null in the JSON.
     */
    public final String response;

    public BackupAccountsResponse(@Json(name = "empty") String response) {
        this.response = response;
    }

    public final BackupAccountsResponse copy(@Json(name = "empty") String response) {
        return new BackupAccountsResponse(response);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackupAccountsResponse)) {
            return false;
        }
        BackupAccountsResponse that = (BackupAccountsResponse) other;
        if (!Intrinsics.areEqual(response, that.response)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null response hashes to 0, so two instances that both hold null share a hash, which
        // matches equals treating them as equal.
        return response == null ? 0 : response.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("BackupAccountsResponse(response=").append(response).append(')').toString();
    }
}
