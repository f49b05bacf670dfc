package com.garnofen.drive.mpp.flow.main.activemanifest.route

import app.core.RouteOptimisationConfigManager
import app.core.RouteOrderSettings
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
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

    /**
     * Passed as a function reference, so the manual-order setting is read on each call rather than
     * captured once.
     */
    private fun isManualRouteOrder(): Boolean {
        return RouteOrderSettings.isManual(manifestManager)
    }
}
