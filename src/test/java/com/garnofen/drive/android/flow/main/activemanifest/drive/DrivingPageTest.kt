package com.garnofen.drive.android.flow.main.activemanifest.drive

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import app.core.CsvFileImporter
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.widget.EditText
import org.json.JSONObject
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty
import androidx.fragment.app.Fragment
import com.garnofen.drive.android.flow.main.manifestreview.ManifestReviewFragment
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.build.ActiveManifestBuilderFragment
import com.garnofen.drive.android.flow.main.activemanifest.editstop.EditStopFragment
import com.garnofen.drive.android.location.navigation.NavigationApp
import com.garnofen.drive.android.location.navigation.NavigationAppManager
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

/**
 * A signed-in driver opens a new route on the driving page (map, stop list, route panel) and works on it.
 * Each job is a class of its own below, so each runs in a JVM of its own: a page left open by an
 * earlier test of the JVM (its frame clock, its uploads) now and then kept the next test's page from
 * opening or recomposing.
 */
@RunWith(RobolectricTestRunner::class)
abstract class DrivingPage {

    companion object {
        val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/file-import/csv/upload", ok("""{"data": {"id": "file-1"}}"""))
            .on("/api/driver/v1/manifest/activity/status", ok("""{"data": {}}"""))
            .on("/api/driver/v1/manifest/creator", ok("""{"data": {"is_ro_task_in_progress": false}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    protected val app = RuntimeEnvironment.getApplication()
    protected lateinit var service: ActiveManifestForegroundService


    /** The signed-in driver (as a login stores it) starts a new route from the manifest list. */
    protected fun openNewRoute(): MainActivity {
        // The driving notification's service, kept to read its notification.
        service = Robolectric.buildService(ActiveManifestForegroundService::class.java).create().get()
        return startNewRoute(service)
    }

    /** Types [text] into the status form's note, scrolled to it (a lazy form lays out what shows). */
    @OptIn(ExperimentalComposeUiApi::class)
    protected fun typeNote(text: String) {
        fun nodes() = ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView as? ViewGroup }
            .flatMap { it.all() }.filterIsInstance<ViewRootForTest>()
            .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        nodes().filter { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.forEach {
            it.config[SemanticsActions.ScrollToIndex].action!!.invoke(it.config[SemanticsProperties.IndexForKey]("NotesSection"))
        }
        shadowOf(Looper.getMainLooper()).idle()
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    protected fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())


    /** Clicks the view [id] of the page's time window dialog once it shows, as the driver taps it. */
    protected fun Fragment.clickInTimeWindowDialog(id: Int) {
        fun dialog() = childFragmentManager.findFragmentByTag("EditStop_TimeConstraintDialog")?.view?.findViewById<View>(id)
        awaitOnMain { dialog() != null }
        dialog()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks [hour]:[minute] in the time picker that [id] of the time window dialog opens. */
    protected fun Fragment.pickTime(id: Int, hour: Int, minute: Int) {
        clickInTimeWindowDialog(id)
        awaitOnMain { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(hour, minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

class DrivingPageNavigateButtonTest : DrivingPage() {
    @Test
    fun theNavigateButtonOpensTheStopInProgressInTheDriversNavigationApp() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val stop = WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        // The driver sets the stop in progress (the stop card's status button) and has chosen Waze.
        route.mainScenePresenter.startActivity(ActivityId(stop.id.localId))
        NavigationAppManager.setPreferredApp(NavigationApp.WAZE)
        val started = shadowOf(app)
        while (started.nextStartedActivity != null) Unit

        activity.tap(activity.getString(R.string.navigate))
        val waze = started.nextStartedActivity
        assertEquals("com.waze", waze?.`package`)
        assertEquals("geo:53.36,-6.26?q=53.36,-6.26", waze?.dataString)
        // The driver never turned the navigation overlay on: nothing, no finish button, is drawn over Waze.
        shadowOf(Looper.getMainLooper()).idle()
        val overWindows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE)).views
        assertTrue(overWindows.flatMap { it.all() }.none { it is ImageButton && it.isShown && it.contentDescription == app.getString(R.string.done) })

        // The driving notification shows that stop; each button of its compact view is wired.
        val compact = shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
        assertEquals("2 Quay Rd", compact.findViewById<TextView>(R.id.notification_addressPrimary).text.toString())
        fun buttons(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else listOfNotNull(v as? Button)
        assertTrue(buttons(compact).isNotEmpty() && buttons(compact).all { it.hasOnClickListeners() })
    }
}

class DrivingPageAddStopsTest : DrivingPage() {
    @Test
    fun theAddStopsButtonOpensTheRouteBuilder() {
        val activity = openNewRoute()
        // What the map's add-stops button calls: the page's manifest menu.
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        awaitOnMain { activity.screens().any { it is ActiveManifestBuilderFragment } }
    }
}

class DrivingPageStopDoneTest : DrivingPage() {
    @Test
    fun markingAStopDoneOpensTheStatusFormWhoseSaveFinishesTheStopWithTheNote() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val stop = WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        route.mainScenePresenter.startActivity(ActivityId(stop.id.localId))

        // The stop list's card opens, its status button offers done, which opens the form.
        activity.tap("2 Quay Rd")
        activity.tap(activity.getString(R.string.set_stop_done))
        assertEquals(MaStatusCode.IN_PROGRESS, route.manifestManager.getStopStatus(stop.id).code)
        typeNote("Left at the back door")
        activity.tap(activity.getString(R.string.maStatusCreator_actionButton_saveDone))
        awaitOnMain { route.manifestManager.getStopStatus(stop.id).code == MaStatusCode.FINISHED }
        // The note goes with the status: in the stop's history and in the upload.
        assertEquals("Left at the back door", route.manifestManager.getStopsCopy().single().statusHistory.last().note)
        val path = "/api/driver/v1/manifest/activity/status"
        awaitOnMain { backend.bodiesOf(path).any { "\"note\":\"Left at the back door\"" in it } }
    }
}

class DrivingPageRouteEndTest : DrivingPage() {
    @Test
    fun theLastStopsFinishOpensTheRoutesReviewOnceTheFeedbackIsDone() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val stop = WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        route.mainScenePresenter.finishActivity(ActivityId(stop.id.localId))

        // The route's end asks for feedback; its Done opens the review of the route.
        fun feedback() = activity.screens().firstOrNull { it.tag == "RouteFeedbackDialog" } as DialogFragment?
        awaitOnMain { feedback()?.dialog != null }
        feedback()!!.dialog!!.findViewById<TextView>(R.id.routeFeedback_doneButton).performClick()
        awaitOnMain { activity.screens().any { it is ManifestReviewFragment } }
    }
}

class DrivingPageEditStopTest : DrivingPage() {
    @Test
    fun theStopDetailsEditButtonOpensTheStopsEditor() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        activity.tap("2 Quay Rd")
        activity.tap(activity.getString(R.string.show_full_stop_details))
        activity.tap(activity.getString(R.string.edit))
        awaitOnMain { activity.screens().any { it is EditStopFragment && it.view != null } }

        // The driver types the contact, sets the window 09:00 to 12:00 and saves.
        val page = activity.screens().first { it is EditStopFragment }
        val editor = page.requireView()
        editor.findViewById<EditText>(R.id.contactNameInput).setText("Ann Byrne")
        editor.findViewById<EditText>(R.id.phoneNumberInput).setText("+353 1 555 0100")
        editor.findViewById<View>(R.id.editStop_timeWindowButton).performClick()
        page.pickTime(R.id.arriveAfterValue, 9, 0)
        page.pickTime(R.id.arriveBeforeValue, 12, 0)
        page.clickInTimeWindowDialog(R.id.saveButton)
        editor.findViewById<View>(R.id.editStop_saveButton).performClick()
        awaitOnMain { activity.screens().none { it is EditStopFragment && it.view != null } }

        val stop = route.manifestManager.getStopsCopy().single().primaryConsignment
        assertEquals("Ann Byrne" to "+353 1 555 0100", stop.contactName to stop.phoneNumber)
        // The upload carries them, with the window.
        val path = "/api/driver/v1/manifest/creator"
        fun uploaded() = backend.bodiesOf(path).lastOrNull()?.let {
            JSONObject(it).getJSONObject("data").getJSONObject("manifest").getJSONArray("service_activities")
                .getJSONObject(0).getJSONArray("consignments").getJSONObject(0)
        }
        awaitOnMain { uploaded()?.optString("contact_name") == "Ann Byrne" }
        assertEquals("+353 1 555 0100", uploaded()!!.getString("phone_number"))
        val window = uploaded()!!.getJSONArray("time_constraints").getJSONObject(0)
        assertEquals("09:00-12:00", window.optString("open_at").take(5) + "-" + window.optString("close_at").take(5))
    }
}

class DrivingPageCsvUploadTest : DrivingPage() {
    @Test
    fun aCsvFileChosenForTheRouteIsSentToTheFileUpload() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val file = File(app.cacheDir, "stops.csv").apply {
            writeText("Address,Notes,Latitude,Longitude\n" + (1..5).joinToString("") { "\"$it Quay Rd, Cork\",Door $it,51.9$it,-8.47\n" })
        }
        // What the file import page's importFile hands its presenter for the file the driver chose.
        val page = route.subRib.fileImport.fileSelectionView
        page.publishRawCsvContent(CsvFileImporter().detectAndParse(app.contentResolver, Uri.fromFile(file), "stops.csv", page.csvConfig).get())

        val path = "/api/driver/v1/file-import/csv/upload"
        awaitOnMain { backend.requests.any { it.first == path } }
        val sent = backend.requests.single { it.first == path }.second
        // The name, the delimiter found and the file itself, each a part of the form.
        listOf("name=\"file_name\"", "\r\n\r\nstops.csv\r\n", "name=\"delimiter\"", "\r\n\r\n,\r\n",
            "name=\"file_content\"; filename=\"stops.csv\"", "Content-Type: text/csv", "\r\n\r\n${file.readText()}\r\n")
            .forEach { assertTrue(sent, it in sent) }

        // The driver maps the address as one full-address column, with the coordinates, and adds the rows found.
        val mapping = route.subRib.fileImport.headerMapperView
        awaitOnMain { mapping.getHeaders(true).isNotEmpty() }
        val headers = mapping.getHeaders(true)
        listOf(ManifestCsvHeaderProperty.FULL_ADDRESS, ManifestCsvHeaderProperty.NOTES, ManifestCsvHeaderProperty.LATITUDE,
            ManifestCsvHeaderProperty.LONGITUDE).forEachIndexed { i, property -> mapping.setMapping(property, headers[i]) }
        mapping.onProceed()
        val review = route.subRib.fileImport.fileImportReviewView
        awaitOnMain { runCatching { review.isReviewManagerReady() }.getOrDefault(false) }
        // What the review page's proceed calls.
        review.stop()
        awaitOnMain { route.manifestManager.getStopsCopy().size == 5 }
        assertEquals((1..5).map { "$it Quay Rd" }, route.manifestManager.getStopsCopy().map { it.displayName })
    }
}
