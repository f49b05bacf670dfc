package com.garnofen.drive.lifecycle.scene

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.garnofen.drive.util.rx.LifecycleSubscriber
import app.core.CancelableRequest
import app.core.DisposableBag
import app.core.Presenter

abstract class BaseFragmentViewHolder : Presenter, CancelableRequest {

    /**
     * The subscriber
     */
    lateinit var subscriber: LifecycleSubscriber
        protected set

    lateinit var disposables: DisposableBag
        protected set

    /**
     * Disposing the presenter releases both the lifecycle subscriber and the bag; the destroy hook
     * below clears only the bag, leaving the subscriber to its own lifecycle.
     */
    override fun dispose() {
        subscriber.disposeAll()
        disposables.dispose()
    }

    /**
     * Runs when the observed lifecycle reaches ON_DESTROY, so work in the bag never outlives it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected fun onLifecycleFinished() {
        disposables.dispose()
    }
}
