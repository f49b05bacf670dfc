/*
 * Drives the manual reorder dialog against a local JSON server that stands in for the backend,
 * over the app's real route order upload API. The server records every posted path and body and
 * replies through the swappable answer function. This lets each step script an acceptance, a
 * rejection or a server error. The component is built for a three-stop route. A committed order
 * goes out as ordered_stop_ids and, once accepted, becomes the route's itinerary.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual

import android.app.Application
import android.os.Looper
import app.core.AndroidTimeFactory
import app.core.ManifestSnapshotFactory2
import app.core.ManualReorderingViewState
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.scheduler.trampolineScheduler
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.activemanifest.api.AndroidActiveManifestApiProvider
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.api.baseUrl
import com.garnofen.drive.api.jsonServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManualReorderUploadTest {

    private val posted = mutableListOf<Pair<String, String>>()
    /**
     * Set on the test's thread and read on the server's, hence volatile. By default every post
     * gets a 500.
     */
    @Volatile private var answer: (JSONObject) -> Pair<Int, String> = { 500 to "{}" }

    private val server = jsonServer { exchange ->
        val body = exchange.requestBody.readBytes().decodeToString()
        // Guarded because posts are recorded on the server's thread.
        synchronized(posted) { posted += exchange.requestURI.path to body }
        answer(JSONObject(body))
    }

    init {
        // Runs before the api module and component below are created, because initializers and
        // init blocks run in declaration order.
        System.setProperty("garnofen.api.baseUrl", server.baseUrl)
    }

    @After
    fun stop() = server.stop(0)

    private val time = AndroidTimeFactory()
    /**
     * Adds stops at latitudes 53.35, 53.36 and 53.37, in the order 1 Main St, 2 Quay Rd, 3 Dock
     * Ln.
     */
    private val manager = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers).also { route ->
        listOf("1 Main St", "2 Quay Rd", "3 Dock Ln").forEachIndexed { i, line ->
            WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt(line, 53.35 + i / 100.0), null)
        }
    }

    // The dialog's component as the active manifest's sub-rib builder makes it, over the app's own endpoints.
    private val apis = GarnoFenApiModule().retrofitApis
    private val component = ManifestSnapshotFactory2(
        AndroidActiveManifestApiProvider(
            trampolineScheduler, apis, AndroidInventoryManagementApiProvider(trampolineScheduler, apis).addressBookApiModule
        ).routeOrderUpload
    ).create(manager)

    /** The itinerary the backend sends back: the stops at the positions of the order it was sent. */
    private fun accepted(request: JSONObject): Pair<Int, String> {
        // Echoes the sent ids as activities at positions 0, 1, 2 and so on, so the itinerary keeps
        // exactly the posted order.
        val ids = request.getJSONArray("ordered_stop_ids")
        val activities = (0 until ids.length()).joinToString(",") {
            """{"position":$it,"activity_type":"SERVICE","manifest_activity_uuid":"${ids.getString(it)}"}"""
        }
        return 200 to """{"is_accepted":true,"itinerary":{"id":"it-1","created_at":"2026-12-14T08:00:00Z","activities":[$activities]}}"""
    }

    private fun awaitReorder(state: () -> ManualReorderingViewState?) {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, draining the main looper every 20 ms, until the page stops
        // showing a reorder in progress. It does not fail by itself on timeout.
        while (state()!!.reorder.isInProgress && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theDriversOrderIsSentAndTheRouteTakesIt() {
        answer = ::accepted
        component.reorderingState().setManifest(manager.currentManifest())
        val page = component.reorderingViewModel()
        var shown: ManualReorderingViewState? = null
        page.observeState().subscribe(onNext = { shown = it.orNull() })
        val before = shown!!.stops.map { it.trackingStop.waypoint.geocoderExternalId }
        assertEquals(listOf("1 Main St", "2 Quay Rd", "3 Dock Ln"), before)

        // The page hands the stops' ids in the order the driver dragged them to.
        val newOrder = shown!!.stops.map { it.trackingStop }.let { listOf(it[2], it[0], it[1]) }
        page.commitReorder(newOrder.map { ActivityId(it.id.value) })
        awaitReorder { shown }

        val (path, body) = posted.single()
        assertEquals("/api/driver/v1/route/reorder", path)
        // The request names the route by its manifest code.
        assertEquals(manager.getManifestCode(), JSONObject(body).getString("manifest_uuid"))
        assertTrue(shown!!.reorder.isSuccess)
        assertEquals(listOf("3 Dock Ln", "1 Main St", "2 Quay Rd"), manager.itinerary!!.stops.map { it.waypoint.geocoderExternalId })
        // Optimisation is turned off so it can't undo the driver's order; the reopened dialog shows it.
        assertFalse(manager.routeOptimisationConfig.isAutoCalculate)
        // Setting the manifest again rebuilds the stop list, now in the accepted order.
        component.reorderingState().setManifest(manager.currentManifest())
        assertEquals(newOrder.map { it.id }, shown!!.stops.map { it.trackingStop.id })
    }

    @Test
    fun aRejectedFailedOrDiscardedOrderLeavesTheRouteAsItWas() {
        component.reorderingState().setManifest(manager.currentManifest())
        val page = component.reorderingViewModel()
        var shown: ManualReorderingViewState? = null
        page.observeState().subscribe(onNext = { shown = it.orNull() })
        val reversed = shown!!.stops.reversed().map { ActivityId(it.trackingStop.id.value) }

        // The backend refuses the order: the page shows the failure, the route keeps its order.
        answer = { 200 to """{"is_accepted":false,"rejected_activity_ids":["x"]}""" }
        page.commitReorder(reversed)
        awaitReorder { shown }
        assertTrue(shown!!.reorder.isFailed)
        // showStops takes the page back to the list and clears the failed state.
        page.showStops()
        assertFalse(shown!!.reorder.isFailed)

        answer = { 500 to """{"message":"down"}""" }
        page.commitReorder(reversed)
        awaitReorder { shown }
        // A 500 shows as a failure too.
        assertTrue(shown!!.reorder.isFailed)

        // The driver closes the dialog while the upload runs: its late acceptance is dropped.
        val answered = java.util.concurrent.CountDownLatch(1)
        val release = java.util.concurrent.CountDownLatch(1)
        // The handler holds its reply until release, so cancel runs while the post is still open.
        // answered confirms the acceptance was sent before the looper is drained.
        answer = { release.await(); accepted(it).also { answered.countDown() } }
        page.commitReorder(reversed)
        page.cancel()
        release.countDown()
        answered.await()
        // Twenty drains give a late result time to reach the page and the route.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // All three attempts reached the server. After cancel, the page shows nothing and the
        // route has no itinerary, so auto optimisation stays on.
        assertEquals(3, posted.size)
        assertEquals(null, shown)
        assertEquals(null, manager.itinerary)
        assertTrue(manager.routeOptimisationConfig.isAutoCalculate)
    }
}
