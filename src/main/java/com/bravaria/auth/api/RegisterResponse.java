package com.bravaria.auth.api;

import a7.h_2;

import androidx.activity.b0_2;

import h6.j_2;
import h6.o_2;

import j0.c_2;

/**
 * The names in the parameter annotations are the same keys RegisterResponseJsonAdapter reads and
 * writes.
 */
@o_2(generateAdapter = true)
public final class RegisterResponse {
    public final String id;
    public final String mail;
    public final String secret;

    public RegisterResponse(@j_2(name = "id") String id, @j_2(name = "mail") String mail, @j_2(name = "secret") String secret) {
        h_2.f(id, "id");
        h_2.f(mail, "mail");
        h_2.f(secret, "secret");
        this.id = id;
        this.mail = mail;
        this.secret = secret;
    }

    /**
     * Builds through the constructor, so every argument goes through the same checks as a direct
     * construction.
     */
    public final RegisterResponse copy(@j_2(name = "id") String id, @j_2(name = "mail") String mail, @j_2(name = "secret") String secret) {
        h_2.f(id, "id");
        h_2.f(mail, "mail");
        h_2.f(secret, "secret");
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
        if (!h_2.a(this.id, registerResponse.id)) {
            return false;
        }
        if (!h_2.a(this.mail, registerResponse.mail)) {
            return false;
        }
        return h_2.a(this.secret, registerResponse.secret);
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields equals compares, in the order id, mail, secret. A new
        // field must be added to both.
        return this.secret.hashCode() + b0_2.a(this.mail, this.id.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RegisterResponse(id=");
        sb.append(this.id);
        sb.append(", mail=");
        sb.append(this.mail);
        sb.append(", secret=");
        return c_2.a(sb, this.secret, ')');
    }
}
