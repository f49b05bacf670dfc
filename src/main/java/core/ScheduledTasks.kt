/*
 * Adapts RxJava's scheduleDirect so a Kotlin lambda runs once on the given scheduler, with the
 * delay always read as milliseconds.
 */
package core

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Runs a task once on a scheduler after a delay; disposing the result drops it before it runs. */
object ScheduledTasks {
    fun schedule(runner: Scheduler, delay: Long, task: () -> Unit): Disposable =
        runner.scheduleDirect({ task() }, delay, TimeUnit.MILLISECONDS)
}
