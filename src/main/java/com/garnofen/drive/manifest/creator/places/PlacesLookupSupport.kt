/*
 * Maps the names the Google Places module uses onto members of the app's shared types through
 * one-line extension functions and properties. This lets the module read scheduling, location,
 * locale, throttling, error reporting and time under its own names. Each adapter only forwards to
 * a member; none holds state or calls another.
 */
package com.garnofen.drive.manifest.creator.places

import app.core.AddressInfo
import app.core.ApiClient
import app.core.ApiError
import app.core.ConnectionStatus
import app.core.AppContext
import app.core.AutocompleteThrottler
import app.core.DeviceLocation
import app.core.Duration2
import app.core.LocationProvider2
import app.core.LocationSource2
import app.core.LookupParams
import app.core.SchedulerProvider
import app.core.Timestamp
import com.badoo.reaktive.scheduler.Scheduler
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.util.time.TimeFactory

/*
 * The Google Places module's names for what the app's shared types hold (the session token
 * manager, GoPlainGec, GooglePlaceFinder and the module read them).
 */

/** A session timer's value in seconds (a base of 5 s or more gets 500 ms more). */
internal fun Duration2.value(): Long = seconds()

/** The delay, in milliseconds, that a session's terminator is scheduled with. */
internal fun Duration2.scheduler(): Long = toMillis()

/** A suggestion's name as a session records it among a query's results. */
internal fun AddressInfo.placeName(): CharSequence = description

/**
 * Returns the context itself, so locale settings are read through the same members as the context.
 */
internal fun AppContext.localeConfig(): AppContext = this

/** The region a fetched place's address defaults to: the user's country (ISO alpha-2). */
internal fun AppContext.region(): String = countryCode

/**
 * The location source's configured country; Country.code below gives its upper-case alpha-2 form.
 */
internal fun LocationSource2.countrySettings(): Country = country

internal val Country.code: String get() = alpha2Upper

/**
 * Background work runs on the io scheduler, the same one lookupScheduler returns.
 */
internal fun SchedulerProvider.background(): Scheduler = io()

/**
 * Timeouts are timed on the computation scheduler, not on io.
 */
internal val SchedulerProvider.timeoutScheduler: Scheduler get() = computation()

internal val SchedulerProvider.lookupScheduler: Scheduler get() = io()

/**
 * Null when the provider has no last known location, so callers must handle that case.
 */
internal fun LocationProvider2.lastLocation(): DeviceLocation? = getLastLocation()

/** The box a lookup asked for, if any. */
internal val LookupParams.bounds: BoundingBox? get() = boundingBox

/** A lookup that brings its own box (the driver's territory) is restricted to it. */
internal val LookupParams.restrictToBounds: Boolean get() = boundingBox != null

/** Google Places results are labelled with the default (Places) provider. */
internal fun GeocodeProvider.Companion.default(): GeocodeProvider = defaultProvider()

/** Sessions are used (and leftover ones closed) only while the throttler enables them. */
internal fun AutocompleteThrottler.isEnabled(): Boolean = enabled()

/** How long a strict lookup waits before it is sent: the throttler's debounce. */
internal class AutocompleteTiming(val autocompleteTimeout: Long)

/**
 * Builds a new timing on each call from the throttler's current debounce in milliseconds; for
 * example, a 300 ms debounce gives an autocompleteTimeout of 300.
 */
internal fun AutocompleteThrottler.timing(): AutocompleteTiming = AutocompleteTiming(debounce.millis)

/** Google Places unreachable over the network reads as no connection to the API client. */
internal val ApiError.Companion.placesUnavailable: ConnectionStatus get() = ConnectionStatus.Offline

/**
 * Reports a connection status to the API client through its onResult callback.
 */
internal fun ApiClient.handleError(status: ConnectionStatus) = onResult(status)

/**
 * Each call of the returned function reads the factory's clock anew, rather than capturing one
 * timestamp.
 */
internal fun TimeFactory.timeSource(): () -> Timestamp = { now() }
