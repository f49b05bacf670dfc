/*
 * Builds the location services for one session and wires them together at construction. The
 * settings manager feeds the services state manager, whose state stream is forwarded on the io
 * scheduler to the update manager's onAvailabilityChanged. The update manager reads from the fused
 * location client and the DeviceLocationSource and starts listening before the constructor
 * returns. The user location provider is created lazily, and its location subscription joins the
 * state subscription in one holder, so cancel stops updates and releases both.
 */
package com.garnofen.drive.lifecycle.main.modules

import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.observable.subscribeOn
import com.garnofen.drive.android.location.settings.AndroidLocationServicesStateManager
import com.garnofen.drive.android.location.settings.LocationSettingsManager
import com.garnofen.drive.location.LocationUpdateManager
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.util.rx.MixedDisposableHolder
import app.core.AppContext
import app.core.Cancellable
import app.core.ChildFragmentRouter
import com.pelmerix.powdroid.activity.BaseMajorActivity as ContextProvider
import app.core.OrientationProvider as DeviceLocationSource
import app.core.LocationProvider
import com.google.android.gms.location.LocationServices as LocationServicesApi
import app.core.WeakContext as Navigator2
import app.core.KeyValueStorage as Preferences
import core.ReverseGeocoder
import app.core.LocationSource2
import com.garnofen.drive.mpp.location.model.Country
import app.core.SchedulerProvider
import app.core.LocationProvider as UserLocation

/**
 * Object graph components for location services.
 */
internal class LocationServicesComponent(
    timeFactory: TimeFactory,
    schedulers: SchedulerProvider,
    contextProvider: ContextProvider,
    navigator: Navigator2,
    preferences: Preferences,
    fragmentRouter: ChildFragmentRouter,
    private val userCountryProvider: AppContext,
    private val territoryProvider: () -> BoundingBox?,
    reverseGeocoder: ReverseGeocoder
) : Cancellable {
    /**
     * Holds the state subscription and, once the user location provider exists, its location
     * subscription; cancel clears all of them together.
     */
    private val disposableHolder = MixedDisposableHolder()
    private val locationSettingsManager: LocationSettingsManager
    val locationServicesStateManager: AndroidLocationServicesStateManager
    private val deviceLocationSource: DeviceLocationSource
    val locationUpdateManager: LocationUpdateManager

    init {
        locationSettingsManager = LocationSettingsManager(navigator, fragmentRouter)
        locationServicesStateManager = AndroidLocationServicesStateManager(
            locationSettingsManager,
            navigator,
            contextProvider,
            preferences,
            schedulers
        )
        // Started here, before it is handed to the update manager, so the manager receives a
        // source that is already listening.
        deviceLocationSource = DeviceLocationSource(contextProvider.get()).also { it.startListening() }

        // The state manager is passed twice, filling two separate constructor parameters.
        locationUpdateManager =
            LocationUpdateManager(
                timeFactory.clock(),
                schedulers,
                LocationServicesApi.getFusedLocationProviderClient(contextProvider.get()),
                locationServicesStateManager,
                locationServicesStateManager,
                deviceLocationSource
            )
        // Each state emission reaches onAvailabilityChanged on the io scheduler; errors are
        // swallowed under the given tag rather than thrown.
        disposableHolder.attachResource(
            locationServicesStateManager.observeState()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.io())
                .subscribeIgnoringErrors(
                    "devLocService_observeState",
                    onNext = locationUpdateManager::onAvailabilityChanged
                )
        )
        // Runs only after the availability subscription is attached, so the manager is already
        // receiving state changes when it starts.
        locationUpdateManager.startListening()
    }

    // Created on first use; its location subscription is held by this component.
    val userLocationProvider: LocationProvider by lazy {
        // The territory is passed as a function, so it is read on each call rather than fixed
        // here.
        LocationProvider(
            userCountryProvider,
            territoryProvider,
            locationUpdateManager
        ).also {
            // Runs once, on first access, whether that comes from userLocation, locationProvider,
            // deviceLocationPresenter or currentBox.
            disposableHolder.attachResource(locationUpdateManager.observeLocation(it))
        }
    }

    /**
     * Returns the same lazy instance, so reading it creates the provider and its subscription.
     */
    val userLocation: UserLocation
        get() = userLocationProvider

    /**
     * Building the presenter reads userLocation, which also creates the user location provider.
     */
    val deviceLocationPresenter: DeviceLocationPresenter by lazy {
        DeviceLocationPresenter(
            timeFactory.clock(),
            userLocation,
            reverseGeocoder
        )
    }

    /** The update manager: the session's device location source and its update stream. */
    fun locationStatus(): LocationUpdateManager = locationUpdateManager

    /**
     * Returns the lazily built provider, creating it on first call.
     */
    fun locationProvider(): LocationProvider = userLocationProvider

    /** The user's country and the bounds of the user's territory (the world when there is none). */
    fun locationTracker(): LocationSource2 = object : LocationSource2 {
        override val country: Country
            get() = userCountryProvider.country

        override fun defaultBoundingBox(): BoundingBox = LocationProvider.defaultBoundingBox()

        // Falls back to the default box when the territory is null, so the result is never null
        // despite the nullable type.
        override fun boundingBox(): BoundingBox? = territoryProvider() ?: defaultBoundingBox()

        // Reading this forces creation of the user location provider and its subscription.
        override fun currentBox(): BoundingBox = userLocationProvider.getLastBounds()
    }

    /**
     * Updates are stopped first, then every held subscription is released.
     */
    override fun cancel() {
        locationUpdateManager.stopUpdates()
        disposableHolder.clear()
    }
}

// The activity is the context that the location services are read with.
private fun ContextProvider.get(): android.content.Context = this
