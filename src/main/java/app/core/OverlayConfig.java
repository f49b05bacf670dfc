package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface OverlayConfig {
    /**
     * Delays and intervals are in milliseconds.
     */
    void post(Function0<Unit> function);

    void postDelayed(long delay, Function0<Unit> function);

    /**
     * Runs after a delay drawn anew on each call from min (inclusive) to max (exclusive).
     */
    default void postDelayedBetween(long min, long max, Function0<Unit> function) {
        postDelayed(ThreadLocalRandom.current().nextLong(min, max), function);
    }

    /**
     * Runs after delay, then again every period, by posting each run after the previous one.
     */
    default void postRepeating(long delay, long period, Function0<Unit> action) {
        postDelayed(delay, () -> {
            action.invoke();
            postRepeating(period, period, action);
            return Unit.INSTANCE;
        });
    }

    Executor uiExecutor();
}
