/*
 * Tests that changes to an open route's manager show up in the view state of the active manifest
 * main scene. The scene is built as the production builder does, with stubbed map settings, device
 * location and alerts, and crow-flight direction finders. It sits over an empty route manager
 * whose schedulers run inline except io. Two stops are added after the scene exists, and
 * takeSolvedRoute pushes a canned optimisation solution into the manager. Each test then reads
 * scene.presenter.currentState. Route legs are computed on the real computation scheduler, so the
 * map test polls for them.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib

import app.core.ActiveMaStatusProvider
import app.core.Alerts
import app.core.AmRouteStatsViewState
import app.core.AndroidTimeFactory
import app.core.AppContext
import app.core.DeviceLocation
import app.core.Duration
import app.core.LocationProvider2
import app.core.ManagerStatusBridge
import app.core.MapSettings
import app.core.RoTaskSolutionConverter
import app.core.RouteDirectionsComponent
import app.core.SchedulerProvider
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.api.model.RoItineraryActivityJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationSolutionJson
import com.garnofen.drive.mpp.api.model.route.ItineraryActivityDto
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.api.model.route.RouteStatsJson
import com.garnofen.drive.mpp.api.model.route.issue.ActivityRouteIssueDto
import com.garnofen.drive.mpp.api.model.route.issue.RouteIssueDto
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.directions.CrowRouteDirectionsFinder
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.util.time.DateTimeValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ActiveManifestMainSceneViewStateTest {

    private val time = AndroidTimeFactory()

    // The manifest re-index throttle runs on a real timer; everything else runs at once.
    private val schedulers = object : SchedulerProvider by inlineSchedulers {
        // Routing io to a real scheduler makes the work on it asynchronous, which is why the map
        // test waits with a deadline.
        override fun io() = computationScheduler
    }
    private val manager = emptyRoute(time, AtomicManifestFactory(time), schedulers)

    /**
     * The map settings stay Idle on a subject that never emits, so no optimisation task runs by
     * itself. A solved route appears only through takeSolvedRoute.
     */
    private val noTask = object : MapSettings {
        override val states = CommonObservable(PublishSubject<RouteChange>())
        override val currentState: RouteChange = RouteChange.Idle
        override fun requestOptimisation() = Unit
        override fun reset() = Unit
    }
    /**
     * The device never has a location: the last location is null and the update stream never
     * emits.
     */
    private val device = object : LocationProvider2 {
        override fun startListening() = Unit
        override fun stopUpdates() = Unit
        override fun getUpdatesObservable() = CommonObservable(PublishSubject<DeviceLocation>())
        override fun getLastLocation(): DeviceLocation? = null
    }
    private val alerts = object : Alerts {
        override fun showMessage(message: String) = Unit
        override fun showToast(message: String) = Unit
        override fun showDialog(message: String) = Unit
        override fun showStatusError(error: String, status: MaStatusCode?, edit: String?) = Unit
    }

    /**
     * Captured before the scene is built, this is the lower bound in the start-time test.
     */
    private val openedAt = time.currentLocalTime()

    // The main scene as ActiveManifestSubRibBuilder builds it for the open route.
    private val scene = ActiveManifestMainSceneRibBuilder(
        time, schedulers, {}, {}, noTask,
        RouteDirectionsComponent(schedulers, CrowRouteDirectionsFinder(), CrowRouteDirectionsFinder()).fusedRouteDirectionsFinder(),
        object : AppContext { override val country = StaticCountryCodeConverter().countryByCode("IE") },
        device, {}, ActiveMaStatusProvider(manager.settings, manager, ManagerStatusBridge(manager)), { DistanceUnit.METRIC }
    ).buildComponent(manager, object : core.ActiveManifestMainSceneFactory {}, alerts)

    /**
     * The !! relies on the presenter having a state as soon as the component is built.
     */
    private fun optimisationPage() = scene.presenter.currentState!!.bottomSheetState.routeState.optimization

    private fun mapState() = scene.presenter.currentState!!.mapState

    /**
     * Field initializers run in order, so the scene is already built and observing the manager
     * when these stops are added.
     */
    private val stops = WaypointToStopBuilder(manager)
    private val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
    private val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)

    // The optimiser's answer, as the route optimisation task takes it: 10 min driving, 2 min waiting,
    // 4.2 km, the second stop first.
    private val at = 1_797_235_200_000L
    /**
     * Expected figures: the first activity, the second stop, arrives at at+600000 and departs at
     * at+720000. The first stop arrives at at+1200000 and departs at at+1320000.
     */
    private fun takeSolvedRoute() = manager.setItinerary(RoTaskSolutionConverter(manager.getActivityMap()).fromResult(
        RouteOptimisationSolutionJson(
            600, 120, 4200,
            listOf(
                RoItineraryActivityJson(0, activityType = "SERVICE", manifestActivityUuid = second.id.value,
                    arriveAt = DateTimeValue(at + 600_000), departAt = DateTimeValue(at + 720_000)),
                RoItineraryActivityJson(1, activityType = "SERVICE", manifestActivityUuid = first.id.value,
                    arriveAt = DateTimeValue(at + 1_200_000), departAt = DateTimeValue(at + 1_320_000))
            ),
            DateTimeValue(at)
        )
    ))

    @Test
    fun theOptimisedRoutesFiguresReachTheRoutePanel() {
        // Before any solution is taken, the panel has no optimised figures.
        assertNull(optimisationPage().optimizedRouteStats)

        takeSolvedRoute()

        // The expected stats are: start at, 4200 m, and a duration of (600 + 120) s = 720000 ms.
        // The end is the last departure, at+1320000.
        assertEquals(
            AmRouteStatsViewState(DateTimeValue(at), Distance.fromMeters(4200), Duration(720_000), DateTimeValue(at + 1_320_000)),
            optimisationPage().optimizedRouteStats
        )
    }

    @Test
    fun theDrivingMapPinsTheStopsInRouteOrderAndJoinsThem() {
        // Each pin becomes a pair of the activity's local id and its label.
        fun pins() = mapState().markerState!!.stops.map { it.activityId.localId to it.label }
        // Before the route is ordered, the pins carry no number.
        assertEquals(listOf(first.id.localId to null, second.id.localId to null), pins())
        assertEquals(listOf(ManifestActivityType.STOP, ManifestActivityType.STOP), mapState().markerState!!.stops.map { it.type })

        takeSolvedRoute()

        // The labels follow the solution's order, not the order the stops were added. The second
        // stop, at index 0, gets label 1.
        assertEquals(listOf(second.id.localId to 1, first.id.localId to 2), pins())
        // The route line's leg from the second stop to the first is drawn.
        val deadline = System.currentTimeMillis() + 10_000
        // The check polls every 50 ms for up to 10 s, because the legs are built on the real
        // computation scheduler.
        while (mapState().routeState?.routeLegs.isNullOrEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Two stops give a single leg, and it starts at the stop visited first.
        assertEquals(listOf(second.id.localId), mapState().routeState!!.routeLegs.map { it.legId.originActivityId.localId })
    }

    @Test
    fun aRouteWithNoStartTimeSetShowsItStartingNow() {
        // As the start activity takes it (StartActivityManager.createCurrentTime): the time of day now.
        val shown = scene.presenter.currentState!!.bottomSheetState.routeState.config.startConfig.startTime
        // The shown time must fall between the moment the test instance was created and now.
        assertTrue("$shown after $openedAt", !shown.isBefore(openedAt) && !shown.isAfter(time.currentLocalTime()))
    }

    @Test
    fun theIssuesTabCountsTheIssuesOfTheRouteFollowed() {
        // A route as the backend keeps it (the manifest loaded again, no task run since): the second stop left unserved.
        manager.setItinerary(RoTaskSolutionConverter(manager.getActivityMap()).fromItineraryDto(RouteItineraryDto(
            "route-1", "ROUTE_OPTIMIZATION", DateTimeValue(at),
            listOf(ItineraryActivityDto(first.id.value, "ESTIMATED", "SERVICE")), RouteStatsJson(),
            listOf(RouteIssueDto("ACTIVITY", ActivityRouteIssueDto(second.id.value, "UNREACHABLE")))
        )))

        // The one activity issue gives a count of 1.
        assertEquals(1, scene.presenter.currentState!!.bottomSheetState.routeState.issues.issueCount)
    }
}
