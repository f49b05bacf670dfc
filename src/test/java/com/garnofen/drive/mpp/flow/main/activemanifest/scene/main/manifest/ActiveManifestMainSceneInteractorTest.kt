/*
 * Drives ActiveManifestMainSceneInteractor against a real route manager made by emptyRoute,
 * checking that status actions, edits and deletions land on the route, and that the stop search
 * finds stops already on the route when the interactor is built. Stops are added through
 * WaypointToStopBuilder. Status actions pass from the interactor into ActiveMaStatusProvider,
 * whose event stream is wired back to manager.onMaStatusEvent. Edit requests are collected in the
 * requests list. JUnit makes a new instance for each test method, so every test starts from an
 * empty route and an empty request list.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.manifest

import app.core.ActiveMaStatusProvider
import app.core.AndroidTimeFactory
import app.core.ManagerStatusBridge
import app.core.MapSettings
import app.core.RouteDirectionsComponent
import app.core.SchedulerProvider
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.directions.CrowRouteDirectionsFinder
import com.garnofen.drive.mpp.location.directions.RouteDirectionsPathManager
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import org.junit.Assert.assertEquals
import org.junit.Test

class ActiveManifestMainSceneInteractorTest {

    private val time = AndroidTimeFactory()

    // The manifest re-index throttle runs on a real timer; everything else runs at once.
    private val schedulers = object : SchedulerProvider by inlineSchedulers {
        // Only io is overridden, so every other scheduler comes from inlineSchedulers and finishes
        // inside the call that started it; that is why assertions can follow a call directly.
        override fun io() = computationScheduler
    }

    private val manifests = AtomicManifestFactory(time)
    private val manager = emptyRoute(time, manifests, schedulers)

    /**
     * A MapSettings stub whose states never emits; any read of currentState throws and would fail
     * the test, so the paths these tests cover must not read it.
     */
    private val optimisation = object : MapSettings {
        override val states = CommonObservable(PublishSubject<RouteChange>())
        override val currentState: RouteChange get() = throw UnsupportedOperationException()
        override fun requestOptimisation() = Unit
        override fun reset() = Unit
    }

    /**
     * Receives every scene request the interactor sends through its request callback; the edit
     * check expects exactly one.
     */
    private val requests = mutableListOf<ActiveManifestSceneRequest>()

    // The page's statuses go through the provider; as in ActiveMaStatusComponent, its events reach the route.
    private val statuses = ActiveMaStatusProvider(manager.settings, manager, ManagerStatusBridge(manager)).also {
        // The subscription is made at construction, before any test action, so each status event a
        // test causes is forwarded to the manager.
        it.observeMaStatus().subscribeIgnoringErrors("test") { event -> manager.onMaStatusEvent(event) }
    }

    /**
     * Built over the shared manager with the distance unit fixed to METRIC, both directions
     * finders as CrowRouteDirectionsFinder, requests appended to the list, and a no-op final
     * callback.
     */
    private val interactor = ActiveManifestMainSceneInteractor(
        schedulers, manager, { DistanceUnit.METRIC }, optimisation,
        RouteDirectionsPathManager(
            schedulers,
            RouteDirectionsComponent(schedulers, CrowRouteDirectionsFinder(), CrowRouteDirectionsFinder()).fusedRouteDirectionsFinder()
        ),
        { requests += it }, statuses, {}
    )

    private fun place(line: String, lat: Double) = placeAt(line, lat)

    /**
     * Reads the status code the manager itself holds for a stop, so the assertions check the route
     * and not the interactor's view of it.
     */
    private fun statusOf(id: EntityId) = manager.getStopStatus(id).code

    @Test
    fun theDriversStatusActionsEditsAndDeletionsReachTheRoute() {
        // Both stops go through the same builder onto the same route, and the first assertion
        // shows a new stop starts as PENDING.
        val stops = WaypointToStopBuilder(manager)
        val first = stops.addStopFromAutocomplete(place("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(place("2 Quay Rd", 53.36), null)
        assertEquals(MaStatusCode.PENDING, statusOf(first.id))

        // The interactor gets an ActivityId built from the stop's localId; the assertions below
        // show it resolves that back to the stop the manager holds.
        interactor.onStatusAction(ActivityId(first.id.localId), MaStatusCode.FINISHED)
        interactor.onStatusAction(ActivityId(second.id.localId), MaStatusCode.CANCELLED)
        // A status for a stop the route doesn't hold changes nothing.
        interactor.onStatusAction(ActivityId("gone"), MaStatusCode.FINISHED)

        // The action for the unknown id left both real stops as they were set: FINISHED and
        // CANCELLED.
        assertEquals(MaStatusCode.FINISHED, statusOf(first.id))
        assertEquals(MaStatusCode.CANCELLED, statusOf(second.id))

        // Editing opens the stop's editor; deleting takes the stop off the route.
        interactor.editStop(ActivityId(first.id.localId))
        // single() fails unless editStop sent exactly one request, and the cast fails unless it is
        // an EditStop wrapping the first stop.
        assertEquals(first.id, (requests.single() as ActiveManifestSceneRequest.EditStop).stop.stop?.id)

        // Deleting the second stop leaves only the first on the route, even though the second
        // already had the CANCELLED status.
        interactor.deleteStop(ActivityId(second.id.localId))

        assertEquals(listOf(first.id), manager.getStopsCopy().map { it.id })
    }

    @Test
    fun theStopListSearchFindsTheStopsOfARouteJustOpened() {
        // Both stops are on the route before the second interactor exists, so the search can only
        // find them if indexing covers the route's contents at construction, not just later
        // changes.
        WaypointToStopBuilder(manager).addStopFromAutocomplete(place("1 Main St", 53.35), null)
        val quay = WaypointToStopBuilder(manager).addStopFromAutocomplete(place("2 Quay Rd", 53.36), null)
        // The main scene is built on a route that already holds its stops, and nothing changes after.
        val opened = ActiveManifestMainSceneInteractor(
            schedulers, manager, { DistanceUnit.METRIC }, optimisation,
            RouteDirectionsPathManager(schedulers, RouteDirectionsComponent(schedulers, CrowRouteDirectionsFinder(), CrowRouteDirectionsFinder()).fusedRouteDirectionsFinder()),
            {}, statuses, {}
        )
        // The search runs straight after construction with no further route change; "quay" is
        // expected to match only the stop at 2 Quay Rd, despite the different case.
        assertEquals(listOf(quay.id), opened.manifestQueryIndexer.search("quay").map { it.id })
    }
}
