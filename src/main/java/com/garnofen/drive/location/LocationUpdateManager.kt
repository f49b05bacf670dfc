/*
 * Turns fused-provider location fixes into a stream of GeoLocation values and keeps the latest
 * fix. startListening subscribes, throttled, to availabilityProvider. When location is available,
 * registration is posted to the main scheduler. Registration publishes the last known fix and
 * requests 2-second, high-accuracy updates through a single callback. Each fix is converted with
 * the current orientation from sensorReader and emitted only when it differs from the previous
 * one. stopUpdates completes the stream, drops the subscriptions and unregisters the callback.
 */
package com.garnofen.drive.location

import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import android.os.Looper
import com.badoo.reaktive.single.observeOn
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.garnofen.drive.mpp.location.LocationUpdateService
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.recordNameOnError
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import core.AvailabilityProvider
import app.core.Duration
import app.core.EventTracker
import app.core.Analytics
import com.google.android.gms.location.FusedLocationProviderClient
import app.core.DeviceLocation as GeoLocation
import app.core.InstantFormatter
import app.core.InstantTimePoint
import core.LocationAvailabilityStatus
import app.core.LocationProvider2
import app.core.LocationProvider
import com.badoo.reaktive.disposable.Disposable
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.google.android.gms.location.LocationCallback
import app.core.SchedulerProvider as SchedulerProvider2
import core.SensorReader
import app.core.SubjectFactory
import app.core.Timestamp
import app.core.Throttler
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable as toCommonObservable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Central point of receiving and distributing location updates.
 */
class LocationUpdateManager(
    private val throttleAction: () -> Timestamp,
    private val schedulers: SchedulerProvider2,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val availabilityProvider: AvailabilityProvider,
    private val locationSource: AvailabilityProvider,
    private val sensorReader: SensorReader
) : LocationUpdateService, LocationProvider2 {

  /**
   * Set true by startListening and false by stopUpdates.
   */
  private val listening = AtomicBoolean(false)
  private val updatesSubject = SubjectFactory.create<GeoLocation>()
  /**
   * Serves as both the value of getLastLocation and the baseline for dropping repeated fixes; it
   * is null until the first fix arrives.
   */
  private val lastResult = AtomicReference<GeoLocation?>(null)
  /**
   * Wraps startListening's work, built from the injected clock function and a one-second duration.
   */
  private val throttler = Throttler(throttleAction, Duration.seconds(1))
  private val disposables = MixedDisposableHolder()
  /**
   * Holds the single availability subscription; a new one replaces and disposes the old.
   */
  private val availabilityDisposable = AtomicReference<Disposable?>(null)
  /**
   * Holds the callback currently registered with the fused client, so it can be removed before a
   * new registration or on stop.
   */
  private val activeCallback = AtomicReference<LocationCallback?>(null)

  private inner class LocationResultCallback : LocationCallback() {
    override fun onLocationAvailability(availability: LocationAvailability) {}

    override fun onLocationResult(locationResult: LocationResult) {
      if (locationResult == null) {
        return
      }

      // A batch may hold several fixes; they are published in order, each compared with the one
      // before it.
      for (location in locationResult.locations) {
        publishLocation(location)
      }
    }
  }

  private fun reschedule() {
    registerLocationUpdateListener()
  }

  /**
   * An unavailable status does nothing here, so updates that are already registered stay
   * registered.
   */
  fun onAvailabilityChanged(statusDataModel: LocationAvailabilityStatus) {
    if (statusDataModel.isAvailable) {
      registerLocationUpdateListener()
    }
  }

  /** The location services' state as the state manager reports it: available once allowed and on. */
  fun onAvailabilityChanged(state: LocationServicesState) = onAvailabilityChanged(LocationAvailabilityStatus(state.isAvailable()))

  /** Hands each published location to the given provider until the returned handle is disposed. */
  fun observeLocation(provider: LocationProvider): Disposable =
      locationUpdates.subscribeIgnoringErrors("LoUpMa_obLo") { provider.update(it) }

  private fun publishLocation(location: Location) {
    // Only publish locations that differ from the previous one.
    val convertedValue = location.toLocationData()
    // The new value is stored even when it matches, so the next comparison is always against the
    // most recent fix.
    val oldValue = lastResult.getAndSet(convertedValue)
    if (!convertedValue.isSameLocation(oldValue)) {
      updatesSubject.onNext(convertedValue)
    }
  }

  private fun registerLocationUpdateListener() {
    // Posting to the main scheduler keeps registration on the main thread, the same looper that
    // the callbacks use.
    SchedulerProvider.mainScheduler.scheduleDirect { registerWithLocationClient() }
  }

  private fun verifyLocationServicesAvailabilityThenStartObservingLocation() {
    // Every available emission triggers a fresh registration, which replaces the active callback.
    val disposable = availabilityProvider.observeAvailability()
        .observeOn(schedulers.main())
        .subscribeIgnoringErrors(name = "LoUpMa_veLoSeAvThStObLo") {
          if (it.isAvailable) {
            reschedule()
          }
        }
    // Disposing the previous subscription keeps repeated startListening calls from stacking
    // availability observers.
    availabilityDisposable.getAndSet(disposable)?.dispose()
  }

  override val locationUpdates: CommonObservable<GeoLocation> get() {
    return updatesSubject.recordNameOnError("LocationUpdate").toCommonObservable()
  }

  override fun stopUpdates() {
    // The subject is completed before the subscriptions are cleared, so observers see the end of
    // the stream before the sources are torn down.
    updatesSubject.onComplete()
    disposables.clear()
    availabilityDisposable.getAndSet(null)?.dispose()
    // Removing the callback is what actually stops the fused provider from delivering fixes.
    activeCallback.getAndSet(null)?.let { fusedLocationClient.removeLocationUpdates(it) }
    listening.set(false)
  }

  override fun getUpdatesObservable() = locationUpdates

  /** Cancelling the manager stops its updates. */
  override fun cancel() = stopUpdates()

  override fun getLastLocation() = lastResult.get()

  override fun startListening() {
    listening.set(true)
    throttler.throttle { verifyLocationServicesAvailabilityThenStartObservingLocation() }
  }

  /**
   * No permission check is made here; a missing permission shows up as the SecurityException
   * handled below.
   */
  @SuppressLint("MissingPermission")
  private fun registerWithLocationClient() {
    try {
      val fusedLocationProviderClient = fusedLocationClient
      // The last known fix arrives asynchronously and is null when the provider has none.
      fusedLocationProviderClient.lastLocation
          .addOnSuccessListener { result ->
            if (result != null) {
              publishLocation(result)
            }
          }

      val mainLooper = Looper.getMainLooper()
      val callback = LocationResultCallback()
      // Any callback from an earlier registration is removed first, so repeated registrations
      // never leave two callbacks delivering fixes.
      activeCallback.getAndSet(callback)?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
      fusedLocationProviderClient.requestLocationUpdates(
          getLocationRequest(),
          callback,
          mainLooper
      )

    } catch (e: SecurityException) {
      // The failure is only logged, and no updates are requested.
      EventTracker.INSTANCE.logAuto("LocationUpdateManager_SecurityException", Analytics(emptyMap()))
    }
  }

  /**
   * The vertical, bearing and speed accuracy getters exist only from API 26 (O) on, so they are
   * null on older devices. recordedAt is the conversion time, not the fix's own timestamp.
   */
  private fun Location.toLocationData(): GeoLocation {
    val verticalAccuracy: Float?
    val bearingAccuracy: Float?
    val speedAccuracy: Float?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      verticalAccuracy = this.verticalAccuracyMeters
      bearingAccuracy = this.bearingAccuracyDegrees
      speedAccuracy = this.speedAccuracyMetersPerSecond
    } else {
      verticalAccuracy = null
      bearingAccuracy = null
      speedAccuracy = null
    }

    return GeoLocation(
        provider = provider,
        latitude = latitude,
        longitude = longitude,
        recordedAt = InstantTimePoint(InstantFormatter.currentInstant()),
        accuracy = accuracy,
        verticalAccuracyMeters = verticalAccuracy,
        altitude = altitude,
        bearing = bearing,
        bearingAccuracyDegrees = bearingAccuracy,
        speed = speed,
        speedAccuracyMetersPerSecond = speedAccuracy,
        orientation = sensorReader.read()
    )
  }

  companion object {
    fun getLocationRequest(): LocationRequest {
      return locationUpdateRequest.value
    }

    // Shared high-accuracy request, created on first use
    private val locationUpdateRequest = lazy {
      LocationRequest().apply {
        setInterval(2000L)
        setFastestInterval(2000L)
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
      }
    }
  }
}
