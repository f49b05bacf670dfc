/*
 * Pairs the manifest's date settings with its item collection; lookups by id and the count read
 * straight through to the collection.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItemCollection

/**
 * The active manifest's activities as the main scene shows them: the manifest's date settings and
 * its items, looked up by activity id.
 */
data class ActivitiesState(
    val manifest: ManifestDateConfig,
    val items: ActiveManifestActivityItemCollection,
) {
    /**
     * A getter rather than a stored map: each read asks the collection again, so it always matches
     * items.
     */
    val itemsById: Map<ActivityId, ActiveManifestActivityItem>
        get() = items.activitiesById

    /**
     * An id with no item gives null.
     */
    fun findItem(activityId: ActivityId): ActiveManifestActivityItem? = itemsById[activityId]

    fun count(): Int = items.size
}
