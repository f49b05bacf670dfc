/*
 * Opens the signed-in app against a scripted backend with two listed manifests, today's m-1 and
 * yesterday's m-0. It exercises the list page's controls: start new route, the map's add-stops
 * callback, deleting a row and editing a past route. Every test starts from listPage, which waits
 * until the presenter's state holds a non-empty list. Starting a route first binds the driving
 * service by hand, so that the app's bind for that component is answered, and the route's screens
 * then live in a nested nav host. Delete and edit are checked through the presenter's state and
 * the requests the backend recorded.
 */
package com.garnofen.drive.lifecycle.scene.access

import android.content.ComponentName
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.garnofen.drive.R
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.startSignedIn
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestFragment
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The manifest list's own controls, tapped as a driver taps them. */
@RunWith(RobolectricTestRunner::class)
// The delete test goes first: Robolectric clears the main looper's queue after each test, and with it
// the frame Compose's AndroidUiDispatcher waits for (it keeps scheduledFrameDispatch set), so the page
// of a later test in the same JVM is never recomposed when the presenter's list arrives.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ManifestAccessPageTest {

    companion object {
        /**
         * Computed once when the class loads, and every date in the scripted calendar and manifest
         * comes from it.
         */
        private val day = LocalDate.now()
        private val yesterday = day.minusDays(1)
        /**
         * The schedule lists today's m-1 (12 stops, optimised) and yesterday's m-0 (no stops).
         * Only m-0 has a full manifest and a GPS answer, and m-1's own path answers the delete.
         */
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": [{"date": "$day", "scheduled_manifests": [
                {"uuid": "m-1", "display_name": "Dublin north", "schedule_date": "$day", "stop_count": 12,
                 "finished_stop_count": 0, "is_route_optimised": true}]}, {"date": "$yesterday", "scheduled_manifests": [
                {"uuid": "m-0", "display_name": "Cork", "schedule_date": "$yesterday", "stop_count": 0,
                 "finished_stop_count": 0, "is_route_optimised": false}]}]}}"""))
            // Yesterday's route as the server keeps it, and the driver's GPS trace on it (none).
            .on("/api/driver/v1/manifest", ok("""{"data": {"manifests": [{"updated_at": "${yesterday}T18:00:00Z",
                "global_id": "g-0", "uuid": "m-0", "name": "Cork", "schedule_date": "$yesterday", "timezone": "Europe/Dublin",
                "manifest_config": {"start_location_type": "DEVICE_LOCATION", "end_location_type": "ANYWHERE", "service_time": 120}}]}}"""))
            .on("/api/driver/v1/location/gps", ok("""{"manifest_uuid": "m-0"}"""))
            .on("/api/driver/v1/manifest/m-1", ok("""{"data": {}}"""))

        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    /**
     * Set by listPage, so reading it in a test that has not called listPage throws.
     */
    private lateinit var activity: MainActivity

    /** A signed-in driver opens the app and sees the day's route listed. */
    private fun listPage(): ManifestAccessFragment {
        activity = startSignedIn()
        var page: ManifestAccessFragment? = null
        awaitOnMain {
            page = activity.supportFragmentManager.findFragmentById(R.id.mainActivity_nav_host_fragment)
                ?.childFragmentManager?.fragments?.filterIsInstance<ManifestAccessFragment>()?.firstOrNull()
            // Each step is null-safe because the fragment, router, session and presenter appear at
            // different times. A missing list counts as empty.
            page?.router?.session?.presenter?.state?.manifestList.orEmpty().isNotEmpty()
        }
        // page holds what the last, successful check found.
        return page!!
    }


    private fun startNewRoute() {
        val page = listPage()
        // The driving notification's service, as the device binds it.
        val service = Robolectric.buildService(ActiveManifestForegroundService::class.java).create().get()
        // Registers the service's binder for its component, so the app's bindService for that
        // component connects to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(activity, ActiveManifestForegroundService::class.java), service.onBind(null))
        tap(activity.getString(R.string.manifestAccess_startNewRoute)) { listOf(page.requireView()) }
    }

    @Test
    fun startNewRouteOpensANewActiveManifest() {
        startNewRoute()
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.activeManifestFragment }
    }

    @Test
    fun theMapsAddStopsButtonOpensTheStopBuilder() {
        startNewRoute()
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.activeManifestFragment }
        // The route's own screens sit in a NavHostFragment inside ActiveManifestFragment, one
        // level below the activity's nav host.
        val routeScreens = activity.supportFragmentManager.findFragmentById(R.id.mainActivity_nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<ActiveManifestFragment>().single()
            .childFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        // The callback the driving page hands the map's add-stops button.
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        awaitOnMain { routeScreens.navController.currentDestination?.id == R.id.nav_activeManifestBuilder }
    }

    @Test
    fun aConfirmedDeleteTakesTheRouteOffTheListAndTheServer() {
        val page = listPage()
        val presenter = page.router.session.presenter
        // The row's delete icon, then the Delete button of the dialog it opens (a window of its own).
        tap("Dublin north Delete") { listOf(page.requireView()) }
        // The confirm dialog has its own window, so tap searches that window's decor view instead
        // of the page.
        tap(activity.getString(R.string.manifestAccess_delete)) { listOf(ShadowDialog.getLatestDialog().window!!.decorView) }
        // Checked at once after the tap. The rows are flattened across the day groups, leaving
        // only yesterday's Cork.
        assertEquals(listOf("Cork"), presenter.state.manifestList.flatMap { it.items }.map { it.name })
        // The backend's request log shows that the delete reached m-1's path.
        awaitOnMain { backend.requests.any { it.first == "/api/driver/v1/manifest/m-1" } }
    }

    @Test
    fun aPastRoutesEditRouteOpensItsReview() {
        val presenter = listPage().router.session.presenter
        // What the row's Edit route button calls.
        presenter.selectManifest("m-0")
        // The review takes the downloaded route as a submitted one (its page itself isn't drawn here).
        val review = activity.mainComponent().sessionOverviewComponent().router()
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        // Runs the main looper one task at a time and sleeps only when it is empty, which gives
        // the background loading time to post its results. The loop gives up after twenty seconds.
        while (review.current() == null && System.currentTimeMillis() < deadline) {
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
        }
        // The failure message lists every requested path and the selection's loading state.
        assertEquals("${backend.requests.map { it.first }} ${presenter.state.selectedManifestLoadingState}", true, review.current()?.submitted)
        assertEquals("Cork", review.current()?.snapshot?.properties?.name)
    }
}
