/*
 * Derives a driven-route summary from a GPS trace. The first and last fixes give the start, end
 * and duration, and straight-line distances between consecutive fixes add up to the distance. The
 * distance unit is read from the supplied function on every mapping.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * The route a manifest was driven along, as its GPS trace recorded it: when the trace starts and
 * ends, the time between, the distance along the trace, and the unit the driver reads distances in.
 */
data class ManifestReviewMapState(
    val manifestId: String,
    val startedAt: Timestamp,
    val finishedAt: Timestamp,
    val duration: Duration,
    val distance: Distance,
    val distanceUnit: DistanceUnit?,
)

/** Builds a manifest's driven route summary from its GPS trace. */
class ManifestRouteBuilder(
    private val timeFactory: TimeFactory,
    private val distanceUnit: () -> DistanceUnit?,
) {
    /**
     * first() and last() throw on an empty trace, so the trace needs at least one point.
     */
    fun map(snapshot: ManifestSnapshot, trace: GpsTrace): ManifestReviewMapState {
        val points = trace.points
        var meters = 0.0
        // Fixes 100 m and 250 m apart give 350 m, and the total is truncated to whole meters when
        // it is stored.
        for (i in 1 until points.size) meters += BoundsCalculator.distance(points[i - 1].location, points[i].location)
        return ManifestReviewMapState(
            manifestId = snapshot.entityIdValue,
            startedAt = points.first().timestamp,
            finishedAt = points.last().timestamp,
            duration = Duration.between(points.first().timestamp, points.last().timestamp),
            distance = Distance.fromMeters(meters.toInt()),
            distanceUnit = distanceUnit(),
        )
    }
}
