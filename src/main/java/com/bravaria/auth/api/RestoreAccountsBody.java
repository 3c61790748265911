package com.bravaria.auth.api;

import a7.h_2;

import androidx.activity.b0_2;

import h6.j_2;
import h6.o_2;

import j0.c_2;

/**
 * Fields are declared alphabetically, but the constructor and copy take them as tokenID,
 * accountID, seed, otp. Positional callers must follow the constructor order.
 */
@o_2(generateAdapter = true)
public final class RestoreAccountsBody {
    public final String accountID;
    public final String otp;
    public final String seed;
    public final String tokenID;

    public RestoreAccountsBody(@j_2(name = "tokenID") String tokenID, @j_2(name = "accountID") String accountID, @j_2(name = "seed") String seed, @j_2(name = "otp") String otp) {
        h_2.f(tokenID, "tokenID");
        h_2.f(accountID, "accountID");
        h_2.f(seed, "seed");
        h_2.f(otp, "otp");
        this.tokenID = tokenID;
        this.accountID = accountID;
        this.seed = seed;
        this.otp = otp;
    }

    /**
     * Goes through the constructor, so the same per-argument checks apply to the copy.
     */
    public final RestoreAccountsBody copy(@j_2(name = "tokenID") String tokenID, @j_2(name = "accountID") String accountID, @j_2(name = "seed") String seed, @j_2(name = "otp") String otp) {
        h_2.f(tokenID, "tokenID");
        h_2.f(accountID, "accountID");
        h_2.f(seed, "seed");
        h_2.f(otp, "otp");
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
        if (!h_2.a(this.tokenID, restoreAccountsBody.tokenID)) {
            return false;
        }
        if (!h_2.a(this.accountID, restoreAccountsBody.accountID)) {
            return false;
        }
        if (!h_2.a(this.seed, restoreAccountsBody.seed)) {
            return false;
        }
        return h_2.a(this.otp, restoreAccountsBody.otp);
    }

    @Override
    public final int hashCode() {
        // Hashes tokenID, accountID, seed, otp, the same fields equals compares. Keep the two in
        // step when adding fields.
        return this.otp.hashCode() + b0_2.a(this.seed, b0_2.a(this.accountID, this.tokenID.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RestoreAccountsBody(tokenID=");
        sb.append(this.tokenID);
        sb.append(", accountID=");
        sb.append(this.accountID);
        sb.append(", seed=");
        sb.append(this.seed);
        sb.append(", otp=");
        return c_2.a(sb, this.otp, ')');
    }
}
