/*
 * Checks the stop list's filter dialog on the driving page, running its own scripted backend that
 * answers the profile, schedule and status paths. One of two stops is finished, and the test reads
 * the Compose semantics of every window of the activity to see which rows are present. The
 * include-finished switch is flipped off and then on by invoking its click action directly. A
 * finished row counts as hidden once no laid-out node carries its text.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.garnofen.drive.R
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.windows
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The driving page's stop list: its header's order and filter dialog (a class of its own: a Compose page recomposes only in a JVM's first test). */
@RunWith(RobolectricTestRunner::class)
class StopListOptionsTest {

    /**
     * The backend is wired in before the Application is built and stopped after the class.
     */
    companion object {
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/manifest/activity/status", ok("""{"data": {}}"""))

        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    /**
     * The test's Application.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Collects the Compose roots under a view. A root is returned whole and not searched further.
     */
    private fun View.roots(): List<ViewRootForTest> = if (this is ViewRootForTest) listOf(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).roots() } } ?: emptyList()

    /** Whether a row showing [text] is on the page, laid out as a draw would. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun MainActivity.shows(text: String) = windows().flatMap { it.roots() }
        .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        .any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Flips the dialog's include finished stops switch, as the driver taps it. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun MainActivity.tapSwitch() {
        // Forces a layout so the dialog's nodes exist, then clicks the first node that has a
        // toggle state, which is taken as the switch. The config lookup throws if that node has no
        // click action.
        windows().flatMap { it.roots() }.flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theHeadersFilterOpensTheDialogWhoseSwitchHidesAndShowsFinishedStops() {
        val activity = startNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val builder = WaypointToStopBuilder(route.manifestManager)
        val done = builder.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        builder.addStopFromAutocomplete(placeAt("4 Quay Rd", 53.37), null)
        // Finishes the first stop only; the second stays open and must show throughout.
        route.mainScenePresenter.finishActivity(ActivityId(done.id.localId))
        // With the default options, finished stops are listed too.
        awaitOnMain { activity.shows("2 Quay Rd") && activity.shows("4 Quay Rd") }

        // With the default options the header's filter opens the dialog; finished stops off, then on again.
        activity.tap(activity.getString(R.string.filter))
        // The first flip hides finished stops and the second shows them again, each checked after
        // recomposition.
        activity.tapSwitch()
        awaitOnMain { !activity.shows("2 Quay Rd") }
        activity.tapSwitch()
        awaitOnMain { activity.shows("2 Quay Rd") }
    }
}
