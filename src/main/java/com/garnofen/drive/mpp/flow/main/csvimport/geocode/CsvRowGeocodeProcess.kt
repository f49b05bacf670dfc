/*
 * Geocodes one CSV row by trying a fixed chain of providers in turn until one returns a waypoint
 * inside the active bounding box. `start` calls `advance`; each failed, timed-out, empty or
 * skipped attempt calls `advance` again, and the atomic counter picks the next provider. Each
 * outcome goes into a single subject read through `getResult`. A blank query ends at once with an
 * invalid-row result, and once all providers are used up the result is a no-match. The tracker
 * records every attempt for `getTrackingInfo`.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.timeout
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.util.rx.SingleSubject
import app.core.Cancellable
import app.core.CountryProvider
import app.core.CsvRow
import app.core.GeocodeAttemptTracker
import app.core.GeocodeConfig
import app.core.GeocodeResult
import app.core.LocationProvider
import app.core.SchedulerProvider
import app.core.SingleSubjectView
import com.badoo.reaktive.single.subscribe as subscribeSafe
import kotlinx.atomicfu.atomic

class CsvRowGeocodeProcess(
    private val request: CsvRow,
    private val scheduler: SchedulerProvider,
    private val regionSupplier: () -> FileImportGeocoderConfig,
    private val providerChain: GeocodeConfig
) : Cancellable {

    private val tracker = GeocodeAttemptTracker(request)

    private val query = request.query
    private val subject = SingleSubject<GeocodeRowResult>()
    private val defaultBox = LocationProvider.DEFAULT_BOUNDS

    // Number of geocoder attempts started so far
    private val state = atomic(0)

    /**
     * Fails the result with a terminated condition. Any request already in flight is not disposed
     * here.
     */
    override fun cancel() {
        subject.fail(KnownConditionException.terminated())
    }

    private fun geocodeWithAws() {
        executeGeocoderAttempt(providerChain.awsGeocoder, GeocodeProvider.AWS)
    }

    private fun geocodeWithSecondary() {
        executeGeocoderAttempt(providerChain.secondaryGeocoder, GeocodeProvider.secondaryProvider())
    }

    private fun geocodeWithTertiary() {
        executeGeocoderAttempt(providerChain.tertiaryGeocoder, GeocodeProvider.tertiaryProvider())
    }

    private fun geocodeWithDefault() {
        executeGeocoderAttempt(providerChain.defaultGeocoder, GeocodeProvider.defaultProvider())
    }

    /**
     * The region config is read again on each attempt, so updates made between attempts take
     * effect. A timeout arrives as an error, so the chain moves on to the next provider.
     */
    private fun buildRequest(provider: CountryProvider): Single<GeocodeResult> {
        val factory = regionSupplier()
        val boundingBox = factory.activeBoundingBox() ?: defaultBox
        return provider.geocodeFromLocationName(
            query,
            5,
            boundingBox.northEast,
            boundingBox.southWest,
            factory.countryConfig
        ).timeout(GEOCODE_TIMEOUT_MILLIS, scheduler.computation())
    }

    /**
     * With no active box the result passes through unchanged; otherwise it is narrowed by
     * `filterWithin`.
     */
    private fun applyBoundingBox(result: GeocodeResult): GeocodeResult {
        val box = regionSupplier().activeBoundingBox()
        return (box ?: return result).let(result::filterWithin)
    }

    private fun executeGeocoderAttempt(provider: CountryProvider?, geocoderType: GeocodeProvider) {
        // A provider that is not configured is skipped by advancing straight away.
        provider?.let { c ->
            buildRequest(c).subscribeSafe(
                onError = {
                    recordFailure(geocoderType, it)
                    advance()
                }
            ) {
                val bounded = applyBoundingBox(it)
                // Success only counts if a waypoint is left after bounding-box filtering;
                // otherwise the attempt is recorded as having no results.
                if (bounded.waypoint != null) {
                    publishSuccess(provider = geocoderType, geocode = bounded)
                } else {
                    recordResult(geocoderType, it)
                    advance()
                }
            }
        } ?: run { advance() }
    }

    private fun publishStart() {
        val geocodeRowResult = GeocodeRowResult.InvalidRowCsvRowGeocoderResult(
            row = request,
            rowParsingErrors = request.parsingErrors()
        )
        subject.succeed(geocodeRowResult)
    }

    private fun publishUnknown() {
        val geocodeRowResult = GeocodeRowResult.NoMatchCsvRowGeocodeResult(
            row = request
        )
        subject.succeed(geocodeRowResult)
    }

    private fun publishDefault() {
        publishUnknown()
    }

    private fun recordFailure(provider: GeocodeProvider, throwable: Throwable) {
        tracker.onFailure(provider, throwable)
    }

    private fun recordResult(provider: GeocodeProvider, success: GeocodeResult) {
        tracker.onNoResults(provider, success)
    }

    private fun publishSuccess(provider: GeocodeProvider, geocode: GeocodeResult) {
        tracker.onSuccess(provider, geocode)
        val geocodeRowResult = GeocodeRowResult.SuccessCsvRowGeocodeResult(
            row = request,
            geocodeResult = providerChain
                .resultMapper
                .map(geocode),
            geocoder = provider
        )
        subject.succeed(geocodeRowResult)
    }

    private fun advance() {
        // `getAndIncrement` returns the old value, so the first call uses the default provider.
        // The order is 0 default, 1 AWS, 2 tertiary, 3 secondary, and 4 or more publishes no
        // match. Because the counter is atomic, each step is taken only once.
        when (state.getAndIncrement()) {
            0 -> geocodeWithDefault()
            1 -> geocodeWithAws()
            2 -> geocodeWithTertiary()
            3 -> geocodeWithSecondary()
            else -> publishDefault()
        }
    }

    fun start() {
        // A null or blank query skips geocoding and publishes the row's parsing errors instead.
        query.takeUnless(String?::isNullOrBlank)
            ?.let { advance() } ?: publishStart()
    }

    fun getTrackingInfo() = tracker.trackingInfo()

    fun getResult() = SingleSubjectView(subject)

    private companion object {
        // 30 000 ms, applied to each provider attempt separately.
        private const val GEOCODE_TIMEOUT_MILLIS = 30L * 1000L
    }
}
