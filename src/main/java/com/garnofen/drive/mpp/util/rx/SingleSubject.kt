/*
 * Single settled from outside once by succeed or fail, backed by a one-item replay subject so
 * subscribers arriving after settlement still get the result. The atomic 0-to-1 flip of e lets
 * only the first settling call through; later calls do nothing.
 */
package com.garnofen.drive.mpp.util.rx

import com.badoo.reaktive.observable.subscribe as subscribeWithCallbacks
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleObserver
import com.badoo.reaktive.subject.replay.ReplaySubject
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class SingleSubject<T> : Single<T> {
    private val subject = ReplaySubject<T>(1)

    // Field name is looked up by the field updater below
    @Volatile
    private var e: Int = 0

    @Volatile
    private var hasError: Int = 0

    @Volatile
    var value: T? = null

    fun failWithKnownCondition() {
        fail(KnownConditionException.terminated())
    }

    fun fail(error: Throwable) {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            hasError = 1
            subject.onError(error)
        }
    }

    fun succeed(ev: T) {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            value = ev
            subject.onNext(ev)
            subject.onComplete()
        }
    }

    override fun subscribe(observer: SingleObserver<T>) {
        // Completion is not forwarded, since the preceding onNext already delivered onSuccess.
        subject.subscribeWithCallbacks(
            onSubscribe = observer::onSubscribe,
            onError = observer::onError,
            onNext = observer::onSuccess
        )
    }

    companion object {
        private val stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(SingleSubject::class.java, "e")
    }
}
