package com.garnofen.drive.mpp.flow.main.csvimport.review

import com.garnofen.drive.mpp.location.model.GeoPoint
import app.core.BoundsCalculator
import app.core.GeoPointWithId
import core.Statistics

/**
 * Detects the outliers in a list of geo points.
 *
 * Three signals are combined:
 *
 * 1. Neighbour standard deviation:
 *    A point is flagged when its nearest-neighbour distance is far above the standard
 *    deviation of all nearest-neighbour distances.
 *
 * 2. Absolute threshold:
 *    A point is flagged when even its nearest neighbour lies beyond a fixed distance.
 *
 * 3. Centroid standard deviation:
 *    A point is flagged when its distance to the centroid of all points is far above the
 *    standard deviation of all centroid distances. Only applied when there are enough points
 *    and the bounding box is not too large.
 */
class GeoPointOutlierDetector(private val points: List<GeoPointWithId>) {
    /** Nearest-neighbour distance beyond which a point is always flagged. */
    private val absoluteDistanceThresholdKm = 80.0

    /** A point is flagged when its nearest-neighbour distance exceeds
     *   neighbour std-dev * multiplier. */
    private val stdDeviationMultiplier = 4.0

    /** Below this many points no check is applied and no point is flagged. */
    private val minNeighbourCount = 10

    /** Centroid check multiplier applied to the centroid distance std-dev. */
    private val centroidStdDeviationMultiplier = 4.6

    /** If the bounding box area reaches this, the centroid check is skipped. */
    private val maxBoundingBoxAreaKm2 = 6.4E11

    /** Minimum number of points before the centroid check is applied. */
    private val minPointsForGlobalCheck = 20

    // ── Neighbour-based ──────────────────────────────────────

    /**
     * Nearest-neighbour distance for each point.
     */
    private val nearestNeighbourDistances: Map<GeoPointWithId, Double> by lazy {
        // Points are matched to each other by id, so two entries sharing an id never count as each
        // other's neighbour. A single point gets Double.MAX_VALUE, but isOutlier never flags below
        // minNeighbourCount points.
        points.associateWith { computeNearestNeighbourDistance(it) }
    }

    val averageDistance: Double by lazy {
        // With no points this average is NaN.
        nearestNeighbourDistances.values.average()
    }

    private val neighbourStdDeviationDistance: Double by lazy {
        Statistics.standardDeviation(nearestNeighbourDistances.values)
    }

    /** Ids of points whose nearest-neighbour distance exceeds the std-dev based threshold. */
    val neighbourStdDeviationOutlierIds: Set<String> by lazy {
        // Example: a neighbour std-dev of 2 km gives a cut-off of 8 km, so only distances strictly
        // above 8 km are flagged.
        nearestNeighbourDistances.filter { (_, dist) ->
            dist > neighbourStdDeviationDistance * stdDeviationMultiplier
        }.keys.map { it.id }.toSet()
    }

    val neighbourAbsoluteOutlierIds: Set<String> by lazy {
        nearestNeighbourDistances
            .filter { (_, dist) -> dist > absoluteDistanceThresholdKm }
            .keys.map { it.id }.toSet()
    }

    // ── Centroid-based (global cluster check) ────────────────

    /** Bounding box area in km^2 */
    val boundingBoxAreaKm2: Double by lazy {
        // If the box reaches maxBoundingBoxAreaKm2, isGlobalCheckApplicable turns the centroid
        // check off.
        val bounds = BoundsCalculator.INSTANCE.boundingBoxOf(points, 1e-05)
        BoundsCalculator.INSTANCE.approximateArea(bounds)
    }

    private val centroid: GeoPoint by lazy {
        // The fallback only avoids computing a centroid of no points; with no points there are no
        // centroid distances to measure against it.
        if (points.isNotEmpty()) BoundsCalculator.INSTANCE.centroidOf(points) else GeoPoint.fromLatLng(0.0, 0.0)
    }

    private val centroidDistances: Map<GeoPointWithId, Double> by lazy {
        points.associateWith { point -> BoundsCalculator.INSTANCE.haversineDistance(point, centroid) }
    }

    private val centroidStdDeviationDistance: Double by lazy {
        Statistics.standardDeviation(centroidDistances.values)
    }

    val centroidStdDeviationOutlierIds: Set<String> by lazy {
        // Both the point count and the box area are tested here, so isOutlier can include this set
        // on point count alone. A set that is too spread out then yields no centroid outliers.
        if (!isGlobalCheckApplicable()) return@lazy setOf()

        // Example: a centroid std-dev of 10 km gives a cut-off of 46 km.
        val centroidThreshold = centroidStdDeviationDistance * centroidStdDeviationMultiplier
        centroidDistances.filter { (_, dist) -> dist > centroidThreshold }
            .keys.map { it.id }.toSet()
    }

    fun isGlobalCheckApplicable(): Boolean {
        return points.size >= minPointsForGlobalCheck && boundingBoxAreaKm2 < maxBoundingBoxAreaKm2
    }

    // ── Combined result ──────────────────────────────────────

    /**
     * Returns true if the point with the given id is flagged by any check that applies
     * to the current number of points. A single match is enough.
     */
    fun isOutlier(id: String): Boolean {
        // The branches go from the largest size requirement down, so 20 or more points also get
        // the neighbour checks.
        return when {
            // enough points for the centroid check as well
            points.size >= minPointsForGlobalCheck ->
                id in neighbourStdDeviationOutlierIds ||
                    id in neighbourAbsoluteOutlierIds ||
                    id in centroidStdDeviationOutlierIds

            // enough points for the neighbour checks only
            points.size >= minNeighbourCount ->
                id in neighbourStdDeviationOutlierIds ||
                    id in neighbourAbsoluteOutlierIds

            // too few points, nothing is flagged
            else -> false
        }
    }

    // ── Helpers ──────────────────────────────────────────────

    private fun computeNearestNeighbourDistance(point: GeoPointWithId): Double {
        var min = Double.MAX_VALUE
        for (other in points) {
            // Skipping by id, not by position, also skips any other entry with the same id. Points
            // at the same spot with different ids give a distance of 0.
            if (other.id == point.id) continue
            val dist = BoundsCalculator.INSTANCE.haversineDistance(point, other)
            if (dist < min) min = dist
        }
        return min
    }
}
