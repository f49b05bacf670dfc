package com.garnofen.drive.mpp.util.rx

import app.core.SingleEmitter
import app.core.SingleObserverBase
import app.core.SingleSource
import app.core.SubjectFactory
import app.core.subscribeWithCallbacks
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class SingleSubject : SingleSource {
    private val subject = SubjectFactory.replay<Any?>(1)

    // Field name is looked up by the field updater below
    @Volatile
    private var e: Int = 0

    @Volatile
    private var hasError: Int = 0

    @Volatile
    var value: Any? = null

    fun failWithKnownCondition() {
        fail(KnownConditionException.flag)
    }

    fun fail(error: Throwable) {
        // Only the first of fail and succeed takes effect; e switches from 0 to 1 atomically, so
        // later calls are ignored.
        if (stateUpdater.getAndSet(this, 1) == 0) {
            hasError = 1
            subject.onError(error)
        }
    }

    fun succeed(ev: Any?) {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            // The value is stored before it is emitted, so a reader triggered by the emission
            // already sees it.
            value = ev
            subject.onNext(ev)
            subject.onComplete()
        }
    }

    fun subscribe(emitter: SingleEmitter) {
        // No onComplete is forwarded, since a single ends with its success or error.
        subject.subscribeWithCallbacks(
            onSubscribe = emitter::onSubscribe,
            onError = emitter::onError,
            onNext = emitter::onSuccess
        )
    }

    override fun subscribe(observer: SingleObserverBase) {
        // Relies on the observer also being a SingleEmitter; any other type fails with a
        // ClassCastException.
        subscribe(observer as SingleEmitter)
    }

    companion object {
        private val stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(SingleSubject::class.java, "e")
    }
}
