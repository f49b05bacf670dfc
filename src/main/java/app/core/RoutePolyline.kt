/*
 * Describes one drawn leg. The origin and destination ids all come from legId, under two pairs of
 * names for the same values, while stopId is stored apart from legId.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.location.directions.RouteLegIdentifier
import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * The drawn path of one route leg on the map (RouteDirectionsViewStateManager builds one per
 * directions update): its points, whether it is only a straight line (no road directions), and
 * the part of the whole route it covers, from 0 to 1.
 */
data class RoutePolyline(
    val id: String,
    val legId: RouteLegIdentifier,
    val inAirline: Boolean,
    val path: List<GeoPoint>,
    val fromDistance: Float,
    val toDistance: Float,
    val stopId: ActivityId,
) {
    val originActivityId: ActivityId
        get() = legId.originActivityId

    val destinationActivityId: ActivityId
        get() = legId.destinationActivityId

    /**
     * originId and destinationId only read through to the activity-id properties, so each pair of
     * names always gives the same id.
     */
    val originId: ActivityId
        get() = originActivityId

    val destinationId: ActivityId
        get() = destinationActivityId
}
