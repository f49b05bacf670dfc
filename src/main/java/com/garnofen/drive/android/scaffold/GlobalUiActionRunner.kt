/*
 * Posts actions to SchedulerProvider.mainScheduler without needing an activity or a view, so it
 * can serve code that has no UI owner. Plain and delayed posts both go through scheduleDirect, and
 * the executor and the random-delay method reuse them.
 */
package com.garnofen.drive.android.scaffold

import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import app.core.OverlayConfig
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

object GlobalUiActionRunner : OverlayConfig {
    private val executor: Executor =
        Executor { command: Runnable? ->
            if (command != null) {
                // A null command is ignored, and any other command is wrapped and queued through
                // post rather than run inline.
                post {
                    command.run()
                }
            }
        }

    override fun uiExecutor(): Executor = executor

    override fun postDelayed(
        delay: Long,
        function: () -> Unit,
    ) {
        // The delay is read as milliseconds, so a delay of 500 schedules the action half a second
        // later.
        SchedulerProvider.mainScheduler.scheduleDirect(
            { invokeDelayedAction(function) },
            delay,
            TimeUnit.MILLISECONDS,
        )
    }

    override fun postDelayedBetween(
        min: Long,
        max: Long,
        function: () -> Unit,
    ) {
        postDelayed(
            MainServiceInjector.rand.nextLong(min, max),
            function,
        )
    }

    override fun post(function: () -> Unit) {
        SchedulerProvider.mainScheduler.scheduleDirect {
            invokeAction(function)
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun invokeAction(function: () -> Unit) = function.invoke()

    @Suppress("NOTHING_TO_INLINE")
    private inline fun invokeDelayedAction(function: () -> Unit) = function.invoke()
}
