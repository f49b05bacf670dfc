package com.garnofen.drive.android.flow.main.addressfinder

import android.location.Address
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.core.PlaceSearchResultsBinding
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.profile.router.DriverProfileSceneNavigator
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.startSignedIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The address finder page as the route settings open it for the default start: the places the
 * driver types are listed, and a picked one shows with its Select button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AddressFinderPageTest.DeviceGeocoder::class])
class AddressFinderSceneTest {

    companion object {
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private fun awaitOnMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The page posts some of its work with a delay: the main looper's clock moves on as the driver waits.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun thePageListsThePlacesTheDriverTypes() {
        AddressFinderPageTest.DeviceGeocoder.places.clear()
        AddressFinderPageTest.DeviceGeocoder.failure = null
        AddressFinderPageTest.DeviceGeocoder.places += listOf("9 Depot Rd" to "Dublin", "9 Depot Lane" to "Cork").map { (line, city) ->
            Address(Locale.UK).apply { setAddressLine(0, line); locality = city; countryCode = "IE"; latitude = 53.30; longitude = -6.25 }
        }
        val activity = startSignedIn()
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.manifestAccessFragment }

        // As the route settings page's start location row opens it (RouteConfigSetupPageComposer.launchStartLocationSearch).
        activity.mainComponent().profileManagementComponent().interactor().beginStartLocationAddressFinderProcess()
        DriverProfileSceneNavigator(activity).showEditStartLocation()
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.editProfileAddressFinderFragment }
        awaitOnMain { activity.findViewById<EditText>(R.id.queryInput) != null }

        // The lookup answers on the geocoder's thread; the page's list shows its places.
        activity.findViewById<EditText>(R.id.queryInput).setText("Depot")
        val list = activity.findViewById<ListView>(R.id.activeManifest_placeSearch_resultsList)
        awaitOnMain { (list.adapter?.count ?: 0) > 0 }
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf("9 Depot Rd", "9 Depot Lane"), rows.map { it.findViewById<TextView>(R.id.placeSuggestion_primaryAddress).text.toString() })
        // The results' group follows the suggestions' visibility, not the no-results box's.
        val results = DataBindingUtil.findBinding<PlaceSearchResultsBinding>(list)!!
        awaitOnMain { results.errorTitle.visibility == android.view.View.VISIBLE }

        // A picked place shows on the map's card with its Select button.
        rows[0].performClick()
        val select = activity.findViewById<android.view.View>(R.id.addressFinder_selectedAddress_selectButton)
        awaitOnMain { select.isShown }
    }
}
