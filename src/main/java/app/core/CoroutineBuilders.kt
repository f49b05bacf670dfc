@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.LazyStandaloneCoroutine
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.newCoroutineContext

/**
 * Creates a new coroutine in the specified [coroutine scope][CoroutineScope], adding the specified [coroutine context][context]
 * to the scope's coroutine context. A lazy [start] creates the coroutine without running it.
 *
 * @return the created coroutine.
 */
fun launchCoroutine(
    scope: CoroutineScope,
    context: CoroutineContext,
    start: CoroutineStart,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    val newContext = scope.newCoroutineContext(context)
    // With a lazy start, the start call below does not run block. The lazy coroutine holds it so
    // it can run when started later.
    val coroutine = if (start.isLazy) {
        LazyStandaloneCoroutine(newContext, block)
    } else {
        // Not lazy, so the coroutine is active from the moment it is created.
        StandaloneCoroutine(newContext, active = true)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Starts a coroutine through [CoroutineLauncher2.launch]; [context] defaults to an empty context
 * and [start] to [CoroutineStart.DEFAULT].
 *
 * @return Job
 */
fun launchDefault(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
) : Job = scope.launch(context, start, block)


/**
 * Runs a block with [context] added to the caller's context. The block runs undispatched
 * while the dispatcher stays the same.
 *
 * @return result of block run.
 */
internal suspend fun <T> withThreadContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T,
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldContext = continuation.context
    val newContext = oldContext.newCoroutineContext(context)
    newContext.ensureActive()
    // No element was added, so block runs in place on the caller's continuation.
    if (newContext === oldContext) {
        val coroutine = ScopeCoroutine(newContext, continuation)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
        val coroutine = UndispatchedCoroutine(newContext, continuation)
        val oldValue = updateThreadContext(newContext, null)
        try {
            coroutine.startUndispatchedOrReturn(coroutine, block)
        } finally {
            restoreThreadContext(newContext, oldValue)
        }
    } else {
        // Different dispatcher, so block is started cancellably and runs through the new context.
        val coroutine = DispatchedCoroutine(newContext, continuation)
        block.startCoroutineCancellable(coroutine, coroutine)
        coroutine.getResult()
    }
}
