/*
 * Holds a GPS trace of at least two events kept in timestamp order and finds the event closest in
 * time to a given instant. The nearest search first clamps instants at or beyond either end to
 * that end event. It then repeatedly halves the sorted list around its middle element until two or
 * three candidates remain and compares their time distances. Equality and hashing rely only on a
 * lazily built string of rounded coordinates and epoch millis, taken in sorted order. createOrNull
 * gives callers a way to build a trace without tripping the size check.
 */
package com.garnofen.drive.mpp.location.tracking

import app.core.Duration
import app.core.GpsEvent
import app.core.Timestamp
import java.util.Locale

/**
 * Uses ordering rather than equals, so timestamps count as the same whenever compareTo reports no
 * difference.
 */
private fun Timestamp.isSameTimeAs(other: Timestamp) = compareTo(other) == 0

class GpsTrace(points: List<GpsEvent>) {

    /**
     * The size check runs on the input list, and sortedWith returns a new sorted list. The sort is
     * stable, so events with equal timestamps keep their input order.
     */
    val points: List<GpsEvent> = points.apply {
        require(size >= 2)
    }.sortedWith(
        TimeComparator()
    )

    /**
     * Coordinates are rounded to six decimals, so latitudes 52.1234564 and 52.1234561 both become
     * "52.123456" and give the same id.
     */
    val hashId: String by lazy {
        this.points.map { point ->
            "{${String.format(Locale.ROOT, "%.6f", point.location.latitude)}}_{${String.format(Locale.ROOT, "%.6f", point.location.longitude)}}_${point.timestamp.toEpochMillis()}"
        }.joinToString(";")
    }

    fun findNearest(instant: Timestamp): GpsEvent =
        findNearestIn(
            instant,
            points
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GpsTrace) return false

        // Two traces are equal when their sorted events match in rounded coordinates and epoch
        // millis, even if the GpsEvent objects differ.
        return hashId == other.hashId
    }

    override fun hashCode(): Int = hashId.hashCode()

    override fun toString(): String = "GpsTrace[${points.size}]"

    companion object {
        /**
         * Returns null instead of letting the constructor's require throw on lists with fewer than
         * two events.
         */
        fun createOrNull(points: List<GpsEvent>): GpsTrace? {
            return if (points.size >= 2) {
                GpsTrace(points)
            } else null
        }

        // Binary search over the time-sorted events for the one closest to instant
        private fun findNearestIn(
            instant: Timestamp,
            gpsEvents: List<GpsEvent>
        ): GpsEvent {

            // Instants on or before the first event, or on or after the last, return that end
            // event without searching.
            val first = gpsEvents.first()
            if (instant.isSameTimeAs(first.timestamp) || instant.isBefore(first.timestamp)) {
                return first
            }
            val last = gpsEvents.last()
            if (instant.isSameTimeAs(last.timestamp) || instant.isAfter(last.timestamp)) {
                return last
            }

            // From here the instant lies strictly between the first and last timestamps.
            return when (val size = gpsEvents.size) {
                2 -> closerOf(
                    instant,
                    gpsEvents.first(),
                    gpsEvents.last()
                )

                3 -> closestOfThree(
                    instant,
                    gpsEvents.first(),
                    gpsEvents[1],
                    gpsEvents.last()
                )

                else ->
                    if (size % 2 == 0) {
                        // For an even size this picks the upper of the two middle indices. For
                        // example, size 6 gives index 3.
                        val midIndex = (size / 2f).toInt()
                        looksForwardBackwardOfMid(
                            instant,
                            midIndex,
                            gpsEvents
                        )

                    } else {
                        // For an odd size this is the exact middle. For example, size 5 gives 2.5,
                        // truncated to index 2.
                        val midIndex = (size / 2f).toInt()
                        val mid = gpsEvents[midIndex]

                        if (instant.isSameTimeAs(mid.timestamp)) {
                            return mid
                        } else if (instant.isAfter(mid.timestamp)) {
                            // Odd sizes here are at least 5, so midIndex + 1 is always a valid
                            // index.
                            val right = gpsEvents[midIndex + 1]
                            if (instant.isSameTimeAs(right.timestamp)) {
                                right
                            } else if (instant.isAfter(right.timestamp)) {
                                // The sublist keeps mid, so mid stays a candidate if the instant
                                // falls just after it. For size 5 this recurses on indices 2 to 4.
                                findNearestIn(
                                    instant,
                                    gpsEvents.subList(midIndex, gpsEvents.size)
                                )
                            } else {
                                closerOf(
                                    instant,
                                    mid,
                                    right
                                )
                            }

                        } else {
                            // midIndex is at least 2 here, so the left neighbour exists.
                            val left = gpsEvents[midIndex - 1]

                            if (instant.isSameTimeAs(left.timestamp)) {
                                left
                            } else if (instant.isBefore(left.timestamp)) {
                                // mid is dropped because the instant lies before left, which makes
                                // left nearer than mid.
                                findNearestIn(
                                    instant,
                                    gpsEvents.subList(0, midIndex)
                                )
                            } else {
                                closerOf(
                                    instant,
                                    left,
                                    mid
                                )
                            }
                        }
                    }
            }
        }

        /**
         * Handles even sizes of four or more, with mid being the upper middle element.
         */
        private fun looksForwardBackwardOfMid(
            instant: Timestamp,
            midIndex: Int,
            gpsEvents: List<GpsEvent>
        ): GpsEvent {
            val mid = gpsEvents[midIndex]

            if (instant.isSameTimeAs(mid.timestamp)) {
                return mid
            } else if (instant.isAfter(mid.timestamp)) {
                // For size 4 with midIndex 2, this recurses on the last two events, which the
                // size-2 case then resolves.
                return findNearestIn(
                    instant,
                    gpsEvents.subList(midIndex, gpsEvents.size)
                )

            } else {
                // midIndex is considered forward
                val left = gpsEvents[midIndex - 1]

                if (instant.isSameTimeAs(left.timestamp)) {
                    return left
                } else if (instant.isBefore(left.timestamp)) {
                    // mid is excluded because the instant precedes left, so left, now the
                    // sublist's last element, is nearer.
                    return findNearestIn(
                        instant,
                        gpsEvents.subList(0, midIndex)
                    )
                } else {
                    return closerOf(
                        instant,
                        left,
                        mid
                    )
                }
            }
        }

        /**
         * Ties go to left because right wins only when its distance is strictly smaller.
         */
        private fun closerOf(instant: Timestamp, left: GpsEvent, right: GpsEvent): GpsEvent {
            val leftDistance = Duration.between(instant, left.timestamp)
            return if (Duration.between(instant, right.timestamp).compareTo(leftDistance) < 0) {
                right
            } else {
                left
            }
        }

        /**
         * The middle event takes part in both pairwise comparisons, so it can win against either
         * neighbour.
         */
        private fun closestOfThree(
            instant: Timestamp,
            first: GpsEvent,
            second: GpsEvent,
            third: GpsEvent
        ): GpsEvent {
            return closerOf(
                instant,
                closerOf(
                    instant,
                    first,
                    second
                ),
                closerOf(
                    instant,
                    second,
                    third
                )
            )
        }
    }

    /**
     * Orders events by timestamp alone. It is used to sort the trace's points.
     */
    class TimeComparator : Comparator<GpsEvent> {

        override fun compare(lhs: GpsEvent, rhs: GpsEvent): Int {
            return compareValues(lhs.timestamp, rhs.timestamp)
        }
    }
}
