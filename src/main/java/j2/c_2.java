package j2;

import android.content.Context;
import android.os.Handler;

import e.s_2;

import g2.a0_2;
import g2.f0_2;
import g2.h0_2;
import g2.j_2;

import h2.p_2;
import h2.q_2;

import x2.w_2;

public final class c_2 extends f2.c_2<q_2> {

    public static final f2.a_2<q_2> i;

    static {
        f2.a_2.f_2 clientKey = new f2.a_2.f_2<>();
        b_2 clientBuilder = new b_2();
        i = new f2.a_2<>(clientBuilder, clientKey);
    }

    /**
     * Every instance shares the static API descriptor i.
     */
    public c_2(Context context) {
        super(context, i, f2.c_2.a_2.b);
    }

    /**
     * Returns the task of taskSource at once. The task completes only after the manager's handler
     * thread runs the call built from telemetryData.
     */
    public final w_2 b(p_2 telemetryData) {
        j_2.a_2 callBuilder = new j_2.a_2<>();
        e2.c_2[] features = {p2.d.a};
        callBuilder.a = new s_2(telemetryData);
        f0_2 call = new f0_2(callBuilder, features, false);
        x2.j_2 taskSource = new x2.j_2<>();
        g2.d manager = this.h;
        Handler handler = manager.m_2;
        h0_2 runner = new h0_2<>(call, taskSource, g);
        // message 4 hands the call over to the manager's handler thread
        handler.sendMessage(handler.obtainMessage(4, new a0_2(runner, manager.i.get(), this)));
        return taskSource.a;
    }
}
