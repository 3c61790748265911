package com.bravaria.auth.api;

import a7.h_2;

import h6.j_2;
import h6.o_2;

import j0.c_2;

@o_2(generateAdapter = true)
public final class RestoreAccountsResponse {
    /**
     * Unlike the other bodies here, this field may be null. The constructor stores it unchecked,
     * and hashCode maps null to 0.
     */
    public final String encryptedAccounts;

    public RestoreAccountsResponse(@j_2(name = "encryptedAccounts") String encryptedAccounts) {
        this.encryptedAccounts = encryptedAccounts;
    }

    public final RestoreAccountsResponse copy(@j_2(name = "encryptedAccounts") String encryptedAccounts) {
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
        return h_2.a(this.encryptedAccounts, ((RestoreAccountsResponse) obj).encryptedAccounts);
    }

    @Override
    public final int hashCode() {
        String str = this.encryptedAccounts;
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RestoreAccountsResponse(encryptedAccounts=");
        return c_2.a(sb, this.encryptedAccounts, ')');
    }
}
