/*
 * Collects one entry per geocoder attempt for a row and turns the list into a report keyed by the
 * row's number. Failures record zero matches with the error flag set. Empty and successful lookups
 * record the match count and differ only in which method is called.
 */
package app.core

import com.badoo.reaktive.base.exceptions.TimeoutException
import com.garnofen.drive.mpp.location.places.GeocodeProvider

/**
 * Records each geocoder attempt made for one CSV row, in order.
 */
class GeocodeAttemptTracker(private val row: CsvRow) {
    private val attempts = mutableListOf<RowGeocoderAttemptResult>()

    fun onFailure(provider: GeocodeProvider, throwable: Throwable) =
        record(RowGeocoderAttemptResult(provider, 0, true, throwable is TimeoutException))

    fun onNoResults(provider: GeocodeProvider, result: GeocodeResult) =
        record(RowGeocoderAttemptResult(provider, result.matchCount, false, false))

    fun onSuccess(provider: GeocodeProvider, result: GeocodeResult) =
        record(RowGeocoderAttemptResult(provider, result.matchCount, false, false))

    fun trackingInfo(): RowGeocodeProcessReport =
        synchronized(attempts) { RowGeocodeProcessReport(row.rowNumber, attempts.toList()) }

    private fun record(attempt: RowGeocoderAttemptResult) {
        synchronized(attempts) { attempts.add(attempt) }
    }
}
