/*
 * Derives manual order from the optimisation config, reading it from the manager at each call so
 * the answer follows later changes.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * The manifest's route order setting: the order is the driver's own (manual) while automatic
 * route optimisation is off, as a manual reorder turns it off.
 */
object RouteOrderSettings {
    fun isManual(manifestManager: ManifestManager): Boolean =
        !manifestManager.routeOptimisationConfig.isAutoCalculate
}
