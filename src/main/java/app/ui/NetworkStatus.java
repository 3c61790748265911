/*
 * Holds an immutable snapshot of network and clock checks: a network warning flag and text, the
 * server and device times, their offset, and an offset warning flag. Equality, hashing and the
 * text form cover all six fields in declaration order, so two snapshots are equal only when every
 * field matches.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkStatus {
    public final boolean networkWarning;

    public final String network;

    public final long serverTime;

    public final long systemTime;

    public final long timeOffset;

    public final boolean timeOffsetWarning;

    public NetworkStatus() {
        this(0);
    }

    /**
     * The int argument is ignored; both this and the no-argument form give no warnings, an empty
     * network text and all three times zero.
     */
    public NetworkStatus(int i) {
        this(false, "", 0L, 0L, 0L, false);
    }

    public NetworkStatus(boolean z, String str, long j, long j2, long j3, boolean z2) {
        // network must not be null; the other fields take any value.
        Intrinsics.checkNotNullParameter(str, "network");
        this.networkWarning = z;
        this.network = str;
        this.serverTime = j;
        this.systemTime = j2;
        this.timeOffset = j3;
        this.timeOffsetWarning = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkStatus)) {
            return false;
        }
        NetworkStatus networkStatus = (NetworkStatus) obj;
        if (this.networkWarning != networkStatus.networkWarning) {
            return false;
        }
        if (!Intrinsics.areEqual(this.network, networkStatus.network)) {
            return false;
        }
        if (this.serverTime != networkStatus.serverTime) {
            return false;
        }
        if (this.systemTime != networkStatus.systemTime) {
            return false;
        }
        if (this.timeOffset != networkStatus.timeOffset) {
            return false;
        }
        if (this.timeOffsetWarning == networkStatus.timeOffsetWarning) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = this.networkWarning ? 1 : 0;
        // Folds the fields as result * 31 + next hash, starting from the network warning flag as 1
        // or 0 and ending with the offset warning flag. Each long is hashed by Long.hashCode,
        // which XORs its high and low 32 bits.
        return ((Long.hashCode(this.timeOffset) + ((Long.hashCode(this.systemTime) + ((Long.hashCode(this.serverTime) + ((i * 31 + this.network.hashCode()) * 31)) * 31)) * 31)) * 31) + (this.timeOffsetWarning ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NetworkStatus(networkWarning=");
        sb.append(this.networkWarning);
        sb.append(", network=");
        sb.append(this.network);
        sb.append(", serverTime=");
        sb.append(this.serverTime);
        sb.append(", systemTime=");
        sb.append(this.systemTime);
        sb.append(", timeOffset=");
        sb.append(this.timeOffset);
        sb.append(", timeOffsetWarning=");
        sb.append(this.timeOffsetWarning);
        sb.append(')');
        return sb.toString();
    }
}
