/*
 * Runs the end-of-route feedback flow on a bare FragmentActivity. Each route is a one-stop
 * manifest joined to an ActiveManifestInteractor, whose feedback launcher comes from the same
 * builder chain the main component uses. Finishing the only stop fires a status event that shows
 * the dialog tagged RouteFeedbackDialog, and answering or cancelling it closes the route, counted
 * in routesClosed. The don't-show-again choice is written to the settings store off the main
 * thread, so the tests poll for it. A later route reads that choice before deciding whether to
 * ask.
 */
package com.garnofen.drive.lifecycle.main.route

import android.app.Application
import android.os.Looper
import android.widget.CheckBox
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.ActivityHolder
import app.core.AndroidTimeFactory
import app.core.ChildFragmentRouter
import app.core.SettingsStore
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.rib.ActiveManifestInteractor
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import core.RouteFeedbackLauncherBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The driver's feedback on a finished route: the dialog that a route's end opens, and "don't show again". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteFeedbackTest {

    /**
     * The theme is applied before setup() takes the activity through onCreate, so the dialog
     * inflated later gets the app's styles.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    private val preferences = SettingsStore.INSTANCE.createKeyValueStorage(activity)

    // As AndroidMainActivityComponent hands it to the main session: a launcher per manifest.
    private val launchers = RouteFeedbackDialogLauncherBuilder.asRouteFeedbackSceneLauncherBuilder(
        RouteFeedbackLauncherBuilder(ActivityHolder(activity), ChildFragmentRouter(activity.supportFragmentManager), preferences)
    )
    private val time = AndroidTimeFactory()
    private var routesClosed = 0

    /** An open route with one stop, on its interactor as ActiveManifestRibBuilder joins them. */
    private fun openRoute(name: String): Pair<ManifestManager, () -> Unit> {
        val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers, name = name)
        val stop = WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        // The interactor is not kept. Its last argument is the route-closed callback, which bumps
        // routesClosed.
        ActiveManifestInteractor(time, route, launchers(route.manifestLabel)) { routesClosed++ }
        Thread.sleep(200) // the launcher reads "don't show again" off the main thread
        return route to { route.onMaStatusEvent(route.settings.finishedRequestFor(stop.id)); idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null when no dialog with that tag is attached, hence the nullable cast.
     */
    private fun shownDialog() = activity.supportFragmentManager.findFragmentByTag("RouteFeedbackDialog") as DialogFragment?

    @Test
    fun aFinishedRouteAsksForFeedbackUntilTheDriverSaysNotAgain() {
        val (_, finishLastStop) = openRoute("Monday")
        finishLastStop()

        val dialog = shownDialog()!!.dialog!!
        dialog.findViewById<RatingBar>(R.id.routeFeedback_rating).rating = 5f
        dialog.findViewById<CheckBox>(R.id.routeFeedback_dontShowAgain_checkBox).isChecked = true
        idle()
        // The button reads Done once a rating is set and the box is ticked.
        assertEquals(activity.getString(R.string.done), dialog.findViewById<TextView>(R.id.routeFeedback_doneButton).text.toString())
        dialog.findViewById<TextView>(R.id.routeFeedback_doneButton).performClick()
        idle()

        // The dialog closes and so does the route; the choice is kept on the device.
        assertNull(shownDialog())
        assertEquals(1, routesClosed)
        // The flag is written asynchronously, so this polls for up to five seconds. If the
        // deadline passes, the next assertion fails.
        val deadline = System.currentTimeMillis() + 5_000
        while (preferences.getBoolean("IS_ROUTE_FEEDBACK_DISABLED") != true && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(true, preferences.getBoolean("IS_ROUTE_FEEDBACK_DISABLED"))

        // The next route's end asks nothing.
        openRoute("Tuesday").second()
        assertNull(shownDialog())
    }

    @Test
    fun aDialogClosedWithoutAnAnswerKeepsAskingOnOtherRoutesButOnlyOncePerRoute() {
        val (route, finishLastStop) = openRoute("Monday")
        finishLastStop()
        // cancel() closes the dialog without an answer. The route still closes but nothing is
        // stored, so the flag below is never written and reads null.
        shownDialog()!!.dialog!!.cancel()
        idle()
        assertNull(shownDialog())
        assertEquals(1, routesClosed)
        assertEquals(null, preferences.getBoolean("IS_ROUTE_FEEDBACK_DISABLED"))

        // The same route reported finished again (a replayed status) asks no second time.
        route.onMaStatusEvent(route.settings.finishedRequestFor(route.getStopsCopy().single().id))
        idle()
        assertNull(shownDialog())

        openRoute("Tuesday").second()
        assertTrue(shownDialog() != null)
    }
}
