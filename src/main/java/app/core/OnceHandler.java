package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Wrapper function that ensures the handler is invoked at most once,
 * i.e. if it is invoked with some [cause] then all subsequent invocations
 * are ignored.
 */
public final class OnceHandler implements Function1 {
    private volatile int _invoked;
    /**
     * compareAndSet from 0 to 1 lets exactly one caller win, even when calls race. Later calls see
     * 1 and do nothing.
     */
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceHandler.class, "_invoked");

    public final Function1 handler;

    public OnceHandler(Function1 function1) {
        this.handler = function1;
        this._invoked = 0;
    }

    public void invokeOnce(Throwable th) {
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Throwable or null, or the cast fails.
        invokeOnce((Throwable) obj);
        return Unit.INSTANCE;
    }
}
