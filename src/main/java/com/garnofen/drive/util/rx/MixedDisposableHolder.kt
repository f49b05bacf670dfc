/*
 * Groups RxJava disposables and Reaktive disposables so that one clear or finish disposes both. It
 * can also link such a holder both ways with a LifecycleSubscriber. In the linked form, destroying
 * the lifecycle clears the holder and clearing the holder finishes the subscriber, with flags
 * keeping each direction to a single pass.
 */
package com.garnofen.drive.util.rx

import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import com.badoo.reaktive.disposable.Disposable as DisposeHandle
import com.badoo.reaktive.disposable.CompositeDisposable as DisposeHandleGroup
import app.core.Finishable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class MixedDisposableHolder: Finishable {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val mixedDisposables = DisposeHandleGroup()

    /**
     * Both composites stay usable after clear, so items added later are kept until the next clear.
     */
    fun clear() {
        compositeDisposable.clear()
        mixedDisposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    operator fun plusAssign(disposable: Disposable) = addDisposable(disposable)

    override fun finish() {
        clear()
    }

    fun addResource(handle: DisposeHandle) {
        mixedDisposables.add(handle)
    }

    fun attachDisposable(disposable: Disposable) {
        addDisposable(disposable)
    }

    fun attachResource(handle: DisposeHandle) {
        addResource(handle)
    }

    companion object {

        /**
         * Trace: ON_DESTROY makes the subscriber run its callback, which sets the first flag and
         * finishes this holder. Clearing disposes the inner handle, which flips its own flag and
         * the second flag, then finishes the subscriber. The subscriber's second run of the
         * callback stops at the first flag.
         */
        fun createForLifecycleSubscriber(subscriber: LifecycleSubscriber): MixedDisposableHolder {
            return MixedDisposableHolder()

                // Lifecycle to Disposables
                .apply {
                    val isLifecycleTerminated = AtomicBoolean(false)

                    subscriber.addCallback {
                        if (!isLifecycleTerminated.getAndSet(true)) {
                            this.finish()
                        }
                    }
                }

                // Disposables to lifecycle
                .apply {
                    // Conveniently disposed of both sides.
                    val isMixedTerminated = AtomicBoolean(false)

                    // The anonymous handle is its own AtomicBoolean, so isDisposed reads and
                    // dispose sets the same flag.
                    this.addResource(object : DisposeHandle, AtomicBoolean(false) {
                        override val isDisposed: Boolean get() {
                            return this.get()
                        }

                        override fun dispose() {
                            if (compareAndSet(false, true)) {
                                if (!isMixedTerminated.getAndSet(true)) {
                                    subscriber.finish()
                                }
                            }
                        }
                    })
                }
        }

        fun createForOwner(owner: LifecycleOwner, tagClass: Class<*>?): MixedDisposableHolder {
            return createForLifecycleSubscriber(LifecycleSubscriber.create(owner, tagClass))
        }
    }

}
