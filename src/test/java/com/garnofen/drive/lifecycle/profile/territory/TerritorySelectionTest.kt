package com.garnofen.drive.lifecycle.profile.territory

import android.app.Application
import android.os.Looper
import app.core.ActivityNotifier
import app.core.AndroidTimeFactory
import app.core.Duration
import app.core.LocationProvider2
import app.core.ProfileManagementRibBuilder
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.profile.AndroidProfileManagementApiProvider
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.badoo.reaktive.scheduler.trampolineScheduler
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

    private val backend = ScriptedBackend().on("/api/driver/v1/account/profile", ok("""{"data":null}""")).useForApp()

    @After
    fun stop() = backend.stop()

    private val countries = StaticCountryCodeConverter()
    private val driver = User(
        "u-1", "driver.one@depot.example.com", "Aoife", "Byrne", null, countries.countryByCode("IE"),
        territory = null, distanceUnit = DistanceUnit.METRIC, language = null,
        manifestConfig = ManifestConfig(
            StartActivityConfig(null, StartLocationType.DEVICE_LOCATION, null),
            EndActivityConfig(null, EndLocationType.ANYWHERE, null), Duration(120_000), 1.0
        )
    )
    private val profile = AtomicDriverProfile(driver)

    // The profile RIB as the main session builds it, uploading through the app's own API clients.
    private val interactor = GarnoFenApiModule().let { api ->
        ProfileManagementRibBuilder(
            AndroidTimeFactory(), api.dispatcher, profile, countries,
            AndroidProfileManagementApiProvider(trampolineScheduler, api.retrofitApis),
            object : LocationProvider2 by unused() {}, object : ActivityNotifier by unused() {}
        ).build().profileManagementComponent().interactor()
    }

    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, m, _ -> error("the territory page doesn't use ${m.name}") } as T

    private fun uploads() = backend.bodiesOf("/api/driver/v1/account/profile")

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

        val dublin = BoundingBox(GeoPoint(53.41, -6.11), GeoPoint(53.29, -6.39))
        page.saveBox(dublin)

        assertEquals(dublin, page.box.value)
        assertEquals(dublin, profile.userProfile.territory)
        awaitUploads(1)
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
