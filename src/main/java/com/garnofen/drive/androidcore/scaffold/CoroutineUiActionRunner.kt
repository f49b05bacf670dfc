/*
 * Adapts a coroutine scope to OverlayConfig: every posting path, including the Executor, ends in
 * post, which launches the action in that scope.
 */
package com.garnofen.drive.androidcore.scaffold

import app.core.OverlayConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

class CoroutineUiActionRunner constructor(scope: CoroutineScope) : OverlayConfig {

    /**
     * Held weakly so this runner does not keep the scope alive; once the scope is collected, post
     * silently drops actions.
     */
    private val scopeRef = WeakReference(scope)
    private val executor = Executor { command -> executeOnUi(command) }

    override fun uiExecutor(): Executor = executor

    override fun postDelayed(delay: Long, action: () -> Unit) = post(action)

    override fun postRepeating(delay: Long, period: Long, action: () -> Unit) = post(action)

    override fun post(action: () -> Unit) {
        scopeRef.get()?.launch { action() }
    }

    private fun executeOnUi(command: Runnable?) {
        command?.let { post { command.run() } }
    }
}
