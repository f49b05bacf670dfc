/*
 * Implements ViewStateFactory by reading the manifest manager afresh on every call. It assembles
 * the list items, map pins, route lines and bottom sheet pages into one
 * ActiveManifestMainSceneViewState. The list order and route options come from the query, and the
 * optimisation task's state comes from the MapSettings' current route change. One item collection
 * backs both the activities state and the stops tab, and one marker state feeds both the map and
 * the route directions manager. Nothing is cached, so each build reflects the manifest at that
 * moment.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route.RouteDirectionsViewStateManager
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.sheet.AmStopsListTabViewState
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItemCollection
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.MaStatusHistoryViewState
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.garnofen.drive.mpp.repo.send.ResourceUploadStatus
import com.garnofen.drive.mpp.util.time.TimeFactory
import core.DwellTime
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route.RoTaskRequirement
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * Builds the main scene's view state from the active manifest: its start, stops (in the chosen
 * order, finished ones only when asked) and end as list items, the route lines drawn so far, and
 * the route optimisation task's state.
 */
class ActiveManifestViewBinder(
    private val timeFactory: TimeFactory,
    private val manifestManager: ManifestManager,
    private val sceneViewFactory: core.ActiveManifestMainSceneFactory,
    private val pathProvider: MapSettings,
    private val routeDirectionsViewStateManager: RouteDirectionsViewStateManager,
    private val onRetry: () -> Unit
) : ViewStateFactory {

    /**
     * The task state is built once and passed both to the route panel's optimisation page and to
     * the top level, so the two always agree.
     */
    override fun buildState(query: ManifestQuery): ActiveManifestMainSceneViewState {
        // The schedule's date config is read once and shared by the activities state and the stops
        // list tab.
        val dateConfig = manifestManager.getSchedule().dateConfig
        val items = ActiveManifestActivityItemCollection(buildItems(query.listOrder))
        val roTaskState = buildRoTaskState()
        // The route lines come from routeDirectionsViewStateManager.setMarkerState given these
        // markers; the map bounds are left null.
        val markers = markerState()
        // The route panel's last argument is the itinerary's issue count, which is 0 when there is
        // no itinerary or no issues list.
        return ActiveManifestMainSceneViewState(
            activitiesState = ActivitiesState(dateConfig, items),
            mapState = MapState(markerState = markers, routeState = routeDirectionsViewStateManager.setMarkerState(markers), bounds = null),
            bottomSheetState = BottomSheetState(
                AmStopsListTabViewState(dateConfig, items, query.listOrder),
                RoutePanelViewState(
                    roTaskState, optimizationState(query, dateConfig, roTaskState), configState(), manifestManager.itinerary?.issues?.size ?: 0
                )
            ),
            roTaskState = roTaskState
        )
    }

    /**
     * Idle means no task, so the result is null. A requested task has no id yet. A running task's
     * change carries no time, so it is stamped with now. A finished task reports its solution's
     * issue count. A failed task keeps its error.
     */
    override fun buildRoTaskState(): RoTaskViewState? = when (val change = pathProvider.currentState) {
        is RouteChange.Idle -> null
        is RouteChange.OptimizationRequested -> RoTaskViewState(change.eventType, change.requestedAt, null)
        is RouteChange.RoTaskInProgress ->
            RoTaskViewState(RoTaskEventType.PROGRESS_REPORT, timeFactory.now(), change.inProgressRoTask.roTaskId)
        is RouteChange.RoTaskFinished ->
            RoTaskViewState(RoTaskEventType.FINISHED, change.finishedAt, change.roTask.roTaskId, change.solution.issues.size)
        is RouteChange.RoTaskFailed ->
            RoTaskViewState(RoTaskEventType.ERROR, change.failedAt, change.roTask.roTaskId, roTaskError = change.error)
    }

    /**
     * The map's pins (and the markers the route lines join): the start, the stops in route order,
     * each numbered with its route position as in the list, and an end that has a place.
     */
    private fun markerState(): ManifestOverviewMarkerState {
        // The itinerary is read separately and may be null when no route has been worked out.
        val snapshot = manifestManager.currentSnapshot()
        val itinerary = manifestManager.itinerary
        // The mapper builds the pins in snapshot order; the stops among them are reordered and
        // relabelled below.
        val markers = ManifestMarkerMapper(timeFactory).buildOverviewState(snapshot, null)
        // Indexes the stop pins by activity id; if two pins share an id, the last one wins.
        val byId = markers.stops.associateBy { it.activityId }
        // Stops are put in itinerary order, and a stop with no matching pin is dropped. A label is
        // the zero-based itinerary position plus one, so position 0 shows 1. A stop the itinerary
        // doesn't place, or any stop when there is no itinerary, gets a null label.
        val stops = StopSorter.sortByItinerary(snapshot.stops, itinerary).mapNotNull { stop ->
            byId[ActivityId(stop.id.localId)]?.copy(label = itinerary?.findPosition(stop.id.localId)?.plus(1))
        }
        // The start and end pins are kept as the mapper built them; only the stops list is
        // replaced.
        return markers.copy(stops = stops)
    }

    /** The optimisation page: the auto switch, the task, what still stops a task, the progress. */
    private fun optimizationState(
        query: ManifestQuery,
        dateConfig: ManifestDateConfig,
        roTaskState: RoTaskViewState?
    ): shared.AmRouteOptimizationPageViewState {
        val snapshot = manifestManager.currentSnapshot()
        // listOfNotNull drops each requirement whose takeIf check fails. For example, a single
        // stop with a start location set gives only NOT_ENOUGH_STOPS.
        val requirements = listOfNotNull(
            RoTaskRequirement.START_LOCATION_NOT_SET.takeIf {
                // The start counts as missing only when there is neither a start activity nor a
                // configured start location.
                snapshot.startActivity == null && snapshot.config.startConfig.startLocation == null
            },
            RoTaskRequirement.NOT_ENOUGH_STOPS.takeIf { snapshot.stops.size < 2 }
        )
        // Route stats exist only when there is an itinerary. Progress pairs the stop count with
        // the count of stops whose status code is not alive; for example, 5 stops, 2 of them not
        // alive, give RouteProgress(5, 2).
        return shared.AmRouteOptimizationPageViewState(
            isAutoRouteOptimizationEnabled = query.routeOptions.optimisationEnabled,
            roTaskViewState = roTaskState,
            pendingRoTaskRequirements = requirements,
            manifestDateConfig = dateConfig,
            optimizedRouteStats = manifestManager.itinerary?.let(::routeStats),
            progress = model.RouteProgress(snapshot.stops.size, snapshot.stops.count { !it.status.code.isAlive }),
            distanceUnit = query.routeOptions.distanceUnit
        )
    }

    /**
     * The route's figures: when it was worked out, its estimated distance (5 m or less is left
     * out, so it isn't shown) and duration, and when its last activity is done.
     */
    private fun routeStats(itinerary: Itinerary) = AmRouteStatsViewState(
        optimizedAt = itinerary.createdAt,
        estimatedDistance = itinerary.estimatedRouteStats.distance?.takeIf { it.meters > 5 },
        estimatedDuration = itinerary.estimatedRouteStats.totalDuration?.let { Duration(it.longValue()) },
        expectedFinishTime = itinerary.entries.lastOrNull()?.eta?.departAt
    )

    /** The settings page: the manifest's name, date, dwell time, start and end. */
    private fun configState(): RouteConfigViewState {
        // The name and the start and end configs come from the snapshot; the schedule date and
        // default dwell time come from the manager.
        val snapshot = manifestManager.currentSnapshot()
        val start = snapshot.config.startConfig
        val end = snapshot.config.endConfig
        // A missing start time shows the current local time, and a missing end time shows
        // midnight. The address prefers the start or end activity's waypoint over the configured
        // location, and is null when neither gives a short address. The start counts as finished
        // only when a start activity exists and its status code is not alive; with no start
        // activity, it is false.
        return RouteConfigViewState(
            displayName = snapshot.properties.name,
            scheduleDateConfig = RouteConfigViewState.ScheduleDateConfig(manifestManager.getSchedule().dateConfig.referenceDate),
            dwellTime = manifestManager.getDefaultDwellTime(),
            startConfig = RouteConfigViewState.StartConfig(
                startTime = start.startTime ?: timeFactory.currentLocalTime(),
                isStartActivityFinished = snapshot.startActivity?.status?.code?.isAlive == false,
                locationType = start.locationType,
                address = (snapshot.startActivity?.waypoint ?: start.startLocation)?.shortAddress()?.singleLine
            ),
            endConfig = RouteConfigViewState.EndConfig(
                endTime = end.endTime ?: LocalTime.ofSecondOfDay(0),
                locationType = end.locationType,
                address = (snapshot.endActivity?.waypoint ?: end.location)?.shortAddress()?.singleLine
            )
        )
    }

    /**
     * Items run start, then the stops in the order StopSorter.sortStops picks from the display
     * options and itinerary, then end. A missing start or end activity is simply left out.
     */
    private fun buildItems(options: DisplayOptions): List<ActiveManifestActivityItem> {
        val snapshot = manifestManager.currentSnapshot()
        val itinerary = manifestManager.itinerary
        // The config supplies the start and end location types shown on those two items.
        val config = manifestManager.getConfig()
        val stops = StopSorter.sortStops(snapshot.stops, options, itinerary)
        val items = mutableListOf<ActiveManifestActivityItem>()
        snapshot.startActivity?.let { start ->
            items += ActiveManifestActivityItem.StartItem(
                activityId = ActivityId(start.id.localId),
                latestMaStatusEvent = start.snapshot,
                uploadStatus = uploadStatusOf(start.id.globalId),
                startLocationType = config.startConfig.locationType,
                displayName = start.displayName,
                displayAddress = start.waypoint.shortAddress(),
                expectedStartTime = start.expectedStartTime
            )
        }
        stops.forEach { stop -> items += stopItem(stop, itinerary) }
        snapshot.endActivity?.let { end ->
            items += ActiveManifestActivityItem.EndItem(
                activityId = ActivityId(end.id.localId),
                latestMaStatusEvent = end.snapshot,
                uploadStatus = uploadStatusOf(end.id.globalId),
                endLocationType = config.endConfig.locationType,
                displayName = end.displayName,
                displayAddress = end.waypoint?.shortAddress(),
                expectedEndTime = end.endTime
            )
        }
        return items
    }

    /**
     * The route figures come from the stop's itinerary entry. The ordinal is the entry's overall
     * position plus one, so position 2 shows 3, and no entry gives 0. No entry also means no eta,
     * no leg from the previous activity and zero waiting time.
     */
    private fun stopItem(stop: Stop, itinerary: Itinerary?): ActiveManifestActivityItem.StopItem {
        val entry = itinerary?.findEntry(stop.id.localId)
        val consignment = stop.primaryConsignment
        // A stop is unrouted only when an itinerary exists and has no entry for it; with no
        // itinerary, no stop is marked unrouted. When the stop has no short address, its display
        // name stands in as the address.
        return ActiveManifestActivityItem.StopItem(
            activityId = ActivityId(stop.id.localId),
            latestMaStatusEvent = stop.snapshot,
            uploadStatus = uploadStatusOf(stop.id.globalId),
            eventHistory = MaStatusHistoryViewState.fromHistory(stop.history),
            routePositionOrdinal = (entry?.overallPosition ?: -1) + 1,
            displayAddress = stop.waypoint.shortAddress() ?: ShortDisplayAddress(stop.displayName, null, null),
            eta = entry?.eta,
            timeConstraint = stop.timeConstraint,
            contactName = consignment.contactName,
            phoneNumber = consignment.phoneNumber,
            notes = consignment.notes,
            serviceType = stop.serviceType,
            dwellTime = DwellTime(consignment.serviceTime),
            waitingDuration = entry?.waitingTime ?: Duration(0L),
            podSignatures = listOfNotNull(stop.consignment),
            podPhotos = stop.tags,
            routeLegFromPrevious = entry?.let { RouteLeg(it.distanceFromPreviousActivity, it.travelTime) },
            isUnrouted = itinerary != null && entry == null
        )
    }

    /** An activity the server has not given an id yet is still waiting to be created there. */
    private fun uploadStatusOf(globalId: String?): ResourceUploadStatus =
        if (globalId == null) ResourceUploadStatus.CREATION_PENDING else ResourceUploadStatus.OK

    /**
     * A waypoint with no address gives null; callers either fall back to a display name or show no
     * address.
     */
    private fun Waypoint.shortAddress(): ShortDisplayAddress? = address?.shortDisplay
}
