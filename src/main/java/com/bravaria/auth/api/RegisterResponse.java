/*
 * Holds the strings id, mail and secret as an immutable value under their Moshi JSON names, with
 * value-based equals, hashCode and toString; generateAdapter makes Moshi use
 * RegisterResponseJsonAdapter for it.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class RegisterResponse {
    public final String id;
    public final String mail;
    public final String secret;

    public RegisterResponse(@Json(name = "id") String id, @Json(name = "mail") String mail, @Json(name = "secret") String secret) {
        // Each argument must be non-null, so the fields are never null after construction.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(mail, "mail");
        Intrinsics.checkNotNullParameter(secret, "secret");
        this.id = id;
        this.mail = mail;
        this.secret = secret;
    }

    /**
     * Builds a new instance only from the given values; the receiver's fields are not used.
     */
    public final RegisterResponse copy(@Json(name = "id") String id, @Json(name = "mail") String mail, @Json(name = "secret") String secret) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(mail, "mail");
        Intrinsics.checkNotNullParameter(secret, "secret");
        return new RegisterResponse(id, mail, secret);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterResponse)) {
            return false;
        }
        RegisterResponse registerResponse = (RegisterResponse) obj;
        if (!Intrinsics.areEqual(this.id, registerResponse.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mail, registerResponse.mail)) {
            return false;
        }
        return Intrinsics.areEqual(this.secret, registerResponse.secret);
    }

    @Override
    public final int hashCode() {
        // Equals (31*id + mail)*31 + secret with int overflow wrapping; for hashes 1, 2 and 3 it
        // gives (31+2)*31+3 = 1026.
        return this.secret.hashCode() + (this.id.hashCode() * 31 + this.mail.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // Prints every field value, for example RegisterResponse(id=a, mail=b, secret=c).
        StringBuilder sb = new StringBuilder("RegisterResponse(id=");
        sb.append(this.id);
        sb.append(", mail=");
        sb.append(this.mail);
        sb.append(", secret=");
        return sb.append(this.secret).append(')').toString();
    }
}
