/*
 * Forwards finishables, RxJava disposables and Reaktive handles to whichever LifecycleSubscriber
 * was bound last. Before the first bind, the add methods do nothing with their argument.
 */
package com.garnofen.drive.util.rx

import androidx.lifecycle.LifecycleOwner
import com.badoo.reaktive.disposable.Disposable as DisposeHandle
import app.core.Finishable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

class LifecycleBinder(private val tag: String? = null) {

    private val subscriberRef: AtomicReference<LifecycleSubscriber> = AtomicReference()

    fun addCallback(finishable: Finishable) {
        subscriberRef.get()?.addFinishable(finishable)
    }

    fun addDisposable(disposable: Disposable) {
        subscriberRef.get()?.bindDisposable(disposable)
    }

    fun addDisposeHandle(handle: DisposeHandle) {
        subscriberRef.get()?.bindDisposeHandle(handle)
    }

    fun bind(owner: LifecycleOwner) {
        val subscriber = LifecycleSubscriber.create(owner)
        tag?.let {
            subscriber.setTag(it)
        }
        // Swapping atomically and then finishing the old subscriber disposes everything bound for
        // the previous owner, so nothing carries over to the new one.
        subscriberRef.getAndSet(subscriber)?.finish()
    }

}
