package app.core;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public interface OverlayConfig {
    /**
     * Delays and intervals are in milliseconds.
     */
    void post(Function0 block);

    void postDelayed(long delayMs, Function0 block);

    void postRepeated(long initialDelayMs, long intervalMs, Function0 block);

    Executor getExecutor();
}
