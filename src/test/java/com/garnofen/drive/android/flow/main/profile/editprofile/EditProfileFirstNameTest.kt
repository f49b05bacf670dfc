/*
 * Runs the edit profile repository against a real interactor from ProfileManagementRibBuilder. Its
 * API goes over HTTP to a JDK HttpServer on a free local port. The server records each profile
 * request as its method and body in a queue and answers with an empty user, so the test can read
 * the uploads in the order they were made. The base URL is set as a system property before
 * GarnoFenApiModule is built, and the server stops after each test.
 */
package com.garnofen.drive.android.flow.main.profile.editprofile

import android.app.Application
import app.core.ActivityNotifier
import app.core.AndroidTimeFactory
import app.core.ApiClient
import app.core.CountryRepository
import app.core.Duration
import app.core.EditProfileState
import app.core.LocationProvider2
import app.core.ProfileManagementRibBuilder
import com.badoo.reaktive.scheduler.ioScheduler
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.profile.AndroidProfileManagementApiProvider
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The edit profile page's first-name field, from its repository to the backend's profile upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileFirstNameTest {

    /**
     * Holds each profile request as "METHOD body"; it is polled with a timeout because the upload
     * runs on the io scheduler, off the test thread.
     */
    private val uploads = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the system choose a free port, which is read back from server.address; a backlog
     * of 0 takes the default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/driver/v1/account/profile") { exchange ->
            uploads.add(exchange.requestMethod + " " + exchange.requestBody.reader().readText())
            // Every request gets the same 200 reply with a null user, whatever its method.
            val body = """{"data":{"user":null}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /** The profile's location and address finder, which the first-name job never reaches. */
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

    @After
    fun stop() = server.stop(0)

    @Test
    fun aNewFirstNameIsStoredInTheProfileAndUploaded() {
        // Known only once the server has started, so it is set inside the test rather than at
        // class setup.
        System.setProperty("garnofen.api.baseUrl", "http://127.0.0.1:${server.address.port}/")
        val countries = StaticCountryCodeConverter()
        val config = ManifestConfig(
            StartActivityConfig(null, StartLocationType.DEVICE_LOCATION, null),
            EndActivityConfig(null, EndLocationType.ANYWHERE, null), Duration(120_000), 1.0
        )
        // The user starts as Ann Byrne in IE with metric distances; the repository's updates
        // change this shared profile object.
        val profile = AtomicDriverProfile(
            User("u-1", "ann@example.com", "Ann", "Byrne", null, countries.countryByCode("IE"),
                territory = null, distanceUnit = DistanceUnit.METRIC, manifestConfig = config, language = null)
        )
        val api = AndroidProfileManagementApiProvider(ioScheduler, GarnoFenApiModule().retrofitApis)
        val rib = ProfileManagementRibBuilder(
            AndroidTimeFactory(), ApiClient { }, profile, countries, api,
            unused<LocationProvider2>(), unused<ActivityNotifier>()
        ).build()
        // The repository works through the component's interactor, so its changes reach both the
        // profile and the API.
        val repository = CountryRepository(rib.profileManagementComponent().interactor())
        var shown: EditProfileState? = null
        // Keeps the latest edit state; with errors ignored, a failing stream would leave shown
        // stale instead of failing here.
        repository.stateStream.subscribeIgnoringErrors("test") { shown = it.value }
        // Loading pushes the current user into the stream at once, so firstName reads Ann.
        repository.loadCurrentUser()
        assertEquals("Ann", shown!!.firstName)

        repository.updateFirstName("Ada")

        // The in-memory profile has already changed when updateFirstName returns, before the
        // upload is read.
        assertEquals("Ada", profile.userProfile.firstName)
        // Waits up to ten seconds; poll returns null on timeout, and !! turns that into a failure.
        val upload = uploads.poll(10, TimeUnit.SECONDS)!!
        assertTrue(upload, upload.startsWith("POST "))
        // The body nests the user under data.user_profile, which carries the profile's id and the
        // new first name.
        val uploaded = JSONObject(upload.removePrefix("POST ")).getJSONObject("data").getJSONObject("user_profile")
        assertEquals("u-1", uploaded.getString("id"))
        assertEquals("Ada", uploaded.getString("first_name"))
        // Reloading now reads the updated profile, so the page shows Ada.
        repository.loadCurrentUser()
        assertEquals("Ada", shown!!.firstName)

        // The primary country picked on the page becomes the profile's home country, uploaded too.
        repository.findCountry("GB")
        assertEquals("GB", profile.userProfile.countryCode.alpha2)
        // Each change is its own upload, so this poll takes the one made by findCountry.
        assertEquals("GB", JSONObject(uploads.poll(10, TimeUnit.SECONDS)!!.removePrefix("POST "))
            .getJSONObject("data").getJSONObject("user_profile").getString("country_iso2"))

        // An additional country added on the page is uploaded with the profile.
        repository.addSecondaryCountry("FR")
        // Only FR is listed, so the profile had no other secondary country.
        assertEquals("[\"FR\"]", JSONObject(uploads.poll(10, TimeUnit.SECONDS)!!.removePrefix("POST "))
            .getJSONObject("data").getJSONObject("user_profile").getJSONArray("secondary_countries").toString())
    }
}
