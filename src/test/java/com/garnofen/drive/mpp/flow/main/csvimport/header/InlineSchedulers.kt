/*
 * Every scheduler request gets Reaktive's trampoline scheduler, so work a test starts runs on the
 * test thread and has run by the time the starting call returns.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import app.core.SchedulerProvider
import com.badoo.reaktive.scheduler.trampolineScheduler

/** Runs every scheduled task at once on the calling thread. */
val inlineSchedulers = object : SchedulerProvider {
    override fun main() = trampolineScheduler
    override fun single() = trampolineScheduler
    override fun network() = trampolineScheduler
    override fun computation() = trampolineScheduler
    override fun newThread() = trampolineScheduler
    override fun io() = trampolineScheduler
}
