package com.garnofen.drive.android.flow.main.activemanifest.drive

import android.content.ComponentName
import android.net.Uri
import app.core.CsvFileImporter
import androidx.fragment.app.Fragment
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
import com.garnofen.drive.api.storeSignedInDriver
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import com.garnofen.drive.lifecycle.scene.access.ManifestAccessFragment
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A signed-in driver opens a new route on the driving page (map, stop list, route panel) and works on it. */
@RunWith(RobolectricTestRunner::class)
class DrivingPageTest {

    companion object {
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/file-import/csv/upload", ok("""{"data": {"id": "file-1"}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()


    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    private fun MainActivity.screens() = supportFragmentManager.fragments.flatMap { it.all() }

    /** The signed-in driver (as a login stores it) starts a new route from the manifest list. */
    private fun openNewRoute(): MainActivity {
        storeSignedInDriver(app)
        // The driving notification's service, as the system binds it.
        val service = Robolectric.buildService(ActiveManifestForegroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ActiveManifestForegroundService::class.java), service.onBind(null))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitOnMain { activity.screens().any { it is ManifestAccessFragment } }
        activity.screens().filterIsInstance<ManifestAccessFragment>().first().router!!.session!!.presenter!!.reloadManifests()
        awaitOnMain { activity.screens().any { it is ActiveManifestMainSceneFragment } }
        return activity
    }

    /** Taps the control that shows [text] on the page or its dialogs, once it shows. */
    private fun MainActivity.tap(text: String) =
        tap(text) { listOf(window.decorView) + ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView } }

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
    }

    @Test
    fun theAddStopsButtonOpensTheRouteBuilder() {
        val activity = openNewRoute()
        // What the map's add-stops button calls: the page's manifest menu.
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        awaitOnMain { activity.screens().any { it is ActiveManifestBuilderFragment } }
    }

    @Test
    fun markingAStopDoneOpensTheStatusFormWhoseSaveFinishesTheStop() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val stop = WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        route.mainScenePresenter.startActivity(ActivityId(stop.id.localId))

        // The stop list's card opens, its status button offers done, which opens the form.
        activity.tap("2 Quay Rd")
        activity.tap(activity.getString(R.string.set_stop_done))
        assertEquals(MaStatusCode.IN_PROGRESS, route.manifestManager.getStopStatus(stop.id).code)
        activity.tap(activity.getString(R.string.maStatusCreator_actionButton_saveDone))
        awaitOnMain { route.manifestManager.getStopStatus(stop.id).code == MaStatusCode.FINISHED }
    }

    @Test
    fun theStopDetailsEditButtonOpensTheStopsEditor() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        activity.tap("2 Quay Rd")
        activity.tap(activity.getString(R.string.show_full_stop_details))
        activity.tap(activity.getString(R.string.edit))
        awaitOnMain { activity.screens().any { it is EditStopFragment } }
    }

    @Test
    fun aCsvFileChosenForTheRouteIsSentToTheFileUpload() {
        val activity = openNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val file = File(app.cacheDir, "stops.csv").apply {
            writeText("Address,Notes\n" + (1..5).joinToString("") { "$it Quay Rd,Door $it\n" })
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
    }
}
