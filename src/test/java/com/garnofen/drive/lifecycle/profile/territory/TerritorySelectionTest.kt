/*
 * Saves and clears a driver's territory through TerritoryModel and checks that each change lands
 * in the profile and is uploaded. The model reads the profile interactor's current territory and
 * sends changes through its update event source. The scripted backend records every body posted to
 * the profile path, and awaitUploads idles the main looper until the expected count has arrived.
 */
package com.garnofen.drive.lifecycle.profile.territory

import android.app.Application
import android.os.Looper
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.irishDriverProfile
import com.garnofen.drive.api.profileRibInteractor
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.GeoPoint
import core.TerritoryModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TerritorySelectionTest {

    /**
     * Built for each test and stopped after each one. useForApp returns the backend, so it can be
     * kept in the field.
     */
    private val backend = ScriptedBackend().on("/api/driver/v1/account/profile", ok("""{"data":null}""")).useForApp()

    @After
    fun stop() = backend.stop()

    private val profile = irishDriverProfile()

    // The profile RIB as the main session builds it, uploading through the app's own API clients.
    private val interactor = profileRibInteractor(profile)

    private fun uploads() = backend.bodiesOf("/api/driver/v1/account/profile")

    /**
     * Polls for up to ten seconds, then asserts the exact count, so an extra upload fails the test
     * just as a missing one does.
     */
    private fun awaitUploads(n: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (uploads().size < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(n, uploads().size)
    }

    @Test
    fun aChosenTerritoryIsSavedToTheProfileAndUploadedThenRemoved() {
        val page = TerritoryModel(interactor.profile.territory, interactor.profileUpdateEventSource)
        assertNull(page.box.value)

        // The first point holds the larger latitude and the larger longitude of the box.
        val dublin = BoundingBox(GeoPoint(53.41, -6.11), GeoPoint(53.29, -6.39))
        page.saveBox(dublin)

        assertEquals(dublin, page.box.value)
        assertEquals(dublin, profile.userProfile.territory)
        awaitUploads(1)
        // The body is used as the failure message, so a mismatch shows what was sent.
        assertTrue(uploads()[0], uploads()[0].contains("53.41") && uploads()[0].contains("-6.39"))

        // The page opens on the saved territory next time; removing it clears the profile's.
        val again = TerritoryModel(interactor.profile.territory, interactor.profileUpdateEventSource)
        assertEquals(dublin, again.box.value)
        again.clear()
        assertNull(profile.userProfile.territory)
        awaitUploads(2)
        assertTrue(uploads()[1], !uploads()[1].contains("53.41"))
    }
}
