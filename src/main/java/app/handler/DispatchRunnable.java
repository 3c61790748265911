package app.handler;

/**
 * Posting this calls l on the stored continuation with the MainHandlerDispatcher and p6.h_2.a.
 */
public final class DispatchRunnable implements Runnable {
    public final j7.g_2 dispatcher;
    public final MainHandlerDispatcher block;

    public DispatchRunnable(j7.h_2 continuation, MainHandlerDispatcher handlerDispatcher) {
        this.dispatcher = continuation;
        this.block = handlerDispatcher;
    }

    @Override
    public final void run() {
        p6.h_2 unit = p6.h_2.a;
        this.dispatcher.l(this.block, unit);
    }
}
