package app.core;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Shared schedulers. Defaults are created through the RxHooks init hooks, and the accessors pass
 * through the RxHooks on-hooks so a replacement can take effect.
 */
public abstract class Schedulers {
    public static final Scheduler IO = RxHooks.initIoScheduler(new IoCallable());
    public static final Scheduler SINGLE = RxHooks.initSingleScheduler(new SingleCallable());
    public static final Scheduler COMPUTATION = RxHooks.initComputationScheduler(new ComputationCallable());
    /**
     * Trampoline bypasses the hooks in both creation and access.
     */
    public static final Scheduler TRAMPOLINE = TrampolineSchedulerProvider.instance();
    public static final Scheduler NEW_THREAD = RxHooks.initNewThreadScheduler(new NewThreadCallable());

    /**
     * The callables only read holder classes. Each default scheduler is therefore built on the
     * first access to its holder, when the init hook calls the callable.
     */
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

    public abstract static class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationSchedulerImpl();
    }

    public abstract static class IoHolder {
        public static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.b();
    }

    public abstract static class NewThreadHolder {
        public static final Scheduler DEFAULT = new NewThreadSchedulerImpl();
    }

    public abstract static class SingleHolder {
        public static final Scheduler DEFAULT = new SingleSchedulerImpl();
    }

    public static Scheduler from(Executor executor) {
        // Wraps the given executor in a new scheduler on every call. Nothing is cached, and no
        // hook is applied.
        return new ExecutorScheduler(executor, false);
    }

    public static Scheduler computation() {
        return RxHooks.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler io() {
        return RxHooks.onIoScheduler(IO);
    }

    public static Scheduler single() {
        return RxHooks.onSingleScheduler(SINGLE);
    }

    public static Scheduler trampoline() {
        return TRAMPOLINE;
    }
}
