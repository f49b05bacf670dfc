/*
 * Multicasts values and terminal events to subscribed observers. Each public entry point wraps its
 * input as an Event, or passes a plain value, to input, whose offer routes back into dispatch,
 * which alone touches the observer list and state. Each subscriber gets a disposable whose
 * disposal queues an Unsubscribe along the same path. Subclasses adjust behavior through the
 * protected hooks, which all run from inside dispatch.
 */
package com.badoo.reaktive.subject

import app.core.AsyncLoadable
import app.core.AsyncLoadable.State
import app.core.Consumer
import app.core.Disposable
import app.core.QueueSink
import app.core.RingBuffer
import app.core.StateHolder
import app.core.SubscriberEvent
import app.core.isActive
import com.badoo.reaktive.utils.SharedList
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class DefaultSubject : AsyncLoadable {
    /**
     * Plain ArrayList of current observers, changed only by subscribeObserver and removeObserver
     * and read by the fan-out methods.
     */
    private val observers = SharedList<SubscriberEvent>()

    // serializes subscriptions, terminal events and values
    private val input: Consumer<Any?> = SubjectSink(RingBuffer(), this)
    /**
     * Starts as Loading; completeAll and errorAll move it to Complete or Error, which later
     * subscribers then receive at once.
     */
    private val state = StateHolder<State>(State.Loading)

    // hooks for subclasses, no-ops by default

    protected open fun onEmit(value: Any?) {}
    protected open fun onStateChanged(state: State) {}
    /**
     * Returning false leaves the observer holding its disposable, but it is never added and gets
     * no terminal replay.
     */
    protected open fun canSubscribe(observer: SubscriberEvent): Boolean = true
    protected open fun onSubscribed(observer: SubscriberEvent) {}
    protected open fun onUnsubscribed(observer: SubscriberEvent) {}

    override fun subscribe(observer: SubscriberEvent) {
        input.accept(Event.Subscribe(observer))
    }

    override fun onComplete() {
        input.accept(Event.Complete)
    }

    override fun onError(error: Throwable) {
        input.accept(Event.Error(error))
    }

    override fun onNext(value: Any?) {
        // Values go in unwrapped; because Event is private, no outside value can be mistaken for a
        // control event.
        input.accept(value)
    }

    override fun getState(): State = state.state

    protected open fun setState(state: State) {
        // Stored before the hook runs, so onStateChanged and later getState calls already see the
        // new state.
        this.state.state = state
        onStateChanged(state)
    }

    private fun completeAll() {
        if (isActive()) {
            setState(State.Complete)

            observers
                .forEach(SubscriberEvent::onComplete)
        }
    }

    private fun errorAll(throwable: Throwable) {
        if (isActive()) {
            setState(State.Error(throwable))

            observers
                .forEach { it.onError(throwable) }
        }
    }

    private fun emitToObservers(value: Any?) {
        if (isActive()) {
            onEmit(value)
            observers.forEach { it.onNext(value) }
        }
    }

    private fun subscribeObserver(observer: SubscriberEvent) {
        val d = object : AtomicBoolean(), Disposable {
            override val isDisposed: Boolean
                get() = get()

            override fun dispose() {
                // The compare-and-set makes repeated dispose calls queue only one Unsubscribe.
                if (compareAndSet(false, true)) {
                    input.accept(Event.Unsubscribe(observer))
                }
            }
        }

        observer.onSubscribe(d)

        // An observer that disposes inside its own onSubscribe stops here and is never added.
        if (d.isDisposed) {
            return
        }

        if (!canSubscribe(observer)) {
            return
        }

        // A subscriber arriving after completion or an error gets that stored terminal event right
        // away instead of being added.
        when (val s = getState()) {
            is State.Complete -> observer.onComplete()
            is State.Error -> observer.onError(s.throwable)
            is State.Loading -> {
                observers.add(observer)

                onSubscribed(observer)
            }
        }
    }

    private fun removeObserver(observer: SubscriberEvent) {
        observers.remove(observer)
        // Runs even when the observer was never in the list, for example after a veto by
        // canSubscribe or a terminal replay.
        onUnsubscribed(observer)
    }

    private sealed class Event {
        class Subscribe(val observer: SubscriberEvent) : Event()
        class Unsubscribe(val observer: SubscriberEvent) : Event()
        object Complete : Event()
        class Error(val throwable: Throwable) : Event()
    }

    private class SubjectSink(
        queue: RingBuffer,
        private val source: DefaultSubject
    ) : QueueSink(queue) {
        override fun offer(value: Any?): Boolean =
            source.dispatch(value)
    }

    private fun dispatch(value: Any?): Boolean {
        when (value) {
            is Event -> when (value) {
                is Event.Subscribe -> subscribeObserver(value.observer)
                is Event.Unsubscribe -> removeObserver(value.observer)
                is Event.Complete -> completeAll()
                is Event.Error -> errorAll(value.throwable)
            }

            else -> emitToObservers(value)
        }

        // Every item is reported to the sink as accepted.
        return true
    }
}
