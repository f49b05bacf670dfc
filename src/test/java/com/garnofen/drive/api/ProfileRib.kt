/*
 * Test builders for the profile pages: a fixed driver profile, and the profile RIB's interactor
 * built through the real builder and API module. API work goes through a trampoline scheduler. The
 * builder's location and activity dependencies throw on any call, so a page that reaches them
 * fails its test.
 */
package com.garnofen.drive.api

import app.core.ActivityNotifier
import app.core.AndroidTimeFactory
import app.core.Duration
import app.core.LocationProvider2
import app.core.ProfileManagementRibBuilder
import com.badoo.reaktive.scheduler.trampolineScheduler
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.profile.AndroidProfileManagementApiProvider
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementInteractor
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter

/**
 * One converter, shared by the profile's country lookup and the builder.
 */
private val countries = StaticCountryCodeConverter()

/** An Irish driver with no territory, metric units and a default route of 2 minutes' dwell. */
fun irishDriverProfile() = AtomicDriverProfile(
    User(
        "u-1", "driver.one@depot.example.com", "Aoife", "Byrne", null, countries.countryByCode("IE"),
        territory = null, distanceUnit = DistanceUnit.METRIC, language = null,
        manifestConfig = ManifestConfig(
            StartActivityConfig(null, StartLocationType.DEVICE_LOCATION, null),
            EndActivityConfig(null, EndLocationType.ANYWHERE, null), Duration(120_000), 1.0
        )
    )
)

/** The profile RIB's interactor as the main session builds it, uploading through the app's own API clients. */
fun profileRibInteractor(profile: AtomicDriverProfile): ProfileManagementInteractor = GarnoFenApiModule().let { api ->
    ProfileManagementRibBuilder(
        AndroidTimeFactory(), api.dispatcher, profile, countries,
        AndroidProfileManagementApiProvider(trampolineScheduler, api.retrofitApis),
        object : LocationProvider2 by unused() {}, object : ActivityNotifier by unused() {}
    ).build().profileManagementComponent().interactor()
}

/**
 * Builds a JDK dynamic proxy for the interface T; the reified T supplies the class. Every
 * interface method routed through the handler throws with its own name, so T must be an interface.
 */
private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
    T::class.java.classLoader, arrayOf(T::class.java)
) { _, m, _ -> error("the profile pages don't use ${m.name}") } as T
