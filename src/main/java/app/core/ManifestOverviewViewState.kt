/*
 * Converts the review presenter's state into the page's view state. The map part comes from the
 * overview's markers and GPS-derived data. The sheet part comes from the list's stop rows, plus
 * route figures worked out from the trace summary and the stops' status histories. toMapState and
 * routeInfoOf are private helpers of toOverviewViewState, and timeAtStop feeds the figures.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.location.DistanceUnit
import common.ManifestOverviewMapState
import common.ManifestReviewBottomSheetViewState
import common.RouteTraceSegment
import common.RouteTraceState
import common.TimelineMarker
import common.TimelineMarkersState
import common.TimelineSelectorViewState

/** The review page's state (ManifestOverviewPageComposer): whether the manifest is still the active one, its map and its sheet. */
typealias ManifestOverviewViewState = ManifestReviewOverviewViewState

typealias ManifestMapViewState = ManifestOverviewMapState

typealias ManifestBottomSheetViewState = ManifestReviewBottomSheetViewState

/**
 * The review page's state for a state of [ManifestReviewPresenter]: a manifest that has not been
 * submitted is still the active one; the map shows the overview's markers and trace, the sheet the
 * list rows in their order and the driven route's figures (without a GPS trace there are none).
 */
fun ManifestReviewScreenState.toOverviewViewState(): ManifestOverviewViewState {
    // listItems is untyped, so only StopItem rows are kept and any other row is left out of the
    // sheet.
    val rows = routeState.listItems.filterIsInstance<ManifestReviewListItem.StopItem>()
    // Ranks rows 1-based by finishTimeOrdinal. A stop finished at 300 ms (ordinal -300) ranks 1,
    // one finished at 100 ms (-100) ranks 2, and unfinished rows (Long.MAX_VALUE) follow in list
    // order.
    val finishRank = rows.sortedBy { it.finishTimeOrdinal }.withIndex().associate { (index, row) -> row.activityId to index + 1 }
    // getValue cannot miss, because finishRank was built from these same rows.
    val listItems = rows.map { row ->
        ManifestReviewStopItem.ManifestReviewStopListItem(
            activityId = ActivityId(row.stop.id.value),
            stop = row.stop,
            eta = row.eta,
            finishTimeOrdinal = finishRank.getValue(row.activityId),
            itineraryPositionOrdinal = row.itineraryPositionOrdinal,
            createdAtOrdinal = row.createdAtOrdinal,
            finishGpsEvent = row.finishLocation,
            timeConstraintViolation = row.violation,
        )
    }
    // routeInfo is null when the state has no trace summary, so the sheet then shows no figures.
    return ManifestOverviewViewState(
        isActiveManifest = !submitted,
        mapState = overview.toMapState(),
        bottomSheetState = ManifestReviewBottomSheetViewState(
            listOrder = routeState.order,
            activities = listItems,
            manifestDateConfig = routeState.dateConfig,
            routeInfo = routeState.mapState?.let { routeInfoOf(it, rows.map { row -> row.stop }) },
        ),
    )
}

/**
 * Each GPS-derived part stays null when the overview lacks it. A segment's width and height become
 * its start and end progress, and only its GpsEvent items become points. Samples without a
 * location are dropped from the selector.
 */
private fun ManifestOverviewState.toMapState(): ManifestOverviewMapState {
    val traceSegments = segments
    val labels = trackPoints
    return ManifestOverviewMapState(
        markerState = markers,
        routeTrace = traceSegments?.let { trace ->
            RouteTraceState(trace, trace.segments.map { group ->
                RouteTraceSegment(
                    points = group.items.filterIsInstance<GpsEvent>().map { it.location },
                    startProgress = group.width,
                    endProgress = group.height,
                    // TraceSegmenter marks the runs of nearby fixes; the others jump between far fixes.
                    isContinuous = group.enabled,
                )
            })
        },
        timelineMarkers = labels?.let { track ->
            TimelineMarkersState(track, track.points.map { point ->
                val time = TimeCommitLabels.formatTime(point.time)
                // The id joins coordinates and formatted time, so two points that match in both
                // share an id. The label puts the date label and a space before the time when the
                // point has one.
                TimelineMarker(
                    id = "${point.location.latitude},${point.location.longitude},$time",
                    location = point.location,
                    label = point.dateLabel?.let { "$it $time" } ?: time,
                )
            })
        },
        timelineSelectorViewState = TimelineSelectorViewState(
            samples?.samples.orEmpty().mapNotNull { (time, location) -> location?.let { time to it } }
        ),
    )
}

/**
 * The driven route's figures: the trace's distance and time on the road, and from the stops' status
 * events the first and last finish, the time spent at stops, the lead-in before the first finish,
 * the return after the last one, the average time between finishes and the finishes per hour on the
 * road. The estimation ratio is the driven distance over the straight legs between the stops in
 * their finish order.
 */
private fun routeInfoOf(route: ManifestReviewMapState, stops: List<Stop>): ManifestReviewRouteInfo {
    // Only stops with a FINISHED event count, each at its latest finish, sorted by that time. The
    // later figures use this order.
    val finished = stops.mapNotNull { stop -> stop.history.findLast(MaStatusCode.FINISHED)?.let { stop to it.eventAt } }
        .sortedBy { it.second }
    // Both are null when no stop has finished, which also makes lead-in, return and average null.
    val first = finished.firstOrNull()?.second
    val last = finished.lastOrNull()?.second
    // Null, not zero, when no finished stop also has a start event.
    val activityTime = finished.mapNotNull { (stop, _) -> stop.timeAtStop()?.rawValue }
        .takeIf { it.isNotEmpty() }?.let { Duration(it.sum()) }
    // Converts milliseconds to hours: a 5,400,000 ms trace is 1.5 hours, so 6 finishes give 4
    // stops per hour.
    val hoursOnRoad = route.duration.rawValue / 3_600_000.0
    // Sums straight-line legs between consecutive finishes. With fewer than two finishes there are
    // no legs and the sum is 0.
    val legs = finished.zipWithNext { a, b -> BoundsCalculator.distance(a.first.waypoint.location, b.first.waypoint.location) }.sum()
    // The ratio is 0.0 when the legs sum to 0, which avoids dividing by zero. For example, 12,000
    // m driven over 10,000 m of legs gives 1.2.
    return ManifestReviewRouteInfo(
        distanceUnit = route.distanceUnit ?: DistanceUnit.default(),
        totalDistanceDriven = route.distance,
        distanceEstimationRatio = if (legs > 0) route.distance.meters / legs else 0.0,
        routeStartedAt = route.startedAt,
        routeEndedAt = route.finishedAt,
        firstStopFinishedAt = first,
        lastStopFinishedAt = last,
        activityTime = activityTime,
        timeOnRoad = route.duration,
        leadInTime = first?.let { Duration.between(route.startedAt, it) },
        returnTime = last?.let { Duration.between(it, route.finishedAt) },
        averageTimeBetweenStops = if (first != null && last != null && finished.size > 1) {
            // Splits first-to-last over the gaps between finishes: 5 finishes across 2 hours give
            // 4 gaps of 30 minutes. Integer division drops leftover milliseconds.
            Duration(Duration.between(first, last).rawValue / (finished.size - 1))
        } else {
            null
        },
        stopsPerOnRoadHour = if (hoursOnRoad > 0) finished.size / hoursOnRoad else null,
    )
}

/** The time spent at the stop: from its start to its finish; null unless it was started and finished. */
fun Stop.timeAtStop(): Duration? {
    // Uses the latest event of each kind, so after repeated starts only the last start counts.
    val finished = history.findLast(MaStatusCode.FINISHED)?.eventAt ?: return null
    val started = history.findLast(MaStatusCode.IN_PROGRESS)?.eventAt ?: return null
    // A latest start after the latest finish gives null instead of a negative duration.
    return if (started <= finished) Duration.between(started, finished) else null
}
