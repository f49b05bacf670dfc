/*
 * Drives route optimisation against an in-process HTTP server. Adding stops makes the component
 * upload the manifest, and the server replies that task ro-1 is running. The component then polls
 * the task path until it reports FINISHED with a solved order or FAILED. solvedOrder and
 * taskStatus are written on the test thread and read on the server thread, hence @Volatile. The
 * tests check the itinerary built from the solution, its position numbering, and the states the
 * presenter emits.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.api

import android.app.Application
import android.os.Looper
import app.core.AndroidTimeFactory
import app.core.Navigator
import app.core.SessionModuleProvider
import app.core.WeakContext
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoCache
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.activemanifest.api.AndroidActiveManifestApiProvider
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.api.baseUrl
import com.garnofen.drive.api.jsonServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteOptimisationTaskTest {

    private val requests = CopyOnWriteArrayList<String>()
    @Volatile private var solvedOrder = emptyList<String>()
    @Volatile private var taskStatus = "FINISHED"

    /**
     * The body is read and discarded, each request is logged as method and path, and the reply is
     * chosen by path alone.
     */
    private val server = jsonServer { exchange ->
        exchange.requestBody.readBytes()
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} $path"
        // With taskStatus FAILED, the task path answers FAILED with no solution.
        val reply = if (path.endsWith("/route/task/ro-1") && taskStatus == "FAILED") {
            """{"data":{"ro_task_id":"ro-1","status":"FAILED","progress":null}}"""
        } else if (path.endsWith("/route/task/ro-1")) {
            // The optimiser's answer: the stops in the order it solved.
            val activities = solvedOrder.withIndex().joinToString(",") { (i, id) ->
                """{"position":$i,"activity_type":"SERVICE","manifest_activity_uuid":"$id"}"""
            }
            """{"data":{"ro_task_id":"ro-1","status":"FINISHED","progress":1.0,"solution":""" +
                """{"travel_time":600,"waiting_time":0,"activities":[$activities],"calculated_at":"2026-12-14T08:00:00Z"}}}"""
        } else {
            // The manifest upload: the backend starts optimising the route.
            """{"data":{"is_ro_task_in_progress":true,"ro_task_id":"ro-1"}}"""
        }
        // Every reply, the failure included, is sent with status 200.
        200 to reply
    }

    init {
        System.setProperty("garnofen.api.baseUrl", server.baseUrl)
    }

    @After
    fun stop() = server.stop(0)

    private val app = RuntimeEnvironment.getApplication()
    private val session = SessionModuleProvider(app).provideAppSessionModule()
    private val apis = GarnoFenApiModule()
    private val time = AndroidTimeFactory()
    /**
     * The route's schedulers come from the session store rather than inlineSchedulers.
     */
    private val manager = emptyRoute(time, AtomicManifestFactory(time), session.sessionStore)

    // As the active manifest component builds it, over the app's endpoints.
    private fun component() = ActiveManifestApiComponent(
        session.sessionStore, time::now, apis.dispatcher, Navigator { },
        AndroidActiveManifestApiProvider(
            session.sessionStore.network(), apis.retrofitApis,
            AndroidInventoryManagementApiProvider(session.sessionStore.network(), apis.retrofitApis).addressBookApiModule
        ),
        manager, PodPhotoCache(WeakContext(app))
    )

    /**
     * Polls for up to 20 s. Each pass moves the main looper's clock 50 ms so delayed polls come
     * due, then sleeps 50 ms for the server thread.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what; asked: $requests", System.currentTimeMillis() < deadline)
            // The status polls run on the main thread's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun anUploadedRouteIsOptimisedAndTakesTheSolvedOrder() {
        val component = component()
        val states = CopyOnWriteArrayList<RouteChange>()
        // The subscription is made before any stop is added so no state is missed.
        component.routeOptimisationStatePresenter.states.subscribe(onNext = { states += it })

        val stops = WaypointToStopBuilder(manager)
        val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        // Set after the stops are added but before any poll is awaited; the solution lists the
        // second stop first.
        solvedOrder = listOf(second.id.value, first.id.value)

        await("the itinerary") { manager.itinerary != null }
        // The manifest upload comes before any poll.
        assertTrue(requests.first(), requests.first().startsWith("POST "))
        assertTrue(requests.toString(), "GET /api/driver/v1/route/task/ro-1" in requests)
        // placeAt stores the address line as the waypoint's last argument, read back here as
        // geocoderExternalId, so the names show the solved order.
        assertEquals(listOf("2 Quay Rd", "1 Main St"), manager.itinerary!!.stops.map { it.waypoint.geocoderExternalId })
        assertTrue(states.toString(), states.any { it is RouteChange.RoTaskFinished })
        component.cancel()
    }

    @Test
    fun aSecondOptimisationNumbersItsStopsFromZeroAgain() {
        val component = component()
        val stops = WaypointToStopBuilder(manager)
        val first = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val second = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        solvedOrder = listOf(second.id.value, first.id.value)
        // Waiting for two stops makes sure the second optimisation starts from a finished first
        // one.
        await("the first itinerary") { manager.itinerary?.stops?.size == 2 }

        val third = stops.addStopFromAutocomplete(placeAt("3 Dock St", 53.37), null)
        solvedOrder = listOf(third.id.value, second.id.value, first.id.value)
        await("the second itinerary") { manager.itinerary?.stops?.size == 3 }
        // Positions restart at 0 for the new solution instead of following the first one's
        // numbering.
        assertEquals(listOf(0, 1, 2), manager.itinerary!!.entries.map { it.stopPosition })
        component.cancel()
    }

    @Test
    fun aFailedOptimisationLeavesTheRouteAsItWasAndSaysSo() {
        // Set before the component exists, so the first poll already sees the failure.
        taskStatus = "FAILED"
        val component = component()
        val states = CopyOnWriteArrayList<RouteChange>()
        component.routeOptimisationStatePresenter.states.subscribe(onNext = { states += it })

        WaypointToStopBuilder(manager).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        await("the failure") { states.any { it is RouteChange.RoTaskFailed } }
        // Polling stops with the failure; the route keeps no itinerary.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000)) }
        // Ten one-second advances would give room for more polls; exactly one task request shows
        // none followed the failure.
        assertEquals(1, requests.count { it.endsWith("/route/task/ro-1") })
        assertEquals(null, manager.itinerary)
        component.cancel()
    }
}
