package com.garnofen.drive.android.flow.main.activemanifest.build

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.location.Address
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.addressfinder.AddressFinderPageTest
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.startSignedIn
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import com.garnofen.drive.lifecycle.scene.access.ManifestAccessFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.android.flow.main.activemanifest.importmanifest.ImportFromExistingManifestFlowFragment
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.startNewRoute
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.ImportViewState
import com.garnofen.drive.mpp.flow.main.importmanifest.route.ImportManifestCalendarViewState
import java.time.LocalDate
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Locale

/** A signed-in driver starts a new route and adds its stops in the route builder (search, voice, import tab). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AddressFinderPageTest.DeviceGeocoder::class])
// The import test goes first: only the first test of a JVM sees a Compose page recompose (README).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RouteBuilderTest {

    companion object {
        private val yesterday = LocalDate.now().minusDays(1)
        private fun stop(n: Int, line: String) = """{"id": "s-$n", "uuid": "s-$n", "activity_type": "SERVICE",
            "location": {"external_id": "p-$n", "location_provider_code": "GPL", "latitude": 51.9$n, "longitude": -8.47,
              "country_iso2": "IE", "line_1": "$line", "full_address": "$line, Cork"},
            "consignments": [{"id": "c-$n", "uuid": "c-$n", "service_type": "DELIVERY",
              "location": {"external_id": "p-$n", "location_provider_code": "GPL", "latitude": 51.9$n, "longitude": -8.47}}],
            "activity_status_events": [{"uuid": "e-$n", "status_code": "PENDING", "event_at": "${yesterday}T08:00:00Z"}]}"""
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            // Yesterday's route, and its stops as the server keeps them.
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": [{"date": "$yesterday", "scheduled_manifests": [
                {"uuid": "m-0", "display_name": "Cork", "schedule_date": "$yesterday", "stop_count": 3,
                 "finished_stop_count": 0, "is_route_optimised": false}]}]}}"""))
            .on("/api/driver/v1/manifest", ok("""{"data": {"manifests": [{"updated_at": "${yesterday}T18:00:00Z",
                "global_id": "g-0", "uuid": "m-0", "name": "Cork", "schedule_date": "$yesterday", "timezone": "Europe/Dublin",
                "manifest_config": {"start_location_type": "DEVICE_LOCATION", "end_location_type": "ANYWHERE", "service_time": 120},
                "service_activities": [${stop(1, "1 Main St")}, ${stop(2, "2 Quay Rd")}, ${stop(3, "3 Dock Ln")}]}]}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper, its clock moving on as the driver waits, until [done] holds (at most 20 s). */
    private fun awaitOnMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    /** The device's geocoder knows two places on Depot Rd/Lane. */
    private fun devicePlaces() = AddressFinderPageTest.DeviceGeocoder.run {
        places.clear()
        failure = null
        places += listOf("9 Depot Rd" to "Dublin", "9 Depot Lane" to "Cork").map { (line, city) ->
            Address(Locale.UK).apply { setAddressLine(0, line); locality = city; countryCode = "IE"; latitude = 53.30; longitude = -6.25 }
        }
    }

    /** The driver starts a new route from the manifest list and opens its builder (the map's add-stops button); its view. */
    private fun openBuilder(): Pair<MainActivity, View> {
        devicePlaces()
        val activity = startNewRoute()
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        awaitOnMain { activity.screens().any { it is ActiveManifestBuilderFragment && it.view != null } }
        return activity to activity.screens().first { it is ActiveManifestBuilderFragment }.requireView()
    }

    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The first lines of the places the search list shows. */
    private fun View.placesListed(): List<String> {
        val list = findViewById<ListView>(R.id.activeManifest_placeSearch_resultsList)
        val count = if (list.isShown) list.adapter?.count ?: 0 else 0
        return (0 until count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.placeSuggestion_primaryAddress).text.toString() }
    }

    @Test
    fun theTypedQueryListsThePlacesFoundOrSaysNoneWereFound() {
        val (_, builder) = openBuilder()
        val query = builder.findViewById<EditText>(R.id.queryInput)

        // The lookup answers on the geocoder's thread; the list shows its places.
        query.setText("Depot")
        awaitOnMain { builder.placesListed().isNotEmpty() }
        assertEquals(listOf("9 Depot Rd", "9 Depot Lane"), builder.placesListed())
        // Neither is in the new route, so no row shows the in-route check mark.
        val list = builder.findViewById<ListView>(R.id.activeManifest_placeSearch_resultsList)
        assertTrue((0 until list.adapter.count).none {
            list.adapter.getView(it, null, list).findViewById<View>(R.id.placeSuggestion_isIncludedInManifest).visibility == View.VISIBLE })

        query.setText("Harbour")
        val noPlaces = app.getString(R.string.autocomplete_no_place_suggestions_found)
        awaitOnMain { builder.findViewById<View>(R.id.placeSearchPanel).texts().any { it.isShown && it.text.toString() == noPlaces } }

        // The search bar's back button closes the search: the builder's tabs show again.
        builder.findViewById<View>(R.id.backButton).performClick()
        awaitOnMain { !builder.findViewById<View>(R.id.placeSearchPanel).isShown || !builder.isShown }
        assertTrue(builder.findViewById<View>(R.id.pager).isShown)
    }

    @Test
    fun theSpokenQueryIsLookedUp() {
        val (activity, builder) = openBuilder()
        builder.findViewById<View>(R.id.micButton).performClick()

        // The platform's recognizer answers what the driver said.
        var recognizer: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        awaitOnMain { recognizer = recognizer ?: shadowOf(activity).nextStartedActivityForResult; recognizer != null }
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", recognizer!!.intent.action)
        shadowOf(activity).receiveResult(recognizer!!.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("android.speech.extra.RESULTS", arrayListOf("Depot")))

        awaitOnMain { builder.placesListed().isNotEmpty() }
        assertEquals("Depot", builder.findViewById<EditText>(R.id.queryInput).text.toString())
        assertEquals(listOf("9 Depot Rd", "9 Depot Lane"), builder.placesListed())
    }

    @Test
    fun copyingTwoStopsOfAnEarlierRouteAddsThemToTheNewOne() {
        val (activity, builder) = openBuilder()
        val route = activity.mainComponent().currentActiveManifestComponent()!!

        // The Import tab's button opens the import from an earlier route.
        builder.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.manifestBuilderTab_import
        var page: View? = null
        awaitOnMain { page = activity.screens().firstOrNull { it is ImportStopsPageFragment }?.view; page?.isShown == true }
        page!!.texts().single { it.text.toString() == "Copy stops from an earlier route" }.performClick()
        awaitOnMain { activity.screens().any { it is ImportFromExistingManifestFlowFragment && it.view != null } }
        val flow = activity.screens().first { it is ImportFromExistingManifestFlowFragment }.requireView()

        // Yesterday's route is listed; the driver opens it (what its card calls), ticks two of its stops and imports them.
        val routes = route.subRib.importRib.routeSelectionRouter.presenter()
        var listed: ImportManifestCalendarViewState? = null
        routes.viewStates().subscribe(onNext = { listed = it })
        awaitOnMain { listed?.manifestDates().orEmpty().flatMap { it.manifests() }.map { it.name() } == listOf("Cork") }
        routes.selectManifest(listed!!.manifestDates().single().manifests().single().reference().id())
        val stops = route.subRib.importRib.stopsRouter.presenter()
        var shown: ImportViewState? = null
        stops.viewStateObservable().subscribe(onNext = { shown = it })
        // The page's spinner animates while the route downloads: each of its frames moves the looper's clock, so the
        // looper runs task by task here.
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        while (shown?.stops.orEmpty().size != 3 && System.currentTimeMillis() < deadline) {
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
        }
        assertEquals(3, shown?.stops?.size)
        val offered = shown!!.stops.map { it as app.core.ImportStopViewItem }
        // What each row's checkbox calls.
        stops.setStopSelected(offered[0].stopId, true)
        stops.setStopSelected(offered[2].stopId, true)
        tap(activity.getString(R.string.importFromManifest_selectStopsScreen_import)) { listOf(flow) }

        awaitOnMain { route.manifestManager.getStopsCopy().size == 2 }
        assertEquals(listOf("1 Main St", "3 Dock Ln"), route.manifestManager.getStopsCopy().map { it.address?.line1 })
    }
}
