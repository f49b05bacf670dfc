package com.garnofen.drive.mpp.util.rx

import app.core.MaybeObserver
import app.core.MaybeSource
import app.core.SingleObserverBase
import app.core.SubjectFactory
import app.core.subscribeWithCallbacks
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class MaybeSubject : MaybeSource {
    /**
     * Replays its one value and the terminal event, so an observer subscribing after completion
     * still gets the result.
     */
    private val subject = SubjectFactory.replay<Any?>(1)

    // Field name is looked up by the field updater below
    @Volatile
    private var e: Int = 0

    /**
     * Only the first call to completeEmpty or succeed has an effect; the atomic swap of e from 0
     * to 1 makes later calls no-ops.
     */
    fun completeEmpty() {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            subject.onComplete()
        }
    }

    fun succeed(ev: Any?) {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            subject.onNext(ev)
            subject.onComplete()
        }
    }

    fun subscribe(observer: MaybeObserver) {
        subject.subscribeWithCallbacks(
            onSubscribe = observer::onSubscribe,
            onError = observer::onError,
            onComplete = observer::onComplete,
            onNext = observer::onSuccess
        )
    }

    override fun subscribe(observer: SingleObserverBase) {
        // Relies on the observer also being a MaybeObserver; any other type fails with a
        // ClassCastException.
        subscribe(observer as MaybeObserver)
    }

    companion object {
        private val stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(MaybeSubject::class.java, "e")
    }
}
