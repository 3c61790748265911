/*
 * A coroutine exception handler that, on API levels below 28, forwards the throwable to the thread
 * pre-handler returned by Thread.getUncaughtExceptionPreHandler, which it finds by reflection. On
 * 28 and above it does nothing. The Method lookup runs once and is cached in _preHandler. Null is
 * cached when the method is absent, not public or not static, so later calls skip reflection.
 */
package app.handler;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds the reflected pre-handler getter; "this" means it was not looked up yet
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable th) {
        // From 28 upward the whole body is skipped and the exception is not forwarded from here.
        if (Build.VERSION.SDK_INT < 28) {
            Object cached = this._preHandler;
            Method preHandlerGetter;
            // Any value other than the sentinel, including a cached null, means the lookup has
            // already run.
            if (cached != this) {
                preHandlerGetter = (Method) cached;
            } else {
                try {
                    preHandlerGetter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    if (!Modifier.isPublic(preHandlerGetter.getModifiers()) || !Modifier.isStatic(preHandlerGetter.getModifiers())) {
                        preHandlerGetter = null;
                    }
                } catch (Throwable ignored) {
                    preHandlerGetter = null;
                }
                // Two threads may both run the lookup before either stores it; both find the same
                // result, so the race only repeats work.
                this._preHandler = preHandlerGetter;
            }
            Object preHandler;
            if (preHandlerGetter != null) {
                try {
                    // The method is static, so the receiver is null; a reflective failure is
                    // rethrown wrapped in a RuntimeException.
                    preHandler = preHandlerGetter.invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            } else {
                preHandler = null;
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
            // If the getter returns null or an object of another type, nothing is forwarded.
            if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) preHandler;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
