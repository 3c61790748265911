package app.handler;

import android.os.Handler;

/**
 * Main-thread dispatcher that posts its work to {@link #handler}.
 */
public abstract class MainHandlerDispatcher extends HandlerDispatcher {
    public final Handler handler;

    public MainHandlerDispatcher(Handler handler) {
        this.handler = handler;
    }
}
