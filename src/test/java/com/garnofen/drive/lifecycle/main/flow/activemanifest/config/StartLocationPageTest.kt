/*
 * Opens a new route under Robolectric and walks to its start location page by tapping visible
 * labels: the route panel, its Settings tab, then Start location. The test first checks that the
 * title bar's back button closes the page without opening the address finder or changing the
 * route's start. It then checks that the custom location's Select button opens the address finder.
 * The backend scripts the profile, an empty schedule and a creator answer saying no task is in
 * progress.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.config

import android.content.ComponentName
import androidx.fragment.app.Fragment
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.drive.ActiveManifestMainSceneFragment
import com.garnofen.drive.android.flow.main.addressfinder.AddressFinderSceneFragment
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.storeSignedInDriver
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import com.garnofen.drive.lifecycle.scene.access.ManifestAccessFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The open route's start location page (route panel -> Settings -> Start location). */
@RunWith(RobolectricTestRunner::class)
class StartLocationPageTest {

    companion object {
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/manifest/creator", ok("""{"data":{"is_ro_task_in_progress":false}}"""))

        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun backLeavesTheStartAsItWasAndCustomLocationOpensTheAddressFinder() {
        val activity = startNewRoute()
        // The route's component exists only while a manifest is open. The !! fails the test if
        // startNewRoute left none open.
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        // Captured before any tap, so the back check can compare the start against it.
        val start = route.manifestManager.startActivity()

        // tap searches the views this returns. The window's decor view covers the whole screen,
        // panels included.
        val page = { listOf(activity.window.decorView) }
        // Called twice because back removes the page. single() fails if more than one copy is on
        // the screen stack.
        fun openPage(): StartLocationConfigFragment {
            tap(activity.getString(R.string.start_location), page)
            // Waits for isResumed, not only for presence, so the buttons found below belong to a
            // page that is showing.
            awaitOnMain { activity.screens().any { it is StartLocationConfigFragment && it.isResumed } }
            return activity.screens().filterIsInstance<StartLocationConfigFragment>().single()
        }
        tap(activity.getString(R.string.route), page)
        tap(activity.getString(R.string.routePanel_settings_tabLabel), page)

        // The title bar's back leaves the page; the start is as it was.
        openPage().requireView().findViewById<android.view.View>(R.id.topBar_backButton).performClick()
        awaitOnMain { activity.screens().none { it is StartLocationConfigFragment } }
        assertTrue(activity.screens().none { it is AddressFinderSceneFragment })
        assertEquals(start, route.manifestManager.startActivity())

        // The custom location's Select looks the start up in the address finder.
        openPage().requireView().findViewById<android.view.View>(R.id.startLocationConfig_customLocation_selectButton).performClick()
        awaitOnMain { activity.screens().any { it is AddressFinderSceneFragment } }
    }
}
