/*
 * Immutable value holding push notification state: three flags and an error message, compared,
 * hashed and printed by all four fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

// push notification status
public final class PushStatus {

    public final boolean pushWarning;

    public final boolean pushOk;

    public final boolean pushAllowed;

    public final String pushError;

    /**
     * Default state: every flag false and an empty error.
     */
    public PushStatus() {
        this(false, false, false, "");
    }

    /**
     * The int argument is ignored; the result equals the no-argument default.
     */
    public PushStatus(int i) {
        this(false, false, false, "");
    }

    public PushStatus(boolean z, boolean z1, boolean z2, String str) {
        // pushError must be non-null; null throws here.
        Intrinsics.checkNotNullParameter(str, "pushError");
        this.pushWarning = z;
        this.pushOk = z1;
        this.pushAllowed = z2;
        this.pushError = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {return true;}
        if (!(obj instanceof PushStatus)) {return false;}
        PushStatus pushStatus = (PushStatus) obj;
        if (this.pushWarning != pushStatus.pushWarning) {return false;}
        if (this.pushOk != pushStatus.pushOk) {return false;}
        if (this.pushAllowed != pushStatus.pushAllowed) {return false;}
        return Intrinsics.areEqual(this.pushError, pushStatus.pushError);
    }

    /**
     * Booleans count as 1 or 0 in ((warning × 31 + ok) × 31 + allowed) × 31 + error hash: for
     * true, false, true the part before the error hash is ((31 + 0) × 31 + 1) × 31 = 29822.
     */
    public int hashCode() {
        boolean z = this.pushWarning;
        int i = 1;
        int i2 = z ? 1 : 0;
        int result = i2 * 31;
        boolean z2 = this.pushOk;
        int i3 = z2 ? 1 : 0;
        result = (result + i3) * 31;
        boolean z3 = this.pushAllowed;
        if(!z3) {
            i = 0;
        }
        result = (result + i) * 31;
        return result + this.pushError.hashCode(); // error message
    }

    public String toString() {
        return "PushStatus(pushWarning=" + this.pushWarning + ", pushOk=" +
                this.pushOk + ", pushAllowed=" + this.pushAllowed + ", pushError=" +
                this.pushError + ')';
    }
}
