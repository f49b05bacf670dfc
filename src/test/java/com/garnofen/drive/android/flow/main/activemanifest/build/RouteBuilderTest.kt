package com.garnofen.drive.android.flow.main.activemanifest.build

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.location.Address
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.addressfinder.AddressFinderPageTest
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.startSignedIn
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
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
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Locale

/** A signed-in driver starts a new route and adds its stops in the route builder (search, voice, import tab). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AddressFinderPageTest.DeviceGeocoder::class])
class RouteBuilderTest {

    companion object {
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper, its clock moving on as the driver waits, until [done] holds (at most 20 s). */
    private fun awaitOnMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    private fun MainActivity.screens() = supportFragmentManager.fragments.flatMap { it.all() }

    /** The device's geocoder knows two places on Depot Rd/Lane. */
    private fun devicePlaces() = AddressFinderPageTest.DeviceGeocoder.run {
        places.clear()
        failure = null
        places += listOf("9 Depot Rd" to "Dublin", "9 Depot Lane" to "Cork").map { (line, city) ->
            Address(Locale.UK).apply { setAddressLine(0, line); locality = city; countryCode = "IE"; latitude = 53.30; longitude = -6.25 }
        }
    }

    /** The driver starts a new route from the manifest list and opens its builder (the map's add-stops button); its view. */
    private fun openBuilder(): Pair<MainActivity, View> {
        devicePlaces()
        val service = Robolectric.buildService(ActiveManifestForegroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ActiveManifestForegroundService::class.java), service.onBind(null))
        val activity = startSignedIn()
        awaitOnMain { activity.screens().any { it is ManifestAccessFragment } }
        activity.screens().filterIsInstance<ManifestAccessFragment>().first().router!!.session!!.presenter!!.reloadManifests()
        awaitOnMain { activity.mainComponent().currentActiveManifestComponent() != null }
        (activity.mainComponent() as AndroidMainActivityComponent).sessionSink().openManifestMenu()
        awaitOnMain { activity.screens().any { it is ActiveManifestBuilderFragment && it.view != null } }
        return activity to activity.screens().first { it is ActiveManifestBuilderFragment }.requireView()
    }

    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The first lines of the places the search list shows. */
    private fun View.placesListed(): List<String> {
        val list = findViewById<ListView>(R.id.activeManifest_placeSearch_resultsList)
        val count = if (list.isShown) list.adapter?.count ?: 0 else 0
        return (0 until count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.placeSuggestion_primaryAddress).text.toString() }
    }

    @Test
    fun theTypedQueryListsThePlacesFoundOrSaysNoneWereFound() {
        val (_, builder) = openBuilder()
        val query = builder.findViewById<EditText>(R.id.queryInput)

        // The lookup answers on the geocoder's thread; the list shows its places.
        query.setText("Depot")
        awaitOnMain { builder.placesListed().isNotEmpty() }
        assertEquals(listOf("9 Depot Rd", "9 Depot Lane"), builder.placesListed())

        query.setText("Harbour")
        val noPlaces = app.getString(R.string.autocomplete_no_place_suggestions_found)
        awaitOnMain { builder.findViewById<View>(R.id.placeSearchPanel).texts().any { it.isShown && it.text.toString() == noPlaces } }
    }

    @Test
    fun theSpokenQueryIsLookedUp() {
        val (activity, builder) = openBuilder()
        builder.findViewById<View>(R.id.micButton).performClick()

        // The platform's recognizer answers what the driver said.
        var recognizer: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        awaitOnMain { recognizer = recognizer ?: shadowOf(activity).nextStartedActivityForResult; recognizer != null }
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", recognizer!!.intent.action)
        shadowOf(activity).receiveResult(recognizer!!.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("android.speech.extra.RESULTS", arrayListOf("Depot")))

        awaitOnMain { builder.placesListed().isNotEmpty() }
        assertEquals("Depot", builder.findViewById<EditText>(R.id.queryInput).text.toString())
        assertEquals(listOf("9 Depot Rd", "9 Depot Lane"), builder.placesListed())
    }
}
