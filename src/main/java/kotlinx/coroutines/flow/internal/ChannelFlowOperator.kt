package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Channel flow that collects from an upstream [flow].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path when upstream does not need a channel
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // The operator's context is added on top of the caller's; if that changes nothing,
            // upstream runs directly in the caller's coroutine without a channel.
            val collectContext = coroutineContext + context // compute resulting collect context only once
            if (collectContext == coroutineContext) return s(collector)
            // Same interceptor: switch the context without dispatching
            if (collectContext[ContinuationInterceptor] == coroutineContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, collectContext)
            }
        }
        // A different interceptor or a real buffer capacity needs the channel-based path.
        super.collect(collector)
    }

    /**
     * In the channel path, each upstream value is sent into the producer's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = s(SendingCollector(scope))

    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, context: CoroutineContext) {
        // collector bound to the caller's context
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        withContextUndispatched(context, originalContextCollector) { s(it) }
    }

    // Collects the upstream into the given collector.
    protected abstract suspend fun s(collector: FlowCollector<T>)

    override fun toString(): String = "$flow -> ${super.toString()}"
}
