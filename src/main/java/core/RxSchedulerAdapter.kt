/*
 * Bridges Reaktive's scheduler onto RxJava: every executor gets its own RxJava worker, and each
 * task it submits is scheduled on that worker with its disposable kept in the executor's
 * composite.
 */
package core

import com.badoo.reaktive.scheduler.Scheduler
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * A Reaktive scheduler that runs its tasks on an RxJava scheduler (such as RxAndroid's main
 * thread scheduler). Each executor's tasks are cancelled together.
 */
class RxSchedulerAdapter(private val scheduler: io.reactivex.Scheduler) : Scheduler {

    /**
     * One new worker per executor, so executors are cancelled and disposed independently of each
     * other.
     */
    override fun newExecutor(): Scheduler.Executor = RxExecutor(scheduler.createWorker())

    override fun destroy() {
    }

    private class RxExecutor(private val worker: io.reactivex.Scheduler.Worker) : Scheduler.Executor {
        private val tasks = CompositeDisposable()

        override val isDisposed: Boolean
            get() = worker.isDisposed

        override fun submit(delayMillis: Long, task: () -> Unit) {
            tasks.add(worker.schedule(Runnable(task), delayMillis, TimeUnit.MILLISECONDS))
        }

        override fun submitRepeating(startDelayMillis: Long, periodMillis: Long, task: () -> Unit) {
            tasks.add(worker.schedulePeriodically(Runnable(task), startDelayMillis, periodMillis, TimeUnit.MILLISECONDS))
        }

        override fun cancel() {
            // clear disposes the pending tasks but leaves the composite usable, so the executor
            // still accepts tasks after cancel.
            tasks.clear()
        }

        override fun dispose() {
            // Unlike clear, dispose makes the composite dispose anything added later at once; the
            // worker goes next, and isDisposed reports it.
            tasks.dispose()
            worker.dispose()
        }
    }
}
