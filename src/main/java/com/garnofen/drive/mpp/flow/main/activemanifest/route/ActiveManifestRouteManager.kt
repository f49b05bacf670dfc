package com.garnofen.drive.mpp.flow.main.activemanifest.route

import app.core.EventStream
import app.core.TimeConstraint
import app.core.TimeWindowController
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.RouteOrderSettings
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

class ActiveManifestRouteManager(
    private val manifestManager: ManifestManager
) {
    /**
     * The time window that the route builder edits: it streams the window set last (none at
     * first); reset sets none, and dismissing the editor ends the stream its observers hold, so
     * the next editor observes a fresh one that starts from the current window.
     */
    private val timeWindowController = object : TimeWindowController {
        private var window: TimeConstraint = TimeConstraint.none()
        private var updates = BehaviorSubject(window)

        override fun observeTimeWindow(): EventStream<TimeConstraint> = updates

        override fun reset() {
            window = TimeConstraint.none()
            updates.onNext(window)
        }

        override fun dismiss() {
            updates.onComplete()
            updates = BehaviorSubject(window)
        }
    }

    /** The route builder's time window (ManifestBuilderDeps reads and resets it). */
    fun routeUpdates(): TimeWindowController = timeWindowController

    private val isStopInRouteChecker: (ActivityId) -> Boolean = { activityId: ActivityId ->
        manifestManager.itinerary?.containsActivity(activityId.value) ?: false }

    private val finishRequests = PublishSubject<EntityId>()

    /** A stop the driver finishes from the navigation overlay: published on [finishRequests]. */
    fun finishRequestHandler(): (EntityId) -> Unit = finishRequests::onNext

    /** The overlay's finish requests, which the active manifest's component finishes. */
    fun finishRequests(): CommonObservable<EntityId> = CommonObservable(finishRequests)

    /**
     * Passed as a function reference, so the manual-order setting is read on each call rather than
     * captured once.
     */
    private fun isManualRouteOrder(): Boolean {
        return RouteOrderSettings.isManual(manifestManager)
    }
}
