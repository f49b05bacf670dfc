/*
 * A CoroutineScope built from another scope's context with a different dispatcher.
 */
package core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope that runs its work under [scope]'s job on [dispatcher]: cancelling the scope
 * cancels what was launched here.
 */
class ScopedDispatcher(scope: CoroutineScope, dispatcher: CoroutineDispatcher) : CoroutineScope {
    /**
     * Adding the dispatcher replaces the scope's own dispatcher but keeps its Job, so coroutines
     * launched here become children of that Job.
     */
    override val coroutineContext: CoroutineContext = scope.coroutineContext + dispatcher
}
