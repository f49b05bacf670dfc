/*
 * Holds a route optimisation config that several threads can replace, and streams it to observers.
 * The current value lives in a volatile field that a field updater compares and swaps. Observers
 * get the values pushed to a behavior subject that starts from the initial config. Every change
 * goes through update, which applies a transform to the value it read and retries on a fresh read
 * when the swap fails.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.route

import com.badoo.reaktive.observable.Observable
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import app.core.RouteOptimisationConfig
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicRouteOptimisationConfig(
    initialConfig: RouteOptimisationConfig
) {
    // configUpdater looks this field up by its name "a".
    @Volatile
    private var a: Any? = initialConfig

    /**
     * Reads the volatile field directly, so it shows the value from the last successful swap.
     */
    val currentConfig: RouteOptimisationConfig
        get() = a as RouteOptimisationConfig

    private val subject: BehaviorSubject<RouteOptimisationConfig> =
        StateSubjectFactory.create(initialConfig)

    fun observeConfig(): Observable<RouteOptimisationConfig> =
        CommonObservable(subject)

    fun setAutoOptimisation(isAutoOptimisationEnabled: Boolean) {
        update { it.withAutoOptimisation(isAutoOptimisationEnabled) }
    }

    private fun update(transform: (RouteOptimisationConfig) -> RouteOptimisationConfig) {
        // Retries until the config was not replaced by another update in between.
        while (true) {
            // The transform can run more than once in one call, once for each retry.
            val current = a
            val updated = transform(current as RouteOptimisationConfig)
            subject.onNext(updated)
            if (configUpdater.compareAndSet(this, current, updated)) {
                break
            }
        }
    }

    companion object {
        /**
         * newUpdater needs the field to be volatile and declared with exactly the type passed
         * here, which is why the field is typed Any? rather than the config type.
         */
        private val configUpdater = AtomicReferenceFieldUpdater.newUpdater(
            AtomicRouteOptimisationConfig::class.java,
            Any::class.java,
            "a"
        )
    }
}
