/*
 * Pairs an ip string with a long time value, tagged for Moshi's generated adapter. ip must be
 * non-null, while time is a primitive and so always has a value. equals, hashCode and copy all use
 * both fields.
 */
package com.bravaria.auth.api;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class NetCheckResponse {
    public final String ip;
    public final long time;

    public NetCheckResponse(@Json(name = "ip") String ip, @Json(name = "time") long time) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        this.ip = ip;
        this.time = time;
    }

    public final NetCheckResponse copy(@Json(name = "ip") String ip, @Json(name = "time") long time) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        return new NetCheckResponse(ip, time);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetCheckResponse)) {
            return false;
        }
        NetCheckResponse netCheckResponse = (NetCheckResponse) obj;
        if (!Intrinsics.areEqual(this.ip, netCheckResponse.ip) || this.time != netCheckResponse.time) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals ip.hashCode()*31 + Long.hashCode(time); Long.hashCode xors the high and low 32
        // bits, so a time of 5 contributes 5.
        return Long.hashCode(this.time) + (this.ip.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Gives text such as NetCheckResponse(ip=a, time=5).
        StringBuilder stringBuilder = new StringBuilder("NetCheckResponse(ip=");
        stringBuilder.append(this.ip);
        stringBuilder.append(", time=");
        stringBuilder.append(this.time);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
