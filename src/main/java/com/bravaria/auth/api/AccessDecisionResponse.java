/*
 * Holds the outcome flags of an access decision as five nullable Booleans, with value equality,
 * hashing, copying and a readable text form. Any flag may be null, and
 * AccessDecisionResponseJsonAdapter produces null for each key that is absent from the JSON.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class AccessDecisionResponse {
    /**
     * Boxed Boolean rather than boolean, so an absent flag can be null and stay distinct from
     * false.
     */
    public final Boolean success;
    public final Boolean notFound;
    public final Boolean errAlreadyValidated;
    public final Boolean errInvalidAccount;
    public final Boolean errInvalidRequest;

    public AccessDecisionResponse(@Json(name = "success") Boolean success, @Json(name = "notFound") Boolean notFound,
            @Json(name = "errAlreadyValidated") Boolean errAlreadyValidated,
            @Json(name = "errInvalidAccount") Boolean errInvalidAccount,
            @Json(name = "errInvalidRequest") Boolean errInvalidRequest) {
        this.success = success;
        this.notFound = notFound;
        this.errAlreadyValidated = errAlreadyValidated;
        this.errInvalidAccount = errInvalidAccount;
        this.errInvalidRequest = errInvalidRequest;
    }

    /**
     * Every argument is required, so a copy with one change must pass the other four values from
     * this instance.
     */
    public final AccessDecisionResponse copy(@Json(name = "success") Boolean success,
            @Json(name = "notFound") Boolean notFound,
            @Json(name = "errAlreadyValidated") Boolean errAlreadyValidated,
            @Json(name = "errInvalidAccount") Boolean errInvalidAccount,
            @Json(name = "errInvalidRequest") Boolean errInvalidRequest) {
        return new AccessDecisionResponse(success, notFound, errAlreadyValidated, errInvalidAccount,
                errInvalidRequest);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessDecisionResponse)) {
            return false;
        }
        AccessDecisionResponse response = (AccessDecisionResponse) other;
        // Intrinsics.areEqual is null-safe, so two null flags compare equal and a null never
        // equals true or false.
        if (!Intrinsics.areEqual(success, response.success)) {
            return false;
        }
        if (!Intrinsics.areEqual(notFound, response.notFound)) {
            return false;
        }
        if (!Intrinsics.areEqual(errAlreadyValidated, response.errAlreadyValidated)) {
            return false;
        }
        if (!Intrinsics.areEqual(errInvalidAccount, response.errInvalidAccount)) {
            return false;
        }
        if (!Intrinsics.areEqual(errInvalidRequest, response.errInvalidRequest)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null flag counts as 0. With every flag null the hash is 0. With only success set to
        // true, 1231 (the hash of Boolean.TRUE) is multiplied by 31 four times, giving 1136854351.
        int result = success == null ? 0 : success.hashCode();
        result = result * 31 + (notFound == null ? 0 : notFound.hashCode());
        result = result * 31 + (errAlreadyValidated == null ? 0 : errAlreadyValidated.hashCode());
        result = result * 31 + (errInvalidAccount == null ? 0 : errInvalidAccount.hashCode());
        result = result * 31 + (errInvalidRequest == null ? 0 : errInvalidRequest.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Flags appear in declaration order, and a null flag prints as "null".
        return "AccessDecisionResponse(success=" + success + ", notFound=" + notFound + ", errAlreadyValidated="
                + errAlreadyValidated + ", errInvalidAccount=" + errInvalidAccount + ", errInvalidRequest="
                + errInvalidRequest + ")";
    }
}
