/*
 * A contract for an activity view model that takes updates from two sources: applyEntity takes the
 * manifest entry, and applyItem takes the itinerary item.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry

/**
 * A manifest activity's view model as the itinerary finds it by its activity id: its type, its
 * entity, and the updates it takes (the activity itself, or its itinerary entry).
 */
interface Activity {
    val activityType: ManifestActivityType

    /**
     * Null when the activity has no entity.
     */
    fun entityId(): EntityId?

    fun applyEntity(entity: ManifestEntry)

    fun applyItem(item: ItineraryItem)
}
