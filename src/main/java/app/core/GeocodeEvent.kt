package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * One attempt of the fused place geocoder to turn a suggestion into a waypoint: the suggestion's
 * text and place id, the geocoder that tried (source), whether it found the place, and then the
 * retries it took and the waypoint.
 */
data class GeocodeEvent(
    val query: String,
    val placeId: String,
    val source: String,
    val found: Boolean,
    val retryCount: Int? = null,
    val waypoint: Waypoint? = null,
)
