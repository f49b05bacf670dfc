package com.garnofen.drive.android.flow.main.fileimport

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.core.CsvFileImporter
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.build.ActiveManifestBuilderFragment
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.semanticsNodes
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * A signed-in driver reviews the rows of a file import and edits one. A class of its own, as
 * FileImportPageTest: a Compose page recomposes only in the first test of a JVM (README).
 */
@RunWith(RobolectricTestRunner::class)
class FileImportRowEditTest {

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

    @OptIn(ExperimentalComposeUiApi::class)
    private fun MainActivity.editableTexts(): List<String> {
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(window.decorView).flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(true) }
            .mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }
    }

    /** The page's text field labelled [label]. */
    private fun MainActivity.field(label: Int) = semanticsNodes(listOf(window.decorView))
        .first { node -> getString(label) in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun aRowsEditPageShowsTheAddressItsFileGave() {
        val activity = startNewRoute()
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        awaitOnMain { activity.screens().any { it is ActiveManifestBuilderFragment } }
        activity.findViewById<View>(R.id.manifestBuilderTab_import).performClick()
        activity.findViewById<View>(R.id.importFromFilesBtn).performClick()
        awaitOnMain { activity.screens().any { it is FileImportComposeFragment } }
        // The file the driver chose (what the page's importFile hands its presenter): addresses in one column, and coordinates.
        val file = File(app.cacheDir, "rows.csv").apply { writeText("Address,Lat,Lng\n" + (1..5).joinToString("") { "$it Quay Rd Dublin,53.3$it,-6.2$it\n" }) }
        val page = activity.mainComponent().currentActiveManifestComponent()!!.subRib.fileImport.fileSelectionView
        page.publishRawCsvContent(CsvFileImporter().detectAndParse(app.contentResolver, Uri.fromFile(file), "rows.csv", page.csvConfig).get())
        // Its columns matched to the fields, imported, and the review's Edit of the row.
        listOf("Full address", "Address", "Latitude", "Lat", "Longitude", "Lng", "Next", "Import", "Edit").forEach { activity.tap(it) }
        awaitOnMain { "1 Quay Rd Dublin" in activity.editableTexts() }

        // The driver types the row's tracking number: it goes into that field, not the contact name.
        activity.field(R.string.tracking_number).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("TRK-42"))
        awaitOnMain { activity.field(R.string.tracking_number).config.getOrNull(SemanticsProperties.EditableText)?.text == "TRK-42" }
        assertEquals("", activity.field(R.string.contact_name).config[SemanticsProperties.EditableText].text)
    }
}
