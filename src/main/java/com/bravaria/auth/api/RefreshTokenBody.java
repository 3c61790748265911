/*
 * Holds a nested DeviceInfo plus four required strings, tokenID, accountID, seed and otp, each
 * tagged with its JSON key and marked for Moshi's generated adapter. Construction and copy reject
 * any null argument. equals, hashCode and toString cover all five fields, and for device they rely
 * on DeviceInfo's own equals, hashCode and toString.
 */
package com.bravaria.auth.api;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class RefreshTokenBody {
    public final String accountID;
    public final DeviceInfo device;
    public final String otp;
    public final String seed;
    public final String tokenID;

    /**
     * Arguments come in JSON key order with device first, unlike the field declaration order
     * above; a null for any of them throws before assignment.
     */
    public RefreshTokenBody(@Json(name = "device") DeviceInfo device, @Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID, @Json(name = "seed") String seed, @Json(name = "otp") String otp) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(tokenID, "tokenID");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(seed, "seed");
        Intrinsics.checkNotNullParameter(otp, "otp");
        this.device = device;
        this.tokenID = tokenID;
        this.accountID = accountID;
        this.seed = seed;
        this.otp = otp;
    }

    /**
     * Returns a new instance from the five given values, each checked for null again.
     */
    public final RefreshTokenBody copy(@Json(name = "device") DeviceInfo device, @Json(name = "tokenID") String tokenID, @Json(name = "accountID") String accountID, @Json(name = "seed") String seed, @Json(name = "otp") String otp) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(tokenID, "tokenID");
        Intrinsics.checkNotNullParameter(accountID, "accountID");
        Intrinsics.checkNotNullParameter(seed, "seed");
        Intrinsics.checkNotNullParameter(otp, "otp");
        return new RefreshTokenBody(device, tokenID, accountID, seed, otp);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshTokenBody)) {
            return false;
        }
        RefreshTokenBody refreshTokenBody = (RefreshTokenBody) obj;
        // Fields are compared in constructor order, and device equality is decided by
        // DeviceInfo.equals.
        if (!Intrinsics.areEqual(this.device, refreshTokenBody.device) || !Intrinsics.areEqual(this.tokenID, refreshTokenBody.tokenID) || !Intrinsics.areEqual(this.accountID, refreshTokenBody.accountID) || !Intrinsics.areEqual(this.seed, refreshTokenBody.seed) || !Intrinsics.areEqual(this.otp, refreshTokenBody.otp)) {
            return false;
        }
        return true;
    }

    /**
     * Gives the same value as (((device*31 + tokenID)*31 + accountID)*31 + seed)*31 + otp, only
     * written with otp first; int overflow wraps.
     */
    @Override
    public final int hashCode() {
        // each further field's hash is folded into the running value with factor 31
        return this.otp.hashCode() + (((this.device.hashCode() * 31 + this.tokenID.hashCode()) * 31 + this.accountID.hashCode()) * 31 + this.seed.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // Gives text such as RefreshTokenBody(device=..., tokenID=t, accountID=a, seed=s, otp=o),
        // where device is rendered by its own toString.
        StringBuilder stringBuilder = new StringBuilder("RefreshTokenBody(device=");
        stringBuilder.append(this.device);
        stringBuilder.append(", tokenID=");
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
