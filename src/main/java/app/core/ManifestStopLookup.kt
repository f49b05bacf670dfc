/*
 * Answers place lookups by asking the active manifest's activity map on every call, so the answers
 * follow stops as they are added or removed.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * A file import's place lookup against the active manifest: a place is available while no stop of
 * the manifest stands at it, and may be picked when it is available or a saved address of the
 * address book (which a row can take as it is).
 */
class ManifestStopLookup(
    private val manifestManager: ManifestManager,
    private val placeLookupSource: StopSource,
) : PlaceLookupQueryProvider {
    override fun isAvailable(id: LocationReferenceId): Boolean =
        manifestManager.getActivityMap().findActivity(id) == null

    /**
     * A place already taken by a stop is still selectable when the stop source has an entry for
     * it.
     */
    override fun isSelectable(id: LocationReferenceId): Boolean =
        isAvailable(id) || placeLookupSource.findEntry(id) != null
}
