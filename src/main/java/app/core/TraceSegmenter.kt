package app.core

import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.tracking.GpsTrace

/**
 * Splits a [GpsTrace] into [SuggestionGroup]s of consecutive points.
 *
 * A new group starts whenever the distance between neighbouring points crosses
 * the [proximityM] threshold in either direction.
 */
class TraceSegmenter {

    companion object {
        @JvmField
        val proximityM: Distance = Distance.fromMeters(500)

        @JvmField
        val maxInputPoints = 5000

        private val bounds = BoundsCalculator()
    }

    // Returns null if the trace is too short (< 20 points).
    fun segmentTrace(trace: GpsTrace): TraceSegments? =
        if (trace.points.size < 20) null else buildSegments(downsample(trace))

    /**
     * Each step between neighbouring points is classed nearby or far; every group holds
     * consecutive points whose steps all share one class.
     */
    fun buildSegments(trace: GpsTrace): TraceSegments {
        val totalCount = trace.points.size
        val result = ArrayList<SuggestionGroup>()

        var groupPoints = mutableListOf<GpsEvent>()
        var groupStartIndex = 0
        // Starting as nearby means a first far step opens a group without flushing anything.
        var groupIsNearby = true

        // Flush the accumulated group as a SuggestionGroup.
        fun flushGroup(isSecondary: Boolean) {
            if (groupPoints.isEmpty()) return
            val startNum = groupStartIndex
            result.add(buildSegment(totalCount, startNum, groupPoints.toList(), isSecondary))
            groupPoints.clear()
        }

        for ((index, point) in trace.points.withIndex()) {
            if (index == 0) continue

            val prev = trace.points[index - 1]
            val dist = bounds.haversineDistance(prev.location, point.location)
            // Written as not-greater so a distance exactly at the threshold counts as nearby.
            val isNearby = !(dist > proximityM.kilometers)

            if (isNearby) {
                if (!groupIsNearby && groupPoints.isNotEmpty()) {
                    // Transition from far → nearby: close the far group.
                    flushGroup(isSecondary = false)
                }
                groupIsNearby = true
            } else {
                if (groupIsNearby && groupPoints.isNotEmpty()) {
                    // Transition from nearby → far: close the nearby group.
                    flushGroup(isSecondary = true)
                }
                groupIsNearby = false
            }

            // A new group starts with the point preceding its first step.
            if (groupPoints.isEmpty()) {
                groupStartIndex = index - 1
                groupPoints.add(prev)
            }
            groupPoints.add(point)
        }

        if (groupPoints.isNotEmpty()) {
            // The final group gets the same flag a transition would have given it: nearby groups
            // are secondary, far groups are not.
            flushGroup(isSecondary = groupIsNearby)
        }

        return TraceSegments(result)
    }

    fun buildSegment(
        totalCount: Int,
        startIndex: Int,
        points: List<GpsEvent>,
        isSecondary: Boolean,
    ): SuggestionGroup {
        val encoded = points.joinToString(";") { bounds.locationKey(it.location) }
        // Start and end are fractions of the trace, e.g. start index 10 with 4 points in a
        // 21-point trace gives 0.5 to 0.65.
        val progress = startIndex.toFloat() / (totalCount - 1)
        val progressStart = (startIndex + points.size - 1).toFloat() / (totalCount - 1)
        return SuggestionGroup(
            id = encoded,
            enabled = isSecondary,
            width = progress,
            height = progressStart,
            items = points.toList(),
        )
    }

    /**
     * For traces of at least [maxInputPoints] points, drops the indices
     * `(k * step).toInt()` for every excess point `k`.
     */
    fun downsample(trace: GpsTrace): GpsTrace {
        val total = trace.points.size
        // A trace of exactly maxInputPoints points is also thinned, by dropping one point.
        if (total < maxInputPoints) return trace

        val skipStart = total - maxInputPoints
        // Step is below 1, so the computed indices are distinct and total minus maxInputPoints
        // points are removed, e.g. 5002 points gives step 2/3 and drops indices 0 and 1, leaving
        // 5000.
        val step = skipStart.toFloat() / (skipStart + 1)
        val skipSet = (0 until skipStart).map { (it * step).toInt() }.toSet()
        return GpsTrace(trace.points.filterIndexed { i, _ -> i !in skipSet })
    }
}
