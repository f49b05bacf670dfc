package com.garnofen.drive.mpp.flow.main.activemanifest.route

import app.core.RouteOptimisationConfigManager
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
     * Built eagerly from the repository of the manifest current at construction, so a later
     * manifest switch is not picked up here.
     */
    val routeOptimisationConfigManager: RouteOptimisationConfigManager = RouteOptimisationConfigManager(
        activityRepository = manifestManager.currentManifest.getActivityRepository(),
        manifestManager = manifestManager,
        manualRouteSortSetting = ::isManualRouteOrder
    )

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
