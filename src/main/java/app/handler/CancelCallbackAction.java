/*
 * When invoked with a cause, removes the stored task from the dispatcher's handler queue, so a
 * post that has not run yet is dropped; a task that already ran is unaffected.
 */
package app.handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CancelCallbackAction extends Lambda implements Function1 {
    public final MainHandlerDispatcher dispatcher;
    public final Runnable task;

    public CancelCallbackAction(MainHandlerDispatcher dispatcher, DispatchRunnable task) {
        super(1);
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final Object invoke(Object cause) {
        this.dispatcher.handler.removeCallbacks(this.task);
        return Unit.INSTANCE;
    }
}
