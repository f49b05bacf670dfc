/*
 * Maybe settled from outside once, with a value through succeed or empty through completeEmpty.
 * The atomic 0-to-1 flip of e lets only the first call reach the one-item replay subject, which
 * replays that outcome to later subscribers.
 */
package com.garnofen.drive.mpp.util.rx

import com.badoo.reaktive.maybe.Maybe
import com.badoo.reaktive.maybe.MaybeObserver
import com.badoo.reaktive.observable.subscribe as subscribeWithCallbacks
import com.badoo.reaktive.subject.replay.ReplaySubject
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class MaybeSubject<T> : Maybe<T> {
    private val subject = ReplaySubject<T>(1)

    // Field name is looked up by the field updater below
    @Volatile
    private var e: Int = 0

    fun completeEmpty() {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            subject.onComplete()
        }
    }

    fun succeed(ev: T) {
        if (stateUpdater.getAndSet(this, 1) == 0) {
            subject.onNext(ev)
            subject.onComplete()
        }
    }

    override fun subscribe(observer: MaybeObserver<T>) {
        var succeeded = false
        // succeeded is per subscriber: the value becomes onSuccess and the completion that follows
        // it is suppressed, so each observer gets one terminal signal.
        subject.subscribeWithCallbacks(
            onSubscribe = observer::onSubscribe,
            onError = observer::onError,
            onComplete = { if (!succeeded) observer.onComplete() },
            onNext = {
                succeeded = true
                observer.onSuccess(it)
            }
        )
    }

    companion object {
        private val stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(MaybeSubject::class.java, "e")
    }
}
