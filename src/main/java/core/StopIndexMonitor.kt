/*
 * Looks up a stop's one-based position in the current manifest's ordered stops.
 */
package core

import app.core.StopIndexResolver
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * A stop's number in the active manifest's route order (1 for the first stop), read from the
 * manifest current at each call; null for an id that names no stop.
 */
class StopIndexMonitor(private val manifestManager: ManifestManager) : StopIndexResolver {
    /**
     * Matches on each stop id's local part; a stop third in the order has index 2 and returns 3,
     * while no match gives -1 and so null.
     */
    override fun resolve(stopId: String): Int? =
        manifestManager.currentManifest().orderedStops
            .indexOfFirst { it.id.localId == stopId }
            .takeIf { it >= 0 }
            ?.plus(1)
}
