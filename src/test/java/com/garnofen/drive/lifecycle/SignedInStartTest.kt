package com.garnofen.drive.lifecycle

import android.content.Intent
import android.os.Looper
import app.core.Analytics
import app.core.Envoy
import app.core.EventTracker
import android.view.View
import app.core.KeyStore
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.activity.AppUpdateRequiredActivity
import android.widget.TextView
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.lifecycle.scene.access.ManifestAccessFragment
import com.garnofen.drive.persist.session.FileSystemAppSessionRepo
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.baseUrl
import com.garnofen.drive.api.jsonServer
import com.garnofen.drive.api.startSignedIn
import com.garnofen.drive.api.storeSignedInDriver
import com.garnofen.drive.api.awaitOnMain
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A driver with a stored session opens the app: the backend gives the session and the day's routes;
 * a new driver's first screens show once over the route list.
 */
@RunWith(RobolectricTestRunner::class)
class SignedInStartTest {

    companion object {
        private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private lateinit var server: HttpServer
        // While false the backend can't be reached: each connection is dropped unanswered.
        @Volatile private var reachable = true
        // While set, each request waits for it before it is answered.
        @Volatile private var hold: CountDownLatch? = null

        private const val profile = DRIVER_PROFILE_JSON
        private var served = profile

        // Set before Robolectric makes the Application, which builds the API with this base URL.
        @BeforeClass @JvmStatic
        fun startBackend() {
            server = jsonServer { exchange ->
                hold?.await(10, TimeUnit.SECONDS)
                if (!reachable) throw IOException("unreachable")
                val uri = exchange.requestURI
                requests += "${exchange.requestMethod} ${uri.path} ${exchange.requestHeaders.getFirst("Authorization")}"
                val body = when {
                    uri.path.endsWith("/account/profile") -> """{"data": {$served}}"""
                    uri.path.endsWith("/manifest/schedule") -> {
                        val day = uri.query.substringAfterLast("dateTo=")
                        """{"data": {"manifest_calendar": [{"date": "$day", "scheduled_manifests": [{"uuid": "m-1",
                           "display_name": "Dublin north", "schedule_date": "$day", "stop_count": 12,
                           "finished_stop_count": 0, "is_route_optimised": true}]}]}}"""
                    }
                    else -> null
                }
                if (body == null) 404 to """{"error": "not found"}""" else 200 to body
            }
            System.setProperty("garnofen.api.baseUrl", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = server.stop(0)
    }

    @Before
    fun serveTheStoredProfile() { served = profile }

    @Test
    fun aSignedInDriverSeesTheManifestList() {
        // The analytics listeners (as the app's Crashlytics one) are told whose events follow.
        val drivers = Collections.synchronizedList(mutableListOf<String>())
        EventTracker.INSTANCE.addListener(object : Envoy {
            override fun initUser(s: String) { drivers += s }
            override fun logEvent(eventCode: String, userId: String, payload: Analytics) = Unit
        })
        // The session is stored as a login stores it; the driver has used the app on this device before.
        val activity = startSignedIn(profile)
        val app = RuntimeEnvironment.getApplication()
        val json = KeyStore().json()
        val schedulers = MainServiceInjector.appSessionModule.sessionStore

        // The session is restored and the day's routes fetched off the main thread: wait for the list.
        var shown: ManifestAccessFragment? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (shown?.router?.session?.presenter?.state?.manifestList.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shown = activity.supportFragmentManager.fragments.firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<ManifestAccessFragment>()?.firstOrNull()
        }
        // The stored session's token went with the app-session call, and the list holds the server's route.
        assertTrue("$requests", requests.any { it.startsWith("GET /api/driver/v1/account/profile") && it.contains("a-1") })
        val rows = shown?.router?.session?.presenter?.state?.manifestList.orEmpty().flatMap { it.items }
        assertEquals(listOf("Dublin north" to 12), rows.map { it.name to it.stopCount })
        // The list is the bottom of the main screen's stack: going back from it leaves the app.
        assertEquals(null, activity.getNavController().previousBackStackEntry)
        // The downloaded session is kept for the next start.
        val cached = FileSystemAppSessionRepo(app, schedulers, json)
        val until = System.currentTimeMillis() + 5_000
        while (cached.load().value == null && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals("drv-1", cached.load().value?.user?.userId)
        assertEquals("drv-1", drivers.lastOrNull())
    }

    @Test
    fun aNewDriversFirstStartShowsTheSubscriptionOverviewOnceOverTheList() {
        storeSignedInDriver(RuntimeEnvironment.getApplication(), served) {} // just signed up: the onboarding is to come
        leave(R.id.subscriptionOverviewFragment, R.id.subscriptionOverview_free_backButton)
    }

    @Test
    fun aTrialDriversFirstSessionShowsTheStartedTrialOnceOverTheList() {
        served = profile.replace(""""service_code": "STANDARD_0"""", """"service_code": "STANDARD_0", "is_free_trial": true""")
        storeSignedInDriver(RuntimeEnvironment.getApplication(), served) { markOnboardingShown() }
        leave(R.id.freeTrialStartedFragment, R.id.freeTrialStarted_okButton)
    }

    @Test
    fun aSessionOnAPlanThisVersionDoesNotKnowOpensTheUpdateScreen() {
        served = profile.replace("STANDARD_0", "PLATINUM_9")
        startSignedIn(profile)
        val app = RuntimeEnvironment.getApplication()
        var started = emptyList<String?>()
        awaitOnMain { started += generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }; AppUpdateRequiredActivity::class.java.name in started }
    }

    /** The app opens on [screen], once, over the list; its [control] leaves it for the list. */
    private fun leave(screen: Int, control: Int) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.getNavController()
        awaitOnMain { nav.currentDestination?.id == screen }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(listOf(R.id.manifestAccessFragment, screen), nav.currentBackStack.value.map { it.destination.id }.drop(1))
        activity.findViewById<View>(control).run { assertTrue(isShown); performClick() }
        awaitOnMain { nav.currentDestination?.id == R.id.manifestAccessFragment }
        assertEquals(null, nav.previousBackStackEntry)
    }

    @Test
    fun aSignedInDriverWhoseBackendCantBeReachedIsToldSoAndSentToTheLogin() {
        reachable = false
        try {
            // The session's download fails: the start goes to the login (a failed restore) instead of
            // waiting on the splash screen, and the banner says the device is offline.
            val activity = startSignedIn(profile)
            val started = shadowOf(activity)
            var next: Intent? = null
            awaitOnMain { next = next ?: started.nextStartedActivity; next != null }
            assertEquals(LoginActivity::class.java.name, next?.component?.className)
            assertEquals(activity.getString(R.string.you_are_offline), activity.findViewById<TextView>(R.id.statusAlertBar_message).text.toString())
        } finally {
            reachable = true
        }
    }

    @Test
    fun aDriverWhoLeavesTheAppWhileItsSessionLoadsIsNotSentToTheLoginAfterwards() {
        val app = RuntimeEnvironment.getApplication()
        val answer = CountDownLatch(1)
        reachable = false
        hold = answer
        try {
            // The driver opens the app and leaves it before the session's download fails.
            storeSignedInDriver(app, profile)
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            answer.countDown()
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
            assertTrue("$started", LoginActivity::class.java.name !in started)
        } finally {
            hold = null
            reachable = true
        }
    }
}
