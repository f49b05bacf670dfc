package app.core

/**
 * A [Subject] that forwards all deliveries to another [Subject].
 */
class ForwardingObserver(
    val delegate: Subject = SubjectFactory.create()
) : Subject {

    /** Last emitted value or null. */
    @Volatile
    var lastValue: Any? = null
        private set

    /** Forwards the subscription to [delegate]. */
    fun forwardSubscription(subscriber: SubscriberEvent) {
        delegate.subscribe(subscriber)
    }

    /**
     * lastValue is not cleared by onError or onComplete.
     */
    override fun onNext(value: Any?) {
        // Recorded before forwarding, so anything the delegate calls already sees the new value.
        this.lastValue = value
        delegate.onNext(value)
    }

    override fun onError(e: Throwable) {
        delegate.onError(e)
    }

    override fun onComplete() {
        delegate.onComplete()
    }

    override val state: AsyncLoadable.State
        get() = delegate.state

    override fun subscribe(observer: SingleObserverBase) {
        // Throws ClassCastException if the observer is not a SubscriberEvent.
        forwardSubscription(observer as SubscriberEvent)
    }
}
