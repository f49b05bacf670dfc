package app.core

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Runs [block] on [scheduler] once [delayMs] milliseconds have passed; disposing cancels it. */
fun runDelayed(scheduler: Scheduler, delayMs: Long, block: () -> Unit): Disposable =
    scheduler.scheduleDirect(block, delayMs, TimeUnit.MILLISECONDS)
