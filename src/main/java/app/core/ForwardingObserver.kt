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

    override val status: com.badoo.reaktive.subject.Subject.Status
        get() = delegate.status

    override fun subscribe(observer: SingleObserverBase) {
        // Throws ClassCastException if the observer is not a SubscriberEvent.
        forwardSubscription(observer as SubscriberEvent)
    }
}

// The subject and observers that ForwardingObserver forwards are Reaktive's, of any value.
private typealias Subject = com.badoo.reaktive.subject.Subject<Any?>
private typealias SubscriberEvent = com.badoo.reaktive.observable.ObservableObserver<Any?>
private typealias SingleObserverBase = com.badoo.reaktive.observable.ObservableObserver<Any?>
