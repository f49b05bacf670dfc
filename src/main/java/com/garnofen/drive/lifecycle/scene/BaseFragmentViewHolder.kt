/*
 * Holds a LifecycleSubscriber and a CompositeDisposable that a subclass assigns, and releases
 * them: cancel() disposes both, while the ON_DESTROY observer disposes only the composite.
 */
package com.garnofen.drive.lifecycle.scene

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.garnofen.drive.util.rx.LifecycleSubscriber
import androidx.lifecycle.LifecycleObserver
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable

abstract class BaseFragmentViewHolder : LifecycleObserver, Cancellable {

    /**
     * The subscriber
     */
    lateinit var subscriber: LifecycleSubscriber
        protected set

    lateinit var disposables: CompositeDisposable
        protected set

    /**
     * Both lateinit fields must be assigned before this runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun cancel() {
        subscriber.disposeAll()
        disposables.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected fun onLifecycleFinished() {
        disposables.dispose()
    }
}
