package app.handler;

/**
 * Posting this calls resumeUndispatched on the stored continuation with the MainHandlerDispatcher and Unit.
 */
public final class DispatchRunnable implements Runnable {
    public final kotlinx.coroutines.CancellableContinuation dispatcher;
    public final MainHandlerDispatcher block;

    public DispatchRunnable(kotlinx.coroutines.CancellableContinuationImpl continuation, MainHandlerDispatcher handlerDispatcher) {
        this.dispatcher = continuation;
        this.block = handlerDispatcher;
    }

    @Override
    public final void run() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        this.dispatcher.resumeUndispatched(this.block, unit);
    }
}
