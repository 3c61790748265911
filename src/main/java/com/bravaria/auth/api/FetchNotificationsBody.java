/*
 * Holds four required strings, tokenID, accountID, seed and otp, each tagged with its JSON key and
 * marked for Moshi's generated adapter. Construction and copy reject any null argument, and
 * equals, hashCode and toString all cover the same four fields.
 */
package com.bravaria.auth.api;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class FetchNotificationsBody {
    public final String accountID;
    public final String otp;
    public final String seed;
    public final String tokenID;

    /**
     * Arguments come in key order tokenID, accountID, seed, otp, which differs from the field
     * declaration order above; each null check throws before any field is assigned.
     */
    public FetchNotificationsBody(@Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID, @Json(name = "seed") String seed, @Json(name = "otp") String otp) {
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
     * Builds a fresh instance from the four given values; every argument must be passed and is
     * null-checked again.
     */
    public final FetchNotificationsBody copy(@Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID, @Json(name = "seed") String seed, @Json(name = "otp") String otp) {
        Intrinsics.checkNotNullParameter(tokenID, "tokenID");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(seed, "seed");
        Intrinsics.checkNotNullParameter(otp, "otp");
        return new FetchNotificationsBody(tokenID, accountID, seed, otp);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FetchNotificationsBody)) {
            return false;
        }
        FetchNotificationsBody fetchNotificationsBody = (FetchNotificationsBody) obj;
        // Fields are compared in constructor order, and the first mismatch ends the check with
        // false.
        if (!Intrinsics.areEqual(this.tokenID, fetchNotificationsBody.tokenID) || !Intrinsics.areEqual(this.accountID, fetchNotificationsBody.accountID) || !Intrinsics.areEqual(this.seed, fetchNotificationsBody.seed) || !Intrinsics.areEqual(this.otp, fetchNotificationsBody.otp)) {
            return false;
        }
        return true;
    }

    /**
     * Gives the same value as ((tokenID*31 + accountID)*31 + seed)*31 + otp, only written with otp
     * first; int overflow simply wraps. Equal objects get equal hashes because equals compares
     * exactly these four fields.
     */
    @Override
    public final int hashCode() {
        // each further field's hash is folded into the running value with factor 31
        return this.otp.hashCode() + ((this.tokenID.hashCode() * 31 + this.accountID.hashCode()) * 31 + this.seed.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // Produces text such as FetchNotificationsBody(tokenID=t, accountID=a, seed=s, otp=o),
        // printing every field value as it is.
        StringBuilder stringBuilder = new StringBuilder("FetchNotificationsBody(tokenID=");
        stringBuilder.append(this.tokenID);
        stringBuilder.append(", accountID=");
        stringBuilder.append(this.accountID);
        stringBuilder.append(", seed=");
        stringBuilder.append(this.seed);
        stringBuilder.append(", otp=");
        // appends the last field and the closing parenthesis
        return stringBuilder.append(this.otp).append(')').toString();
    }
}
