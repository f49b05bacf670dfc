/*
 * Drives the app through Robolectric from a new route's stop builder to the file import page, taps
 * its demo and the guide's Watch demo, then waits until the scripted backend has received the demo
 * file's upload. The companion's ScriptedBackend answers the profile, schedule and upload paths
 * with fixed bodies. It records every request as a pair of path and body, which the final wait
 * searches. useForApp must run before the Application exists, and stop runs once after the class.
 */
package com.garnofen.drive.android.flow.main.fileimport

import android.view.View
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.build.ActiveManifestBuilderFragment
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A signed-in driver imports stops from a file (route builder, Import tab, Import from files). One
 * test a JVM: a Compose page recomposes only in the first test that runs in it (README).
 */
@RunWith(RobolectricTestRunner::class)
class FileImportPageTest {

    companion object {
        /**
         * Shared by every test of the class: the profile comes from DRIVER_PROFILE_JSON, the
         * schedule has an empty manifest calendar, and any upload gets the id file-1.
         */
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on("/api/driver/v1/file-import/csv/upload", ok("""{"data": {"id": "file-1"}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theGuidesWatchDemoImportsTheDemoFile() {
        // A new route (the driving notification's service bound as the system binds it), its stop builder.
        val activity = startNewRoute()
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        // Waits on the main thread until the builder fragment is among the activity's screens, so
        // the two clicks below find their views.
        awaitOnMain { activity.screens().any { it is ActiveManifestBuilderFragment } }
        // The builder's Import tab, its Import from files, then the file page's demo and the guide's Watch demo.
        activity.findViewById<View>(R.id.manifestBuilderTab_import).performClick()
        activity.findViewById<View>(R.id.importFromFilesBtn).performClick()
        // The demo and Watch demo texts are tapped only once the Compose file page is among the
        // screens.
        awaitOnMain { activity.screens().any { it is FileImportComposeFragment } }
        activity.tap("Try a demo file")
        activity.tap("Watch demo")

        // The demo file for the driver's country (Ireland: the third) goes to the file upload.
        val demo = app.resources.openRawResource(R.raw.demo_ks).reader().readText()
        // Checks the multipart body for the part value "Demo File" framed by CRLFs and for the
        // demo's first line, so both the name and the content are matched without comparing the
        // whole body.
        awaitOnMain { backend.requests.any { it.first == "/api/driver/v1/file-import/csv/upload" &&
            "\r\n\r\nDemo File\r\n" in it.second && demo.lines().first() in it.second } }
    }
}
