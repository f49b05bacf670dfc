/*
 * Builds a session's geocoding from an app config and checks that it searches an Amazon Location
 * place index, served here by a local HTTP server that answers every request with the same
 * two-place result. Each test sets the garnofen.aws.endpoint property to that server before
 * building any session, and the After method stops the server and clears the property. A config
 * with no AWS geocoder gives no API geocoder. A config naming the index "drops" gives one that
 * sends its text search to that index and turns the nearer place into a waypoint.
 */
package com.garnofen.drive.android.flow.main.root

import android.app.Application
import app.core.AndroidTimeFactory
import app.core.ApiClient
import app.core.CountryContext
import app.core.DeviceLocation
import app.core.LocationProvider2
import app.core.SchedulerProvider
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.blockingGet
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson
import com.garnofen.drive.mpp.entity.profile.session.PlacesClients
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** A file import's AWS geocoder, as the session hands it on from the app config, searching a local place index. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionAwsGeocodingTest {

    /**
     * Each path the server receives is appended in order, and the test checks the last one.
     */
    private val requests = mutableListOf<String>()

    // Answers an Amazon Location text search the way the place index does: two places, Dublin's the nearer.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The context at "/" matches every path, so any request the client makes is recorded and
        // given the same body.
        createContext("/") { exchange ->
            requests += exchange.requestURI.path
            // Points are longitude then latitude, so Dublin's [-6.26,53.35] is expected as
            // GeoPoint(53.35, -6.26).
            val body = """{"Summary":{"Text":"1 Main St","DataSource":"Esri"},"Results":[{"Place":{"Label":"1 Main St, Dublin, D01, IRL",
                "Geometry":{"Point":[-6.26,53.35]},"Municipality":"Dublin","PostalCode":"D01","Country":"IRL"},"Relevance":1.0},
                {"Place":{"Label":"1 Main St, Drogheda, IRL","Geometry":{"Point":[-6.35,53.72]},"Municipality":"Drogheda","Country":"IRL"},"Relevance":0.9}]}"""
                .toByteArray()
            // The length sent is the byte count of the UTF-8 body, which matches what is written
            // next.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The server listens from construction, on the free port the system picked for port 0.
        start()
    }

    /**
     * Every scheduler comes from inlineSchedulers except io and computation, which are Reaktive's
     * shared background schedulers.
     */
    private val schedulers = object : SchedulerProvider by inlineSchedulers {
        override fun io() = ioScheduler
        override fun computation() = computationScheduler
    }

    /**
     * A fixed device position at 53.34, -6.25: updates emit just that one fix, and starting or
     * stopping does nothing.
     */
    private val device = object : LocationProvider2 {
        private val fix = DeviceLocation.create(53.34, -6.25, AndroidTimeFactory().now())
        override fun startListening() = Unit
        override fun stopUpdates() = Unit
        override fun getUpdatesObservable() = observableOf(fix).asCommonObservable()
        override fun getLastLocation() = fix
    }

    /**
     * The geocoding clients are passed as lambdas over this config's PlacesClients, so each
     * session uses only its own config's geocoders.
     */
    private fun session(config: AppConfigJson): SessionAppComponent {
        val clients = PlacesClients(config)
        val inputs = AndroidGeocodingComponent(
            schedulers, AndroidTimeFactory(), { clients.autocompleteClient() }, { clients.geocodingClient() },
            null, ApiClient { }, null, null, {},
        )
        val ireland = CountryContext(Country("Ireland", "Éire", "ie", "irl"))
        // The last lambda throws if it is ever called.
        return SessionAppComponent(RuntimeEnvironment.getApplication(), inputs, ireland, device, { ProductServiceLevel.STANDARD }, { error("no lookup here") })
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("garnofen.aws.endpoint")
    }

    @Test
    fun aFileImportLooksAddressesUpInTheAwsPlaceIndexThatTheAppConfigNames() {
        val local = "127.0.0.1:${server.address.port}"
        System.setProperty("garnofen.aws.endpoint", "http://$local")

        // The config has no awsGeocoderConfig, so there is no API geocoder.
        assertNull(session(AppConfigJson("http://$local/", "")).locationComponent().geocodeSettings().apiConfig())

        val index = AwsGeocoderConfigJson("client", "secret", "eu-west-1", "drops")
        val aws = session(AppConfigJson("http://$local/", "", awsGeocoderConfig = index)).locationComponent().geocodeSettings().apiConfig()!!
        // At most one result, inside the box between 54.0, -5.0 and 53.0, -7.0.
        fun lookUp() = aws.geocodeFromLocationName("1 Main St", 1, GeoPoint(54.0, -5.0), GeoPoint(53.0, -7.0), CountryContext(Country("Ireland", "Éire", "ie", "irl"))).blockingGet()

        // The SDK's first request loads its HTTP and signing classes, which may outlast a lookup's 1 s limit.
        lookUp()
        // One result asked for, one given: the nearer.
        val waypoint = lookUp().waypoints.single()

        // The config's index name "drops" is part of the search path.
        assertEquals("/places/v0/indexes/drops/search/text", requests.last())
        assertEquals(GeoPoint(53.35, -6.26), waypoint.location)
        // The single waypoint is the Dublin place, the nearer of the two to the device's fix.
        assertEquals("Dublin", waypoint.address!!.city)
    }
}
