/*
 * Signs the app in against a ScriptedBackend that answers the profile, schedule and device-session
 * paths. It then waits for the session start to post the device's details and checks them against
 * Build's values.
 */
package com.garnofen.drive.android.flow.main.appsession

import android.os.Build
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.startSignedIn
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in driver opens the app: once the session is found, the device's details go to the backend. */
@RunWith(RobolectricTestRunner::class)
class DeviceSessionUploadTest {

    companion object {
        private const val path = "/api/driver/v1/session/device"
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on(path, ok("""{"data": {}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    @Test
    fun theSessionStartPostsTheDevicesDetails() {
        startSignedIn()
        // backend.requests holds pairs whose first item is the path; the wait ends at the first
        // request to the device path.
        awaitOnMain { backend.requests.any { it.first == path } }
        // single() fails the test if the details were posted more than once.
        val device = JSONObject(backend.bodiesOf(path).single()).getJSONObject("data")
        // Build's values come from the Robolectric runtime, so the body must match whatever that
        // runtime reports.
        assertEquals("ANDROID", device.getString("os"))
        assertEquals(Build.VERSION.SDK_INT, device.getInt("android_sdk_int"))
        assertEquals(Build.MODEL, device.getString("model_name"))
        assertEquals(Build.PRODUCT, device.getString("product_name"))
    }
}
