package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ItineraryPositionType
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * An entry in our route itinerary for a specific stop/activity.
 */
data class RouteItineraryEntry(
    val overallPosition: Int,
    val stopPosition: Int?,
    val positionType: ItineraryPositionType?,
    val activity: ManifestEntry,

    val eta: Eta?,
    val distanceFromPreviousActivity: Distance,
    val travelTime: Duration?,
    val waitingTime: Duration?,
    val serviceDuration: Duration?,
    val overrideLocation: GeoPoint?
)
