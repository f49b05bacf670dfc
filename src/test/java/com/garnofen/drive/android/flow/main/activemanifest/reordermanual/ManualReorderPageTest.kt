/*
 * Runs the app against a ScriptedBackend that answers only the paths listed in each companion.
 * Each test starts a new route, adds stops and opens the manual reorder page from the route panel.
 * The first class reorders by tapping rows and checks the stop order posted to the reorder
 * endpoint. The second finds the page's unlabelled back arrow through Compose semantics and checks
 * that leaving goes through an exit confirmation. Each backend starts before its class's test runs
 * and stops after it.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.garnofen.drive.R
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.semanticsNodes
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The open route's manual reordering page, opened from the route panel. */
@RunWith(RobolectricTestRunner::class)
class ManualReorderPageTest {

    companion object {
        /**
         * The reorder path is scripted so the save gets an answer; the test only reads the body
         * that was posted to it.
         */
        private const val reorder = "/api/driver/v1/route/reorder"
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/manifest/creator", ok("""{"data":{"is_ro_task_in_progress":false}}"""))
            .on(reorder, ok("""{"is_accepted":false}"""))

        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun selectedStopsGoBelowTheRowWhoseInsertBelowIsTapped() {
        val activity = startNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        // The latitudes 53.35, 53.36 and 53.37 keep the three places apart. The stops are added in
        // list order, which is the order the reorder has to change.
        val stops = listOf("1 Main St", "2 Quay Rd", "3 Dock Ln").mapIndexed { i, line ->
            WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt(line, 53.35 + i / 100.0), null)
        }

        activity.tap(activity.getString(R.string.route))
        activity.tap(activity.getString(R.string.reorderRoute_launch_button))
        // Every row shows on the page: the driver selects the last stop and puts it below the first.
        activity.tap("3 Dock Ln")
        activity.tap("Insert below")
        activity.tap(activity.getString(R.string.save))
        // Waits until the save's request has reached the backend before decoding its body.
        awaitOnMain { backend.bodiesOf(reorder).isNotEmpty() }
        val ids = JSONObject(backend.bodiesOf(reorder).single()).getJSONArray("ordered_stop_ids")
        // Moving the third stop below the first gives the ids of stops 0, 2 and 1, read in order
        // from the posted ordered_stop_ids array.
        assertEquals(listOf(stops[0], stops[2], stops[1]).map { it.id.value }, (0 until ids.length()).map(ids::getString))
    }
}

/** The page's back arrow (a class of its own: only a JVM's first test recomposes a Compose page). */
@RunWith(RobolectricTestRunner::class)
class ManualReorderBackArrowTest {

    companion object {
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/manifest/creator", ok("""{"data":{"is_ro_task_in_progress":false}}"""))

        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    @Test
    fun theBackArrowAsksBeforeLeavingThePage() {
        val activity = startNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        activity.tap(activity.getString(R.string.route))
        activity.tap(activity.getString(R.string.reorderRoute_launch_button))

        // The top bar's arrow has no label: it is the page's topmost control.
        fun page() = activity.screens().firstOrNull { it.tag == "ManualReorderingDialog" } as DialogFragment?
        fun controls() = semanticsNodes(listOf(page()!!.dialog!!.window!!.decorView))
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // The dialog and its Compose content appear asynchronously, so the wait needs both the
        // dialog and at least one clickable node.
        awaitOnMain { page()?.dialog != null && controls().isNotEmpty() }
        // The smallest top edge in root coordinates picks the topmost clickable node. Its OnClick
        // action is invoked directly because it has no text that tap could find.
        controls().minBy { it.boundsInRoot.top }.config[SemanticsActions.OnClick].action!!.invoke()
        // The back arrow raises a confirmation; tapping its exit button closes the page, which
        // then drops out of the screens list.
        activity.tap(activity.getString(R.string.exit))
        awaitOnMain { page() == null }
    }
}
