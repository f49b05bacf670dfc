/*
 * Runs actions on the UI handler of the activity that the ActivityHolder returns, which must be a
 * MajorActivity. The activity is looked up again on every call, so each post goes to whichever
 * activity the holder has at that moment. When there is no MajorActivity, the action is dropped
 * without error. The executor and the random-delay method both end in these same posting paths.
 */
package com.garnofen.drive.android.scaffold

import app.core.ActivityHolder
import app.core.MajorActivity
import app.core.OverlayConfig
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import java.util.concurrent.Executor

class AndroidUiThreadActionRunner(
    private val activityProvider: ActivityHolder,
) : OverlayConfig {
    private val executor: Executor =
        Executor { command: Runnable? ->
            if (command != null) {
                post {
                    command.run()
                }
            }
        }

    init {
        val activity = activityProvider.findActivity()
        // Checked only at construction. A null activity passes here, and the later calls deal with
        // its absence themselves.
        require(activity == null || activity is MajorActivity) {
            "AUTAR-MajorActivityRequired"
        }
    }

    override fun uiExecutor(): Executor = executor

    override fun postDelayed(
        delay: Long,
        function: () -> Unit,
    ) {
        val activity = activityProvider.findActivity()
        if (activity !is MajorActivity) {
            return
        }
        activity.uiHandler().postDelayed(
            { invokeDelayedAction(function) },
            delay,
        )
    }

    override fun postDelayedBetween(
        min: Long,
        max: Long,
        function: () -> Unit,
    ) {
        // The delay is drawn from MainServiceInjector.rand with min and max as its bounds, then
        // posted like any other delayed action.
        postDelayed(
            MainServiceInjector.rand.nextLong(min, max),
            function,
        )
    }

    override fun post(function: () -> Unit) {
        val activity = activityProvider.findActivity()
        if (activity !is MajorActivity) {
            return
        }
        activity.uiHandler().post {
            invokeAction(function)
        }
    }

    private companion object {
        @Suppress("NOTHING_TO_INLINE")
        inline fun invokeAction(function: () -> Unit) = function.invoke()

        @Suppress("NOTHING_TO_INLINE")
        inline fun invokeDelayedAction(function: () -> Unit) = function.invoke()
    }
}
