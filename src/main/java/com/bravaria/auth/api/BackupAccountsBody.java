/*
 * Request payload carrying tokenID, accountID, seed, otp and an encrypted accounts string, with
 * value equality, hashing, copying and a text form. BackupAccountsBodyJsonAdapter requires all
 * five strings, and hashCode relies on that.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class BackupAccountsBody {
    /**
     * Each field is expected to be non-null. The adapter rejects JSON that omits any field or sets
     * one to null.
     */
    public final String tokenID;
    public final String accountID;
    public final String seed;
    public final String otp;
    public final String encryptedAccounts;

    public BackupAccountsBody(@Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID,
            @Json(name = "seed") String seed, @Json(name = "otp") String otp,
            @Json(name = "encryptedAccounts") String encryptedAccounts) {
        this.tokenID = tokenID;
        this.accountID = accountID;
        this.seed = seed;
        this.otp = otp;
        this.encryptedAccounts = encryptedAccounts;
    }

    public final BackupAccountsBody copy(@Json(name = "tokenID") String tokenID,
            @Json(name = "accountID") String accountID, @Json(name = "seed") String seed,
            @Json(name = "otp") String otp, @Json(name = "encryptedAccounts") String encryptedAccounts) {
        return new BackupAccountsBody(tokenID, accountID, seed, otp, encryptedAccounts);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackupAccountsBody)) {
            return false;
        }
        BackupAccountsBody body = (BackupAccountsBody) other;
        // areEqual accepts nulls, unlike the direct calls in hashCode below.
        if (!Intrinsics.areEqual(tokenID, body.tokenID)) {
            return false;
        }
        if (!Intrinsics.areEqual(accountID, body.accountID)) {
            return false;
        }
        if (!Intrinsics.areEqual(seed, body.seed)) {
            return false;
        }
        if (!Intrinsics.areEqual(otp, body.otp)) {
            return false;
        }
        if (!Intrinsics.areEqual(encryptedAccounts, body.encryptedAccounts)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on every field directly, so the object must hold five non-null strings.
        // The fields are folded with the multiplier 31 in declaration order.
        int result = tokenID.hashCode();
        result = result * 31 + accountID.hashCode();
        result = result * 31 + seed.hashCode();
        result = result * 31 + otp.hashCode();
        result = result * 31 + encryptedAccounts.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Fields appear as name=value pairs in declaration order, with each value written as it
        // is.
        return new StringBuilder("BackupAccountsBody(tokenID=").append(tokenID).append(", accountID=").append(accountID)
                .append(", seed=").append(seed).append(", otp=").append(otp).append(", encryptedAccounts=")
                .append(encryptedAccounts).append(')').toString();
    }
}
