package app.core;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Pairs an {@link Executor} with a {@link Handler}. */
public abstract class ExecutorConfig {
    /**
     * Always yields a DefaultExecutorConfig holding both arguments as given. No null check is made
     * here.
     */
    public static ExecutorConfig create(
            Executor cameraExecutor, Handler schedulerHandler) {
        return new DefaultExecutorConfig(cameraExecutor, schedulerHandler);
    }

    /**
     * Returns the {@link Executor}.
     */
    public abstract Executor getExecutor();

    /**
     * Returns the {@link Handler}.
     */
    public abstract Handler getHandler();
}
