/*
 * Extends CoroutineScope so a launcher can be passed wherever a scope is needed. The companion
 * helpers start coroutines in any scope and return their Job, which callers can cancel.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A coroutine scope that session code launches its work in.
 */
interface CoroutineLauncher : CoroutineScope {
    /**
     * Both helpers keep the scope's Job as parent, so cancelling the scope also cancels what they
     * started.
     */
    companion object {
        /** Starts [block] in [scope]. */
        fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
            scope.launch(block = block)

        /** Starts [block] in [scope] on the I/O dispatcher. */
        fun launchIO(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
            scope.launch(Dispatchers.IO, block = block)
    }
}
