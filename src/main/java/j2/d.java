package j2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import g2.i_2;

import h2.f_2;
import h2.q_2;

public final class d extends f_2 {

    public final q_2 z;

    public d(Context context, Looper looper, h2.c_2 clientSettings, q_2 options, g2.c_2 connectionCallbacks, i_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.z = options;
    }

    @Override
    public final int g() {
        return 203400000;
    }

    @Override
    public final e2.c_2[] s() {
        return p2.d.b;
    }

    @Override
    public final Bundle u() {
        String api = this.z.a;
        Bundle bundle = new Bundle();
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final IInterface q(IBinder binder) {
        // A null binder yields no interface.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the implementation when the service runs in this process.
        // Otherwise the binder is wrapped in a proxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof j2.a_2 ? (j2.a_2) localInterface : new j2.a_2(binder);
    }

    @Override
    public final String x() {
        // Must match the descriptor queried in q.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String y() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean z() {
        return true;
    }
}
