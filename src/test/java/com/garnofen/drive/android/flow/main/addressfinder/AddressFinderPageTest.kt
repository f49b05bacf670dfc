/*
 * Builds the address finder from the same parts the session uses, with a Robolectric shadow
 * replacing the device geocoder and a device location that never changes. It then drives the
 * finder's presenter directly, without any views. Lookup results reach the test through the
 * presenter's suggestion stream. They are gathered into a thread-safe list because the io and main
 * schedulers run on background threads, and await polls that list. Each test opens a finder
 * process first and reads the events it emits: what a confirmed pick delivers, and what a failed
 * or empty lookup and a bare confirm produce.
 */
package com.garnofen.drive.android.flow.main.addressfinder

import android.app.Application
import android.location.Address
import android.location.Geocoder
import app.core.ActivityEvents
import app.core.AddressFinderEvent
import app.core.AddressFinderRibBuilder
import app.core.AndroidTimeFactory
import app.core.ApiClient
import app.core.CountryContext
import app.core.DeviceLocation
import app.core.LocationProvider2
import app.core.LookupResult
import app.core.SchedulerProvider
import app.core.dependencies
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.scheduler.ioScheduler
import com.garnofen.drive.android.flow.main.root.SessionAppComponent
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.profile.session.PlacesClients
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.query.LocationQueryError
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.util.time.DateTimeValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.Locale

/**
 * The address finder page that a route's start or end (and the profile's default route) opens: the
 * driver types, picks a place, and the process that opened the page gets its waypoint. The session's
 * address finder is built as MainSessionSubRibFactory builds it, on the geocoding SessionAppComponent
 * hands on: a free plan with no Google key looks places up with the device's geocoder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AddressFinderPageTest.DeviceGeocoder::class])
class AddressFinderPageTest {

    /** The device's geocoder: it finds the places whose first line holds the typed text, or fails while [failure] is set. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        @Implementation
        fun getFromLocationName(name: String, max: Int, south: Double, west: Double, north: Double, east: Double): List<Address> {
            // A set failure is thrown from the lookup; the second test reads it back as a service
            // error on the result.
            failure?.let { throw it }
            // Matches the typed text anywhere in the first address line, ignoring case; the
            // bounding box is ignored, and take(max) caps the list at the caller's limit.
            return places.filter { it.getAddressLine(0).contains(name, ignoreCase = true) }.take(max)
        }

        companion object {
            /**
             * These live in a companion, so they are shared across test instances and by
             * AddressFinderSceneTest; every user clears or sets them before use.
             */
            val places = mutableListOf<Address>()
            var failure: IOException? = null
        }
    }

    /**
     * Longitude is always -6.25, so the Dublin place comes back as GeoPoint(53.30, -6.25) in the
     * first test.
     */
    private fun place(line: String, city: String, lat: Double) = Address(Locale.UK).apply {
        setAddressLine(0, line); locality = city; countryCode = "IE"; latitude = lat; longitude = -6.25
    }

    /**
     * Keeps the inline schedulers except io and main, which move to Reaktive's background
     * schedulers. Lookups therefore finish off the test thread, and the test has to wait for them.
     */
    private val schedulers = object : SchedulerProvider by inlineSchedulers {
        override fun io() = ioScheduler
        override fun main() = computationScheduler
    }
    private val time = AndroidTimeFactory()
    /**
     * Every call answers the same fix, and starting or stopping updates does nothing.
     */
    private val device = object : LocationProvider2 {
        private val fix = DeviceLocation.create(53.34, -6.25, time.now())
        override fun startListening() = Unit
        override fun stopUpdates() = Unit
        override fun getUpdatesObservable() = observableOf(fix).asCommonObservable()
        override fun getLastLocation() = fix
    }
    private val addressBook = AddressBookManager({ DateTimeValue(1_700_000_000_000) }, inlineSchedulers)

    /**
     * Runs once per test instance. The shadow's shared state is cleared first so that one test's
     * places and failure do not carry into the next.
     */
    private val finder = run {
        DeviceGeocoder.places.clear()
        DeviceGeocoder.failure = null
        val clients = PlacesClients(AppConfigJson("http://127.0.0.1:1/", ""))
        val inputs = AndroidGeocodingComponent(
            schedulers, time, { clients.autocompleteClient() }, { clients.geocodingClient() },
            null, ApiClient { }, null, null, {},
        )
        val session = SessionAppComponent(
            RuntimeEnvironment.getApplication(), inputs, CountryContext(Country("Ireland", "Éire", "ie", "irl")),
            device, { ProductServiceLevel.FREE }, { addressBook },
        )
        AddressFinderRibBuilder(time.currentTimeProvider, session.locationComponent().geocoding(), device, addressBook).build()
    }

    // The page's presenter, and what the page shows of the lookups.
    private val page = finder.createPresenter()
    private val lookups = java.util.concurrent.CopyOnWriteArrayList<LookupResult>()
    init {
        // Only Result events are kept; any other suggestion event is ignored.
        page.observeSuggestions().subscribe(onNext = { if (it is AddressFinderEvent.Result) lookups += it.result })
    }

    private fun await(done: () -> Boolean) {
        // Polls every 20 ms for up to five seconds, then asserts the condition, so a timeout fails
        // with "timed out".
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue("timed out", done())
    }

    /** A route's start or end opens an address finder process, as StartActivityManager and EndActivityManager do. */
    private fun openProcess(): MutableList<ActivityEvents> {
        val events = mutableListOf<ActivityEvents>()
        // The process's events are collected only from this subscription on, so the process is
        // opened before the page acts.
        finder.dependencies().addressLookup().createFinderProcess().observe().subscribe(onNext = { events += it })
        return events
    }

    @Test
    fun thePlaceTheDriverPicksIsTheAddressTheProcessGets() {
        DeviceGeocoder.places += listOf(place("9 Depot Rd", "Dublin", 53.30), place("9 Depot Lane", "Cork", 51.90), place("1 Quay St", "Galway", 53.27))
        val events = openProcess()

        page.queryPlaces("Depot")
        await { lookups.isNotEmpty() }
        val found = lookups.last().results
        // "Depot" matches the first two places only, and they come back in the order the geocoder
        // listed them.
        assertEquals(listOf("9 Depot Rd" to "Dublin", "9 Depot Lane" to "Cork"), found.map { it.primary.toString() to it.secondary.toString() })

        page.selectPlaceSuggestion(found[0])
        // The selection state is set asynchronously after the pick, so confirming waits for it;
        // the second test shows that a confirm with nothing picked cancels instead.
        await { page.getSelectionState().value != null }
        page.confirmSelection()

        // single() also checks that the confirm emitted exactly one event.
        val picked = (events.single() as ActivityEvents.AddressSelected).waypoint
        assertEquals(GeoPoint(53.30, -6.25), picked.location)
        assertEquals("Dublin", picked.address?.city)
        // The page is ready for the next process: nothing stays selected.
        assertNull(page.getSelectionState().value)
    }

    @Test
    fun aLookupThatFailsOrFindsNothingShowsSoAndLeavingThePageCancelsTheProcess() {
        val events = openProcess()

        DeviceGeocoder.failure = IOException("grpc failed")
        page.queryPlaces("Depot")
        await { lookups.isNotEmpty() }
        // The thrown IOException comes back as SERVICE_ERROR on the result, and the stream keeps
        // delivering the next lookup.
        assertEquals(LocationQueryError.SERVICE_ERROR, lookups.last().error)

        DeviceGeocoder.failure = null
        page.queryPlaces("Nowhere")
        // Waits for the second result: a lookup that matches nothing carries no error and an empty
        // list.
        await { lookups.size == 2 }
        assertEquals(null to emptyList<Waypoint>(), lookups.last().error to lookups.last().results)

        // Confirming with nothing picked ends the process without an address: the route keeps its start.
        page.confirmSelection()
        assertTrue(events.single() is ActivityEvents.Cancelled)
    }
}
