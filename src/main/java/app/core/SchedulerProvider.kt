/*
 * Six schedulers that shared code asks for by role. Each implementation decides which scheduler
 * backs each role.
 */
package app.core

import com.badoo.reaktive.scheduler.Scheduler

/**
 * The schedulers that the platform-neutral code observes and subscribes on. The platform hands in
 * its own (AndroidSchedulerProvider); tests hand in theirs.
 */
interface SchedulerProvider {
    fun main(): Scheduler
    fun single(): Scheduler
    fun network(): Scheduler
    fun computation(): Scheduler
    fun newThread(): Scheduler
    fun io(): Scheduler
}
