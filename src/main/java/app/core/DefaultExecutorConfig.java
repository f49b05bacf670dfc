/*
 * Stores the executor and handler it was constructed with and returns them unchanged. The
 * package-private class and constructor keep construction inside this package.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * The ExecutorConfig that ExecutorConfig.create builds: the executor and handler as given.
 */
final class DefaultExecutorConfig extends ExecutorConfig {
    private final Executor executor;
    private final Handler handler;

    DefaultExecutorConfig(Executor executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
}
