/*
 * Holds one account record as Moshi reads and writes it, with JSON keys mapped onto Java fields
 * through the constructor's @Json annotations. The constructor rejects null for every string, so
 * the string fields start non-null. equals, hashCode and toString read all eight fields, and copy
 * builds a new instance from its arguments alone. AccountJsonAdapter calls the same constructor
 * once every key has been read, so JSON input passes the same null checks.
 */
package com.bravaria.auth;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class Account {
    public final String remoteId;
    public final String originalName;
    public final String secret;
    public final long createdAt;
    public final String state;
    /**
     * accountId, displayName and domain can be reassigned. Because equals and hashCode include
     * them, changing one after an Account is stored as a hash key leaves it filed under its old
     * hash.
     */
    public long accountId;
    public String displayName;
    public String domain;

    /**
     * Key mapping: id to accountId, rid to remoteId, name to displayName, orig_name to
     * originalName and created to createdAt, while secret, domain and state keep their names. The
     * two long parameters are primitives, so they need no null check.
     */
    public Account(
            @Json(name = "id") long accountId,
            @Json(name = "rid") String rid,
            @Json(name = "name") String name,
            @Json(name = "orig_name") String orig_name,
            @Json(name = "secret") String secret,
            @Json(name = "domain") String domain,
            @Json(name = "created") long created,
            @Json(name = "state") String state) {
        // Every check runs before any field is assigned, so a null string stops construction
        // before the object exists.
        Intrinsics.checkNotNullParameter(rid, "rid");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(orig_name, "orig_name");
        Intrinsics.checkNotNullParameter(secret, "secret");
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(state, "state");
        this.accountId = accountId;
        this.remoteId = rid;
        this.displayName = name;
        this.originalName = orig_name;
        this.secret = secret;
        this.domain = domain;
        this.createdAt = created;
        this.state = state;
    }

    /**
     * Copy the object.
     *
     * @param server_id (value `id`)
     * @param rid       (value `rid`)
     * @param name      (value `name`)
     * @param orig_name (value `orig_name`)
     * @param secret    (value `secret`)
     * @param domain    (value `domain`)
     * @param timestamp (value `created`)
     * @param state     (value `state`)
     * @return the new object
     */
    public final Account copy(
            @Json(name = "id") long server_id,
            @Json(name = "rid") String rid,
            @Json(name = "name") String name,
            @Json(name = "orig_name") String orig_name,
            @Json(name = "secret") String secret,
            @Json(name = "domain") String domain,
            @Json(name = "created") long timestamp,
            @Json(name = "state") String state) {
        Intrinsics.checkNotNullParameter(rid, "rid");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(orig_name, "orig_name");
        Intrinsics.checkNotNullParameter(secret, "secret");
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(state, "state");
        // No field of this object is read, so every value, unchanged ones included, must be passed
        // in.
        return new Account(server_id, rid, name, orig_name, secret, domain, timestamp, state);
    }

    @Override
    public final boolean equals(Object other) {
        // Fields are compared in constructor order, and the comparison stops at the first
        // difference. Strings use null-tolerant equality and longs use ==.
        if (this == other) {
            return true;
        } else if (other instanceof Account) {
            Account account = (Account) other;
            if (this.accountId != account.accountId) {
                return false;
            } else if (!Intrinsics.areEqual(this.remoteId, account.remoteId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayName, account.displayName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.originalName, account.originalName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.secret, account.secret)) {
                return false;
            } else if (!Intrinsics.areEqual(this.domain, account.domain)) {
                return false;
            } else if (this.createdAt != account.createdAt) {
                return false;
            } else if (!Intrinsics.areEqual(this.state, account.state)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The eight field hashes are folded as a base-31 polynomial in constructor order, wrapping
        // on int overflow. Long.hashCode(x) is (int)(x ^ (x >>> 32)), so an id of 5 contributes 5.
        // The same fields feed equals, so equal objects hash alike.
        int idHash = Long.hashCode(this.accountId);
        // These direct String.hashCode calls rely on the constructor's non-null checks.
        int result = (idHash * 31 + this.remoteId.hashCode()) * 31;
        result = (result + this.displayName.hashCode()) * 31;
        result = (result + this.originalName.hashCode()) * 31;
        result = (result + this.secret.hashCode()) * 31;
        result = (result + this.domain.hashCode()) * 31;
        result = (Long.hashCode(this.createdAt) + result) * 31;
        return this.state.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Each value is labelled with its JSON key rather than its field name, for example name=
        // for displayName and created= for createdAt.
        return new StringBuilder()
                        .append("Account(id=")
                        .append(this.accountId)
                        .append(", rid=")
                        .append(this.remoteId)
                        .append(", name=")
                        .append(this.displayName)
                        .append(", orig_name=")
                        .append(this.originalName)
                        .append(", secret=")
                        .append(this.secret)
                        .append(", domain=")
                        .append(this.domain)
                        .append(", created=")
                        .append(this.createdAt)
                        .append(", state=")
                        .append(this.state)
                        .append(')')
                        .toString();
    }
}
