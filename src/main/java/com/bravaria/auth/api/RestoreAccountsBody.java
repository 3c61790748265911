/*
 * Immutable value carrying the strings tokenID, accountID, seed and otp under their Moshi JSON
 * names, with value-based equals, hashCode and toString; generateAdapter makes Moshi use
 * RestoreAccountsBodyJsonAdapter for it.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class RestoreAccountsBody {
    public final String accountID;
    public final String otp;
    public final String seed;
    public final String tokenID;

    /**
     * The parameter order is tokenID, accountID, seed, otp, which differs from the order of the
     * field declarations; the adapter passes values in this parameter order.
     */
    public RestoreAccountsBody(@Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID, @Json(name = "seed") String seed, @Json(name = "otp") String otp) {
        // All four must be non-null, so hashCode can call hashCode on each field directly.
        Intrinsics.checkNotNullParameter(tokenID, "tokenID");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(seed, "seed");
        Intrinsics.checkNotNullParameter(otp, "otp");
        this.tokenID = tokenID;
        this.accountID = accountID;
        this.seed = seed;
        this.otp = otp;
    }

    /**
     * Returns a fresh instance built only from the arguments.
     */
    public final RestoreAccountsBody copy(@Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID, @Json(name = "seed") String seed, @Json(name = "otp") String otp) {
        Intrinsics.checkNotNullParameter(tokenID, "tokenID");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(seed, "seed");
        Intrinsics.checkNotNullParameter(otp, "otp");
        return new RestoreAccountsBody(tokenID, accountID, seed, otp);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RestoreAccountsBody)) {
            return false;
        }
        RestoreAccountsBody restoreAccountsBody = (RestoreAccountsBody) obj;
        if (!Intrinsics.areEqual(this.tokenID, restoreAccountsBody.tokenID)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accountID, restoreAccountsBody.accountID)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seed, restoreAccountsBody.seed)) {
            return false;
        }
        return Intrinsics.areEqual(this.otp, restoreAccountsBody.otp);
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((tokenID*31 + accountID)*31 + seed)*31 + otp with int wrapping;
        // four hashes of 1 give 32, then 993, then 30784.
        return this.otp.hashCode() + ((this.tokenID.hashCode() * 31 + this.accountID.hashCode()) * 31 + this.seed.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // Prints all four values in constructor order, seed and otp included.
        StringBuilder sb = new StringBuilder("RestoreAccountsBody(tokenID=");
        sb.append(this.tokenID);
        sb.append(", accountID=");
        sb.append(this.accountID);
        sb.append(", seed=");
        sb.append(this.seed);
        sb.append(", otp=");
        return sb.append(this.otp).append(')').toString();
    }
}
