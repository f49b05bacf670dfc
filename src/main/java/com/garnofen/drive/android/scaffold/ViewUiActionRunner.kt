/*
 * Posts actions through a View's own queue while holding the view only weakly, so the runner never
 * keeps the view alive. Once the view has been collected, post and postDelayed drop their actions
 * silently, while executor commands still run through GlobalUiActionRunner.
 */
package com.garnofen.drive.android.scaffold

import android.view.View
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import app.core.OverlayConfig
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

class ViewUiActionRunner(
    view: View,
) : OverlayConfig {
    private val viewRef = WeakReference(view)

    // Executor commands go through the global runner, not through the view
    private val executor: Executor =
        Executor { command: Runnable? ->
            if (command != null) {
                GlobalUiActionRunner.post {
                    command.run()
                }
            }
        }

    override fun uiExecutor(): Executor = executor

    override fun postDelayed(
        delay: Long,
        function: () -> Unit,
    ) {
        // The view is fetched fresh on each call. A null result means it was collected, and the
        // action is discarded.
        val view = viewRef.get() ?: return
        view.postDelayed(
            { invokeDelayedAction(function) },
            delay,
        )
    }

    override fun postDelayedBetween(
        min: Long,
        max: Long,
        function: () -> Unit,
    ) {
        // The delay is drawn from MainServiceInjector.rand between min and max, then passes the
        // same weak-reference check as postDelayed.
        postDelayed(
            MainServiceInjector.rand.nextLong(min, max),
            function,
        )
    }

    override fun post(function: () -> Unit) {
        val view = viewRef.get() ?: return
        view.post {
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
