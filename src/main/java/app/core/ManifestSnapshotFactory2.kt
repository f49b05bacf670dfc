/*
 * Creates a MapRibComponent for each manifest manager, and every component shares the one upload
 * API given at construction.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * Builds the manual reordering component of an active manifest over the route-order upload API.
 */
class ManifestSnapshotFactory2(private val api: RouteOrderUploadApi) {
    fun create(manifestManager: ManifestManager): MapRibComponent = MapRibComponent(manifestManager, api)
}
