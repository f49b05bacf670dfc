/*
 * Maps fragment lifecycle events to presenter hooks: ON_RESUME calls start, ON_PAUSE calls onPause
 * and ON_DESTROY calls stop. The shared started flag lets onStart run only once per start/stop
 * cycle, so resuming again without a stop does not repeat it.
 */
package com.pelmerix.powdroid.scenes

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import java.util.concurrent.atomic.AtomicBoolean

abstract class FragmentPresenter<FragmentT : Fragment> : LifecycleObserver, LifecycleOwner {
    open val started: AtomicBoolean = AtomicBoolean(false)

    val fragment: FragmentT by lazy {
        throw NullPointerException()
    }

    open fun onStart() {}

    open fun onPause() {}

    fun start() {
        // getAndSet returns the previous value, so only the first caller after construction or
        // stop sees false and runs onStart.
        if (!started.getAndSet(true)) {
            onStart()
        }
    }

    open fun stop() {
        started.set(false)
    }

    override val lifecycle: Lifecycle get() = this.fragment.lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFragmentDestroyed() {
        stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFragmentPaused() {
        onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFragmentResumed() {
        start()
    }
}
