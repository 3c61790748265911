package app.handler;

import a7.i_2;

import p6.h_2;

import z6.l_2;

/**
 * Removes the posted task from the dispatcher's handler. The Throwable argument is ignored, so it
 * behaves the same for any cause.
 */
public final class CancelCallbackAction extends i_2 implements l_2 {
    public final MainHandlerDispatcher handler;
    public final Runnable task;

    public CancelCallbackAction(MainHandlerDispatcher handler, DispatchRunnable task) {
        super(1);
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final Object i(Object obj) {
        Throwable it = (Throwable) obj;
        // If the task has already run or was never posted, removeCallbacks has no effect.
        this.handler.handler.removeCallbacks(this.task);
        return h_2.a;
    }
}
