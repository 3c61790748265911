package app.handler;

/**
 * Posting this calls resumeUndispatched on the stored continuation with the MainHandlerDispatcher and Unit.
 */
public final class DispatchRunnable implements Runnable {
    public final kotlinx.coroutines.CancellableContinuation continuation;
    public final MainHandlerDispatcher dispatcher;

    public DispatchRunnable(kotlinx.coroutines.CancellableContinuationImpl continuation, MainHandlerDispatcher dispatcher) {
        this.continuation = continuation;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.continuation.resumeUndispatched(this.dispatcher, kotlin.Unit.INSTANCE);
    }
}
