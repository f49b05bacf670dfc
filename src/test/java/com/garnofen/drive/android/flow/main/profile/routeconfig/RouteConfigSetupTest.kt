/*
 * Drives the route settings page's presenter against a scripted backend and checks every change
 * twice: in the state the page is shown and in the profile uploads that follow. The backend is set
 * up first, so the app's API points at it before the interactor is built. The presenter works on
 * the same profile object the test holds, so its edits can be read straight from that object. Each
 * setting change is expected to cause exactly one upload, and awaitUpload counts these uploads.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

import android.app.Application
import android.os.Looper
import app.core.Duration
import app.core.RouteConfigState
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.irishDriverProfile
import com.garnofen.drive.api.profileRibInteractor
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.mpp.flow.main.profile.routeconfig.RouteConfigSetupPresenter
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.util.time.LocalTime
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's route settings page: the driver's default dwell time, end time and distance unit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteConfigSetupTest {

    /**
     * The profile path always answers with this one success body, since a single queued reply
     * repeats. This property is declared before the presenter, so the base URL is already set when
     * the interactor's API module is made.
     */
    private val backend = ScriptedBackend().on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}""")).useForApp()

    @After
    fun stop() = backend.stop()

    private val profile = irishDriverProfile()

    // The page's presenter over the profile RIB as the main session builds it, uploading through the app's API.
    private val presenter = RouteConfigSetupPresenter(profileRibInteractor(profile))

    /** The profile of the [n]th upload, once it has come. */
    private fun awaitUpload(n: Int): JSONObject {
        // Polls for up to 10 s. Between 20 ms sleeps it idles the main looper, so work posted
        // there can finish sending the upload.
        val deadline = System.currentTimeMillis() + 10_000
        while (backend.bodiesOf("/api/driver/v1/account/profile").size < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val uploads = backend.bodiesOf("/api/driver/v1/account/profile")
        // Exactly n uploads must have arrived. An extra upload fails here too, and the recorded
        // bodies become the failure message.
        assertEquals(uploads.toString(), n, uploads.size)
        // Only the newest upload is read, and its profile sits under data.user_profile.
        return JSONObject(uploads.last()).getJSONObject("data").getJSONObject("user_profile")
    }

    private fun JSONObject.route() = getJSONObject("manifest_config")

    @Test
    fun theDriversDefaultRouteSettingsAreShownSavedToTheProfileAndUploaded() {
        // Holds the last state the presenter emitted. Each later assertion reads it after the call
        // that should have changed it.
        var shown: RouteConfigState? = null
        presenter.observeState().subscribe(onNext = { shown = it.value })
        // The fragment regenerates the id before showing the page: the page opens on the profile's values.
        presenter.regenerateId()
        // 120_000 ms is the 2-minute dwell that irishDriverProfile gives.
        assertEquals(Duration(120_000), shown!!.dwellTime)
        assertEquals(null, shown!!.endTime)

        presenter.setRouteOption(Duration(300_000))
        // The 300_000 ms dwell is uploaded as service_time in seconds: 300_000 / 1000 = 300.
        assertEquals(300L, awaitUpload(1).route().getLong("service_time"))

        val fiveThirty = LocalTime(17, 30, 0)
        presenter.setEndTime(fiveThirty)
        // setEndTime changes the profile instance the test built, so the new value can be read
        // back from it.
        assertEquals(fiveThirty, profile.userProfile.manifestConfig.endConfig.endTime)
        assertEquals(fiveThirty, shown!!.endTime)
        assertFalse(awaitUpload(2).route().isNull("end_time"))

        presenter.setDistanceUnit(DistanceUnit.IMPERIAL)
        assertEquals(DistanceUnit.IMPERIAL, shown!!.distanceUnit)
        // distance_unit sits on user_profile itself, not inside manifest_config.
        assertEquals("IMPERIAL", awaitUpload(3).getString("distance_unit"))

        // Clearing the end time takes it off the profile and the page.
        presenter.clearEndTime()
        assertEquals(null, profile.userProfile.manifestConfig.endConfig.endTime)
        assertEquals(null, shown!!.endTime)
        // Clearing the end time leaves the dwell set earlier as it was.
        assertEquals(Duration(300_000), shown!!.dwellTime)
        assertEquals(true, awaitUpload(4).route().isNull("end_time"))
    }
}
