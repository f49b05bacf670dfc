/*
 * Turns a manifest snapshot and GPS traces into map data. buildOverviewState turns the start
 * activity, the end activity and the stops into markers, ordering the stops with
 * ManifestTimeComparator. buildTrackPoints and buildPairedSamples each sample a trace by local
 * time, using the shared TimeFactory to move between timestamps and scheduled date and time in the
 * manifest's timezone. Finished stops also carry a FinishedEntry built from their status event.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivity
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.mpp.util.time.Timezone
import app.core.LatLng2 as LatLng

/**
 * Build manifest marker model for use in map.
 */
class ManifestMarkerMapper public constructor(

    private val timeFactory: TimeFactory,
) {

    /**
     * Build manifest overview which includes start/end locations and stop waypoints.
     */
    public fun buildOverviewState(manifest: ManifestSnapshot, trace: GpsTrace?): ManifestOverviewMarkerState {
        // Every marker time below is worked out in the manifest's own timezone.
        val tz = manifest.properties.timezoneId

        // 1. Build start entity
        val start = manifest.startActivity?.let { activity ->
            buildStartWaypoint(tz, activity, activity.waypoint, null)
        }

        // 2. Build end entity only if it is paused
        val end = manifest.endActivity?.takeIf { it.hasLocation }?.let { activity ->
            activity.waypoint?.let { buildStartWaypoint(tz, activity, it, null) }
        }

        // 3. Build stop markers, ordered by status-weighted time
        val markers = manifest.stops
            .sortedWith(ManifestTimeComparator())
            .mapIndexed { index, stop -> buildStartWaypoint(tz, stop, stop.waypoint, index + 1) }

        // start and end may be null, and stop labels are 1-based positions in the sorted order.
        return ManifestOverviewMarkerState(start, end, markers)
    }

    /**
     * Build track points from the trace, each labelled with its local time.
     *
     * @param trace Travel trace to sample
     */
    public fun buildTrackPoints(trace: GpsTrace, tz: Timezone): TrackPointTrace {
        val markers = mutableListOf<TrackPoint>()
        // Starting at epoch means the first point is always far enough past lastTime to be
        // considered for plotting.
        var lastTime: Timestamp = DateTimeValue.epoch()
        var lastDate: ScheduleDate? = null

        // Find points that are more than 30 minutes after the last plotted one.
        trace.points.forEach { point ->
            val diff = Duration.between(lastTime, point.timestamp)
            // A point is considered only once its time is more than GAP_THRESHOLD past the last
            // plotted point.
            if (diff > GAP_THRESHOLD) {
                val scheduled = timeFactory.toScheduledTime(point.timestamp, tz)

                // Determine if we should include date label
                val dateLabel = scheduled.let { target ->
                    if (target.time.minute == 0 || target.time.minute == 30) {
                        // The first plotted point never gets a date label, and later ones get one
                        // only when the date changes. For example, after 23:30 on one day, a
                        // plotted 00:00 on the next day carries that next date.
                        if (lastDate != null && lastDate != target.date) {
                            target.date
                        } else {
                            null
                        }
                    } else return@forEach
                }

                markers.add(
                    TrackPoint(
                        point.location,
                        scheduled.time,
                        dateLabel,
                    ),
                )

                // These are updated only for points that were plotted, so skipped points never
                // reset the gap.
                lastDate = scheduled.date
                lastTime = point.timestamp
            }
        }

        return TrackPointTrace(markers)
    }

    /**
     * Pairs 5-minute time steps across the trace with the trace sample for each step.
     */
    public fun buildPairedSamples(
        trace: GpsTrace,
        tz: Timezone,
    ): PairedSamples? {
        // Avoid track plot for smaller trace points
        if (trace.points.size < 100) {
            // Traces with fewer than 100 points get no paired samples.
            return null
        }

        val startTimeDate = timeFactory.toScheduledTime(
            trace.points.first().timestamp,
            tz,
        )
        val endTimeDate = timeFactory.toScheduledTime(
            trace.points.last().timestamp,
            tz,
        )
        val startTime = startTimeDate.time
        val endTime = endTimeDate.time

        val tracks = mutableListOf<Pair<ScheduledTime, LatLng?>>()

        var lastTimestamp = trace.points.first().timestamp
        // If the last point is not later than the first, no steps are taken and tracks stays
        // empty.
        if (lastTimestamp < trace.points.last().timestamp) {
            var dateValue = startTimeDate.date
            // The first step is the rounded start time, paired with the first point's own location
            // rather than a nearest-point lookup.
            var timeValue = TimeRounder.round(startTime)
            tracks.add(ScheduledTime(dateValue, timeValue) to trace.points.first().location)

            // Step through the trace in 5-minute increments
            while (lastTimestamp < trace.points.last().timestamp) {
                // Advance time, moving to the next date at midnight
                timeValue = timeValue.plusMinutes(5)
                timeValue = TimeRounder.round(timeValue)
                // Only a step that lands exactly on 00:00 after rounding moves to the next date;
                // for example, 23:55 plus 5 minutes becomes 00:00 on the following day.
                if (timeValue.hour == 0 && timeValue.minute == 0) {
                    dateValue = timeFactory.addDays(dateValue, 1)
                }

                // Convert display date/time to timestamp
                lastTimestamp = timeFactory.toTimestamp(dateValue, timeValue, tz)

                // Sample for this timestamp
                val closestPoint = trace.findNearest(lastTimestamp).location
                // The loop stops once a step's timestamp reaches or passes the last point, so the
                // final step can lie past the end of the trace.
                tracks.add(ScheduledTime(dateValue, timeValue) to closestPoint)
            }
        }

        return PairedSamples(startTimeDate, endTimeDate, tracks.toList())
    }

    private fun buildStartWaypoint(
        tz: Timezone,
        manifestEntry: ManifestEntry,
        waypoint: Waypoint,
        labelId: Int?,
    ): ManifestMarker {
        // This is non-null only for finished stops, so start and end activities never get one.
        val finished = toFinishedEntry(tz, manifestEntry)
        // The draggable flag is set the same way for the start, end and stop markers.
        return ManifestMarker(
            id = ActivityId(manifestEntry.id.value),
            type = manifestEntry.activityType,
            waypointId = waypoint.waypointId,
            loc = waypoint.location,
            shortAddress = waypoint.shortAddress,
            longAddress = waypoint.displayAddress,
            status = manifestEntry.snapshotReadonly().status().statusCode(),
            arrivalWindow = manifestEntry.snapshotReadonly().arrivalWindow(),
            serviceDuration = (manifestEntry as? Stop)?.primaryConsignment?.serviceTime ?: Duration.zero(),
            label = labelId,
            finished = finished,
            draggable = true,
        )
    }

    /**
     * Builds completion details for a stop whose status is FINISHED. It takes the status event
     * time as the completion time, keeps the GPS location only when BoundsCalculator accepts it,
     * and checks the stop's time constraint against that local time.
     */
    private fun toFinishedEntry(
        tz: Timezone,
        manifestEntry: ManifestEntry,
    ): FinishedEntry? = if (manifestEntry is Stop &&
        manifestEntry.snapshotReadonly().status().statusCode() == MaStatusCode.FINISHED
    ) {
        val completionTime = timeFactory.toScheduledTime(
            manifestEntry.snapshotReadonly().arrivalWindow(),
            tz,
        )
        val closestLoc = manifestEntry.snapshotReadonly().gpsEvent?.location?.takeIf { BoundsCalculator.isValid(it) }

        FinishedEntry(
            id = ActivityId(manifestEntry.id.value),
            arrivalWindowTime = completionTime.time,
            closestLoc = closestLoc,
            violation = TimeConstraintEvaluator.evaluate(manifestEntry.timeConstraint, completionTime.time),
        )
    } else {
        null
    }

    internal class ManifestTimeComparator public constructor() : Comparator<Stop> {

        /**
         * Orders stops by arrival epoch millis times a status weight: finished ×1, pending or
         * in-progress ×100, cancelled ×1000. For example, a finished stop at 2,000 ms and a
         * pending one at 1,000 ms compare as 2,000 against 100,000, so the finished one sorts
         * first. When times are of similar size, finished stops come before pending or in-progress
         * ones, which come before cancelled ones.
         */
        override fun compare(a: Stop, b: Stop): Int {
            fun ManifestActivity.multiplyBy(multiplier: Int) =
                snapshotReadonly().arrivalWindow().value() * multiplier

            val valueA = when (a.snapshotReadonly().status().statusCode()) {
                MaStatusCode.FINISHED -> {
                    a.multiplyBy(1)
                }

                MaStatusCode.PENDING, MaStatusCode.IN_PROGRESS -> {
                    a.multiplyBy(100)
                }

                MaStatusCode.CANCELLED -> {
                    a.multiplyBy(1000)
                }
            }

            val valueB = when (b.snapshotReadonly().status().statusCode()) {
                MaStatusCode.FINISHED -> {
                    b.multiplyBy(1)
                }

                MaStatusCode.PENDING, MaStatusCode.IN_PROGRESS -> {
                    b.multiplyBy(100)
                }

                MaStatusCode.CANCELLED -> {
                    b.multiplyBy(1000)
                }
            }

            return compareValues(valueA, valueB)
        }
    }

    public companion object {

        /**
         * 60 * 30 * 1000 = 1,800,000, which is thirty minutes counted in milliseconds.
         */
        private val GAP_THRESHOLD = Duration(60 * 30L * 1000)
    }
}

/** The entry's latest status event, its status and code, as the marker mapper reads them. */
private fun ManifestEntry.snapshotReadonly(): MaStatusEvent = snapshot

private fun MaStatusEvent.status(): MaStatus = status

private fun MaStatus.statusCode(): MaStatusCode = code

/** The event's time: a finished stop's finish time. */
private fun MaStatusEvent.arrivalWindow(): Timestamp = eventAt

/**
 * These epoch millis are the values ManifestTimeComparator weights.
 */
private fun Timestamp.value(): Long = epochMillis
