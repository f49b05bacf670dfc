/*
 * Starts MainActivity for a stored signed-in driver with the select-country flag set, then
 * confirms a different country in the prompt that opens. A class-wide server answers the profile
 * read, the schedule and profile uploads, and queues each upload's body for the test to read. The
 * test polls for the dialog fragment, changes the country picker and presses confirm. It then
 * checks both the upload and that the flag was cleared.
 */
package com.garnofen.drive.lifecycle

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.core.ConfirmCountryDialog
import app.core.PreferenceStore
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.storeSignedInDriver
import com.garnofen.drive.api.baseUrl
import com.garnofen.drive.api.jsonServer
import com.garnofen.drive.api.pointAppAt
import com.hbb20.CountryCodePicker
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A driver who signed up with Google confirms, once the main screen opens, the country the sign-up took. */
@RunWith(RobolectricTestRunner::class)
class CountryConfirmPromptTest {

    companion object {
        /**
         * Filled from the server's thread. The test takes from it with a timeout.
         */
        private val uploads = LinkedBlockingQueue<String>()
        private lateinit var server: HttpServer

        /**
         * Runs once before the tests, so the base URL is set before the app's API is first built.
         */
        @BeforeClass @JvmStatic
        fun startBackend() {
            server = jsonServer { exchange ->
                val path = exchange.requestURI.path
                when {
                    // Only a POST to the profile path counts as an upload, and its reply carries a
                    // null user.
                    path.endsWith("/account/profile") && exchange.requestMethod == "POST" -> {
                        uploads += exchange.requestBody.reader().readText()
                        200 to """{"data": {"user": null}}"""
                    }
                    // Any other request to the profile path gets the stored driver's full profile.
                    path.endsWith("/account/profile") -> 200 to """{"data": {$DRIVER_PROFILE_JSON}}"""
                    // An empty calendar, so the main screen has no scheduled routes to show.
                    path.endsWith("/manifest/schedule") -> 200 to """{"data": {"manifest_calendar": []}}"""
                    else -> 404 to """{"error": "not found"}"""
                }
            }
            pointAppAt(server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = server.stop(0)
    }

    /**
     * Searches the view tree depth-first for the first CountryCodePicker, giving null if there is
     * none.
     */
    private fun View.picker(): CountryCodePicker? = this as? CountryCodePicker
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).picker() } }

    @Test
    fun theDriverConfirmsTheCountryOnceSignedUpWithGoogle() {
        val app = RuntimeEnvironment.getApplication()
        storeSignedInDriver(app)
        // What a Google sign-in that created the account leaves (GoogleAuthLoginFlowPath).
        PreferenceStore.getInstance().putBoolean("IS_SELECT_COUNTRY_REQUIRED", true)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var prompt: ConfirmCountryDialog? = null
        val deadline = System.currentTimeMillis() + 20_000
        // The fragment can exist before its dialog does, so the loop waits on the dialog, for at
        // most 20 s.
        while (prompt?.dialog == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            // The nullable cast leaves prompt null while the fragment is absent, so the loop keeps
            // going.
            prompt = activity.supportFragmentManager.findFragmentByTag("ConfirmCountryDialog") as ConfirmCountryDialog?
        }
        val dialog = prompt!!.dialog as AlertDialog
        val picker = dialog.window!!.decorView.picker()!!
        // The picker starts at the profile's country; the driver picks another and confirms it.
        assertEquals("IE", picker.selectedCountryNameCode)
        picker.setCountryForNameCode("GB")
        // Pressing the positive button is what leads to the upload and the cleared flag checked
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the confirm's main-thread work. The upload itself is waited for through the queue.
        shadowOf(Looper.getMainLooper()).idle()

        // poll returns null if no upload arrives within 10 s, and the !! then fails the test.
        val uploaded = JSONObject(uploads.poll(10, TimeUnit.SECONDS)!!).getJSONObject("data").getJSONObject("user_profile")
        assertEquals("GB", uploaded.getString("country_iso2"))
        // The flag is cleared once the country is confirmed.
        assertEquals(false, PreferenceStore.getInstance().getBoolean("IS_SELECT_COUNTRY_REQUIRED"))
    }
}
