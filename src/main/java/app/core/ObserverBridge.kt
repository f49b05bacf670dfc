package app.core

/**
 * Forwards values from a source to [observer], throttled by [mapper]: after a value is
 * emitted, later values are held back (only the latest one is kept) until the
 * [CompletionSource] returned by [mapper] for the emitted value completes.
 *
 * - [emitLast] — when `true` a held value is emitted before completion.
 * - [mapper]   — maps each emitted value to the [CompletionSource] that ends its throttle window.
 */
internal class ObserverBridge(
    source: UpstreamSource<Any>,
    private val mapper: (Any) -> CompletionSource,
    private val emitLast: Boolean,
    private val observer: DownstreamObserver<in Any>,
) {
    /** Receives upstream values and signals and passes them to [process]. */
    private val sink: ValueSink<Any> = FilteringObserver(DrainQueue(), this)

    /** Holds the value waiting to be emitted, or [NoValue]. */
    private val state = AtomicValue<Any>(NoValue)

    /** `true` while a mapped [CompletionSource] is in-flight and has not yet completed. */
    private val busy  = AtomicFlag()

    /** Observes the mapped [CompletionSource]; drives [completeWithPending]. */
    private val innerObserver = CompletionObserver(sink)

    /**
     * The downstream observer receives its disposable before any value is subscribed for, so it
     * can cancel from the first callback.
     */
    init {
        val composite = DisposableGroup()
        observer.onSubscribe(composite)
        val valueObs = ValueObserver(sink)
        addDisposable(composite, valueObs)
        addDisposable(composite, innerObserver)
        source.subscribe(valueObs)
    }

    /** Signals passed through [sink] alongside the upstream values. */
    private sealed class Signal {
        object Completed : Signal()
        object Finished : Signal()
        class Failed(val error: Throwable) : Signal()
    }

    /**
     * A false result reports that the stream has ended, after completion or error.
     */
    private fun handleSignal(b1: Signal): Boolean = when (b1) {
        is Signal.Completed -> completeWithPending()
        is Signal.Finished  -> completeNow()
        is Signal.Failed    -> onFailure(b1.error)
    }

    private fun onFailure(e1: Throwable): Boolean {
        observer.onError(e1)
        return false
    }

    /** Holds the value while [busy], otherwise emits it. */
    private fun enqueueOrEmit(o1: Any): Boolean =
        if (busy.value) { state.value = o1; true } else emit(o1)

    /** Called when the mapped [CompletionSource] completes; emits a held value, if any. */
    private fun completeWithPending(): Boolean {
        // The held value is read and cleared before busy is reset, so it is emitted once and opens
        // a new throttle window.
        val o1 = state.value
        state.value = NoValue
        busy.value = false
        return if (o1 === NoValue) true else emit(o1)
    }

    private fun process(o1: Any): Boolean =
        if (o1 is Signal) handleSignal(o1) else enqueueOrEmit(o1)

    /** Called when the upstream completes. */
    private fun completeNow(): Boolean {
        // The held value is always cleared; it is delivered only when emitLast is set.
        val o1 = state.value
        state.value = NoValue
        if (emitLast && o1 !== NoValue) observer.onNext(o1)
        observer.onComplete()
        return false
    }

    /** Emits the value and subscribes to the [CompletionSource] mapped from it. */
    private fun emit(o1: Any): Boolean {
        // Busy is set before onNext so values arriving during delivery are held rather than
        // emitted twice.
        busy.value = true
        observer.onNext(o1)
        // A mapper failure becomes a downstream error and ends the stream.
        return try {
            mapper(o1).subscribe(innerObserver)
            true
        } catch (e: Throwable) {
            onFailure(e)
            false
        }
    }

    /** Common base of the inner observers; forwards errors to [sink] as [Signal.Failed]. */
    private abstract class ConsumerBase(protected val sink: ValueSink<Any>) :
        DisposableHolder(), SingleObserverBase, ErrorCallback {
        override fun onSubscribe(handle: SubscriptionHandle) { setHandle(handle) }
        /**
         * Errors from either the upstream or the mapped source travel through the sink, so they
         * are handled in order with values.
         */
        override fun onError(e1: Throwable) { sink.accept(Signal.Failed(e1)) }
    }

    /** Sends [Signal.Completed] when the mapped [CompletionSource] completes. */
    private class CompletionObserver(private val downstream: ValueSink<Any>) : ConsumerBase(downstream), CompletionCallbacks {
        override fun onComplete() { downstream.accept(Signal.Completed) }
    }

    /** Forwards upstream values to the sink and sends [Signal.Finished] when the upstream completes. */
    private class ValueObserver(private val downstream: ValueSink<Any>) : ConsumerBase(downstream), ValueCallbacks {
        override fun onComplete() { downstream.accept(Signal.Finished) }
        override fun onNext(o1: Any) { downstream.accept(o1) }
    }
    /**
     * All values and signals pass through one draining queue, so process handles them one at a
     * time.
     */
    private class FilteringObserver(queue: DrainQueue, private val bridge: ObserverBridge) : DrainingSink<Any>(queue) {
        override fun onValue(o1: Any): Boolean = bridge.process(o1)
    }

}
