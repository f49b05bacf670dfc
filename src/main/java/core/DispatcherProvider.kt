/*
 * Each property is a CoroutineScope, so callers launch work in it rather than switch context with
 * it.
 */
package core

import kotlinx.coroutines.CoroutineScope

/**
 * Where coroutine work runs: one scope for UI work, one for disk IO and one for network calls.
 */
interface DispatcherProvider {
    val mainDispatcher: CoroutineScope
    val ioDispatcher: CoroutineScope
    val networkDispatcher: CoroutineScope
}
