/*
 * Builds the review's rows once from the geocoding result, keeps them in a list guarded by a lock,
 * and publishes a new FileImportReviewState through a BehaviorSubject after each change. Every
 * edit goes through change, which replaces the list and computes the state inside the lock, then
 * emits the state outside it. clear sends the latest emitted state once through a separate single,
 * while cancel only completes the state stream. Lookup, selection, removal and replacement all
 * find rows by row number.
 */
package app.core

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.GeocodeRowResult
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportGeocodeQualityCalculator
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState
import com.garnofen.drive.mpp.flow.main.csvimport.review.RowGeocodeQuality
import com.garnofen.drive.mpp.util.rx.SingleSubject
import core.GeocodeSettings

/**
 * The review of a file import's geocoded rows: each row of the geocoding [result] with its quality,
 * sorted into the review's groups (rows the driver confirmed or placed count as good), and the
 * driver's changes to them, until the driver ends the review ([clear]). Rows are addressed by their
 * CSV row number.
 */
class FileImportReviewManager(
    result: CsvImportResult,
    private val geocodeSettings: GeocodeSettings,
) : Cancellable {
    /**
     * Must stay declared above rows: rows is built during construction by toRow, which uses this
     * calculator, and Kotlin initialises properties in declaration order.
     */
    private val qualityCalculator = FileImportGeocodeQualityCalculator(result)
    /**
     * Guards rows; states are emitted outside it, so a subscriber that calls back into this class
     * does not run while the lock is held.
     */
    private val lock = Any()
    /**
     * result.params is read as a map whose values are geocoded rows; sorting by row number fixes
     * the review order, e.g. rows 7, 2, 5 come out as 2, 5, 7.
     */
    private var rows: List<ImportRow> = (result.params as Map<*, *>).values
        .map { toRow(it as GeocodeRowResult) }
        .sortedBy { it.row.rowNumber }
    /**
     * Seeded with the initial rows' state, so isReady and the first subscriber have a value before
     * any edit.
     */
    private val stateSubject: BehaviorSubject<FileImportReviewState> = StateSubjectFactory.create(stateOf(rows))
    /**
     * Fed only by clear; reviewResults subscribers get the state as it stood when clear ran.
     */
    private val resultSubject = SingleSubject<FileImportReviewState>()

    /** The review's state now and after each change. */
    val states: Observable<FileImportReviewState>
        get() = stateSubject

    /** The reviewed rows, once the driver ends the review. */
    fun reviewResults(): Single<FileImportReviewState> = resultSubject

    /** Whether the review can end: no row is without a location or still being looked up. */
    fun isReady(): Boolean = stateSubject.value.isComplete

    /**
     * Throws NoSuchElementException when no row has that number, e.g. after removeRows has taken
     * it out.
     */
    fun rowAt(rowNumber: Int): ImportRow = synchronized(lock) { rows.first { it.row.rowNumber == rowNumber } }

    /** The driver confirms the row's location. */
    fun selectRow(rowNumber: Int) = selectRows(listOf(rowNumber))

    /**
     * Approval leaves the location untouched; numbers that match no row are ignored.
     */
    fun selectRows(rowNumbers: Collection<Int>) = change { list ->
        list.map { if (it.row.rowNumber in rowNumbers) it.copy(isApprovedByUser = true) else it }
    }

    /** Leaves the rows out of the import. */
    fun removeRows(rowNumbers: Collection<Int>) = change { list -> list.filter { it.row.rowNumber !in rowNumbers } }

    /** Replaces the row of the same row number. */
    fun updateRow(row: ImportRow) = change { list -> list.map { if (it.row.rowNumber == row.row.rowNumber) row else it } }

    /** Ends the review: its rows as they stand go on to the manifest. */
    fun clear() {
        // Sends the current state, not a recomputed one; the state stream stays open until cancel.
        resultSubject.succeed(stateSubject.value)
    }

    override fun cancel() {
        // Leaves resultSubject untouched.
        stateSubject.onComplete()
    }

    private fun change(transform: (List<ImportRow>) -> List<ImportRow>) {
        // The transform and the new state are computed together under the lock, so two concurrent
        // edits can't overwrite each other's rows.
        val state = synchronized(lock) {
            rows = transform(rows)
            stateOf(rows)
        }
        stateSubject.onNext(state)
    }

    private fun stateOf(rows: List<ImportRow>): FileImportReviewState {
        // Unparsable rows are grouped apart from geocode quality; e.g. rows A (HIGH), B (LOW,
        // approved), C (LOW), D (NO_MATCH) and E (invalid) give green A and B, orange C, red D,
        // and parsing error E.
        val parsed = rows.filter { it.geocodeResult !is GeocodeRowResult.InvalidRowCsvRowGeocoderResult }
        val good = parsed.filter {
            it.isApprovedByUser || it.userSelectedWaypoint != null || it.geocodeQuality == RowGeocodeQuality.HIGH
        }
        return FileImportReviewState(
            greenRows = good,
            orangeRows = (parsed - good.toSet()).filter { it.geocodeQuality == RowGeocodeQuality.LOW },
            redRows = (parsed - good.toSet()).filter { it.geocodeQuality == RowGeocodeQuality.NO_MATCH },
            parsingErrorRows = rows - parsed.toSet(),
        )
    }

    private fun toRow(result: GeocodeRowResult): ImportRow {
        val row = result.row
        val address = AddressMapper.map(row, geocodeSettings.countryCode())
        // Trimmed and upper-cased, so " pickup " matches PICKUP; any other value, or none, gives
        // ServiceType.default.
        val serviceType = row.properties[ManifestCsvHeaderProperty.SERVICE_TYPE]?.trim()?.uppercase()
        // Every row starts unapproved, with no user waypoint, suggestion, lookup or error, and the
        // same mapped address goes into both stopDetails and address.
        return FileImportReviewRow(
            row = row,
            stopDetails = StopState(
                serviceType = if (serviceType == ServiceType.PICKUP.name) ServiceType.PICKUP else ServiceType.default,
                address = address,
                waypoint = result.resultWaypoint,
                contactName = row.properties[ManifestCsvHeaderProperty.CONTACT_NAME],
                phoneNumber = row.properties[ManifestCsvHeaderProperty.PHONE_NUMBER],
                notes = row.properties[ManifestCsvHeaderProperty.NOTES],
                trackingNumber = row.properties[ManifestCsvHeaderProperty.TRACKING_NUMBER],
            ),
            geocodeResult = result,
            geocodeQuality = qualityCalculator.calculateQuality(result),
            isApprovedByUser = false,
            address = address,
            userSelectedWaypoint = null,
            geocodingPlaceSuggestion = null,
            isGeocodingInProgress = false,
            isGeocodingError = false,
        )
    }
}
