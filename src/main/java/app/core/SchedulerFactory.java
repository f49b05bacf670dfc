/*
 * Creates a blocking event loop bound to whichever thread makes the call.
 */
package app.core;

import kotlinx.coroutines.BlockingEventLoop;
import kotlinx.coroutines.EventLoop;

public abstract class SchedulerFactory {
    public static final EventLoop currentThreadScheduler() {
        return new BlockingEventLoop(Thread.currentThread());
    }

}
