/*
 * Holds the current RouteChange and turns optimisation task events into state changes, published
 * through a behavior subject that starts idle. handleEvent routes each event type to a notify
 * method. setState publishes only states unequal to the current one, so repeated identical events
 * emit nothing. A finished state is cleared of its recent flag by a delayed job on the main
 * scheduler. reset drops pending jobs and returns to idle, while cancel drops them and completes
 * the stream.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.route

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.MapSettings
import app.core.RoTask
import app.core.RoTaskError
import app.core.RoTaskEvent
import app.core.SchedulerProvider
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed

class RouteOptimisationStatePresenter(
    private val timestampProvider: () -> Timestamp,
    private val schedulers: SchedulerProvider
) : Cancellable, MapSettings {

    /**
     * Delay in milliseconds before a finished state loses its recently-finished flag.
     */
    private val throttleMillis: Long = 3_500L
    private val state: BehaviorSubject<RouteChange> = StateSubjectFactory.create(RouteChange.idle())
    private val disposables: CompositeDisposable = CompositeDisposable()

    override val states: CommonObservable<RouteChange>
        get() = CommonObservable(state)

    override val currentState: RouteChange
        get() = state.value

    override fun requestOptimisation() {
        setState(RouteChange.OptimizationRequested(requestedAt = timestampProvider()))
    }

    override fun cancel() {
        disposables.clear()
        state.onComplete()
    }

    override fun reset() {
        disposables.clear()
        setState(RouteChange.idle())
    }

    fun handleEvent(data: RoTaskEvent) {
        when (data.type) {
            RoTaskEventType.TRIGGERED -> requestOptimisation()
            RoTaskEventType.CREATED, RoTaskEventType.PROGRESS_REPORT -> {
                notifyRoTaskUpdate(data.roTask)
            }
            RoTaskEventType.FINISHED -> {
                // A FINISHED event must carry an itinerary, or the !! throws.
                notifyRoTaskComplete(data.roTask, data.itinerary!!)
            }
            RoTaskEventType.ERROR -> {
                notifyRoTaskFailed(data)
            }
            else -> {}
        }
    }

    fun notifyRoTaskComplete(roTask: RoTask, itinerary: Itinerary) {
        val finished = RouteChange.finished(roTask, itinerary)
        setState(finished)

        // After the delay, drop the "recently finished" flag unless the state has moved on.
        val subscription = schedulers.main().scheduleDelayed(throttleMillis) {
            val latest = state.value
            // The equality check leaves newer states alone. For example, a progress event 1 s
            // after finishing sets an in-progress state, and the job at 3.5 s then does nothing.
            if (latest is RouteChange.RoTaskFinished && latest == finished) {
                setState(latest.withoutRecentFlag())
            }
        }
        // Keeping the job here lets reset and cancel drop a pending flag change.
        disposables.add(subscription)
    }

    fun notifyRoTaskFailed(data: RoTaskEvent) {
        // Falls back to the default error when the event has none. The failure time comes from the
        // event, not from timestampProvider.
        setState(RouteChange.RoTaskFailed(data.roTask, data.error ?: RoTaskError.default(), data.atTime))
    }

    fun notifyRoTaskUpdate(roTask: RoTask) {
        val current = state.value
        // The in-progress state keeps the current state's last completed task and solution.
        setState(current.withRoTask(roTask))
    }

    private fun setState(newState: RouteChange) {
        // Uses data class equality, so a progress report identical to the current in-progress
        // state produces no emission.
        if (state.value != newState) {
            state.onNext(newState)
        }
    }
}
