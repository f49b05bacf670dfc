/*
 * Supplies the shared RxJava schedulers, plus Executor-backed ones through from. Each default
 * scheduler sits in its own holder class and is reached through a Callable. RxJavaPlugins.init...
 * receives that Callable, so an installed init hook can supply a different scheduler without the
 * default ever being built. The accessors pass the stored scheduler through the matching
 * RxJavaPlugins.on... hook on every call, so a hook set later still takes effect.
 */
package app.core;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public abstract class Schedulers {
    /**
     * These fields are set in declaration order when Schedulers is first used, so init hooks must
     * be installed before that point to have any effect.
     */
    public static final Scheduler IO = RxJavaPlugins.initIoScheduler(new IoCallable());
    public static final Scheduler SINGLE = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    public static final Scheduler COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    /**
     * Trampoline has no init hook, and trampoline() returns this instance without going through
     * any on... hook.
     */
    public static final Scheduler TRAMPOLINE = TrampolineScheduler.instance();
    public static final Scheduler NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    public static final class ComputationCallable implements Callable {
        @Override
        public Scheduler call() {
            return ComputationHolder.DEFAULT;
        }
    }

    public static final class IoCallable implements Callable {
        @Override
        public Scheduler call() {
            return IoHolder.DEFAULT;
        }
    }

    public static final class NewThreadCallable implements Callable {
        @Override
        public Scheduler call() {
            return NewThreadHolder.DEFAULT;
        }
    }

    public static final class SingleCallable implements Callable {
        @Override
        public Scheduler call() {
            return SingleHolder.DEFAULT;
        }
    }

    /**
     * The JVM initializes a holder class only when its DEFAULT is first read, so a default
     * scheduler is built only if its Callable actually runs.
     */
    public abstract static class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationScheduler();
    }

    public abstract static class IoHolder {
        public static final Scheduler DEFAULT = new IoScheduler();
    }

    public abstract static class NewThreadHolder {
        public static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    public abstract static class SingleHolder {
        public static final Scheduler DEFAULT = new SingleScheduler();
    }

    /**
     * Each call wraps the executor in a new scheduler, and no plugin hook is applied to it.
     */
    public static Scheduler from(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }

    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    public static Scheduler trampoline() {
        return TRAMPOLINE;
    }
}
