/*
 * Geocodes every row of a CSV document and gathers the outcomes into one import result.
 * processAllRows turns rows that already carry parseable, in-range coordinates straight into a
 * waypoint, and schedules a CsvRowGeocodeProcess for every other row. Each outcome passes through
 * recordResult, which stores it by row number, bumps a success or failure counter and emits
 * progress. Once every row has an outcome, recordResult succeeds resultSingle and completes
 * progress. Results from row processes are observed on the main scheduler, while coordinate rows
 * are recorded on the caller's thread during processAllRows.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import com.badoo.reaktive.single.doOnBeforeFinally
import com.badoo.reaktive.single.doOnBeforeSuccess
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.timeout
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.mpp.util.rx.SingleSubject
import app.core.AddressMapper
import app.core.BoundsCalculator
import app.core.Cancellable
import app.core.CsvDocument
import app.core.CsvImportResult
import app.core.CsvRow
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocoderConfig
import app.core.GeocodeConfig
import app.core.RowGeocodeProcessReport
import app.core.NumberParser
import app.core.ProgressEvent
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.SingleSubscribeHelper
import app.core.SubjectFactory
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class FileImportGeocodeProcess(
    private val schedulers: SchedulerProvider,
    private val rowSource: CsvDocument,
    private val geocoderProvider: () -> FileImportGeocoderConfig,
    private val options: GeocodeConfig
) : Cancellable {
    /**
     * Row processes still in flight, keyed by row number; each entry is removed when its pipeline
     * finishes, whether by success, error or timeout.
     */
    private val rowProcesses = LinkedHashMap<Int, CsvRowGeocodeProcess>()
    /**
     * Holds one outcome per row number; the import ends when its size reaches the row count.
     */
    private val resultsByRow = LinkedHashMap<Int, GeocodeRowResult>()
    /**
     * Tracking reports, added only when a row process succeeds, in completion order; rows with
     * their own coordinates never land here.
     */
    private val waypoints = ArrayList<RowGeocodeProcessReport>()
    private val resultSubject = SingleSubject<CsvImportResult>()
    private val progressSubject = SubjectFactory.create<ProgressEvent>()

  // Success and failure counts; the updaters in the companion look these fields up by name.
  @Volatile private var m = 0
  @Volatile private var n = 0

  val progress: CommonObservable<ProgressEvent>
    get() = CommonObservable(progressSubject)

  val resultSingle: CommonSingle<CsvImportResult>
    get() = CommonSingle(resultSubject)

    /**
     * Starts the import; with no rows, recordResult never runs and resultSingle never succeeds.
     */
    fun processAllRows() {
        for (row in rowSource.rows()) {
            if (hasValidCoordinates(row)) {
                geocodeFromCoordinates(row)
            } else {
                startRowGeocoding(row)
            }
        }
    }

    private fun startRowGeocoding(row: CsvRow) {
        val process = CsvRowGeocodeProcess(row, schedulers, geocoderProvider, options)
        rowProcesses[row.rowNumber()] = process
        // Rows are started 100 ms apart.
        schedulers.main().scheduleDelayed((row.rowNumber() - 1) * 100L) {
            SingleSubscribeHelper.subscribeSafe(
                process.getResult()
                    // Outlasts the row's own lookups (up to four of 30 s each), so its fallbacks run.
                    .timeout(150000L, schedulers.computation())
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.main())
                    .doOnBeforeSuccess {
                        waypoints.add(process.getTrackingInfo())
                    }
                    .doOnBeforeFinally {
                        rowProcesses.remove(row.rowNumber())
                    },
                false, null, {
                    recordResult(GeocodeRowResult.NoMatchCsvRowGeocodeResult(row))
                },
                { result ->
                    recordResult(result as GeocodeRowResult)
                }
            )
            // Runs after the subscription is set up, so the pipeline is already listening when the
            // process begins.
            process.start()
        }
    }

    /**
     * Completion check: with 3 rows, the third distinct row number stored makes the map size 3, so
     * the final result is built and the progress stream completes.
     */
    private fun recordResult(result: GeocodeRowResult) {
        resultsByRow[result.row.rowNumber()] = result
        if (result.success) {
            successCountUpdater.incrementAndGet(this)
        } else {
            failureCountUpdater.incrementAndGet(this)
        }

        progressSubject.onNext(ProgressEvent(rowSource.rows.size, m, n))
        if (resultsByRow.size == rowSource.rows.size) {
            resultSubject.succeed(CsvImportResult(rowSource, resultsByRow, buildResultMap()))
            progressSubject.onComplete()
        }
    }

    private fun geocodeFromCoordinates(row: CsvRow) {
        // The !! calls rely on hasValidCoordinates having already confirmed that both values are
        // present and parse.
        val coords = GeoPoint(row.latitude()!!.toDouble(), row.longitude()!!.toDouble())
        val config = geocoderProvider()

        val address = AddressMapper.map(row, config.countryCode)
        // The same new local id serves as both the waypoint id and its geocoder external id.
        val entityId = EntityId.createLocal()
        val waypoint = Waypoint(
            id = entityId,
            location = coords,
            address = address,
            geocodeSource = GeocodeProvider.DATA_IMPORT,
            geocoderExternalId = entityId.localId
        )

        // Counts as a success and is recorded at once, with no delay or lookup.
        recordResult(GeocodeRowResult.LocationProvidedCsvRowGeocodeResult(row, coords, waypoint))
    }

  /**
   * Keyed by each report's key(); if two reports share a key, the later one wins.
   */
  fun buildResultMap() = waypoints.associateBy { it.key() }

  /**
   * Ends the progress stream and fails the pending result.
   */
  override fun cancel() {
    progressSubject.onComplete()
    resultSubject.failWithKnownCondition()
  }

    /**
     * A row qualifies only if both values parse and fall in range; for example, a latitude of 95
     * fails the range check, so the row goes to geocoding instead.
     */
    private fun hasValidCoordinates(row: CsvRow): Boolean {
        val latitude = row.latitude()?.let(NumberParser::parseDoubleOrNull)
        val longitude = row.longitude()?.let(NumberParser::parseDoubleOrNull)
        return latitude != null && BoundsCalculator.INSTANCE.isValidLatitude(latitude) &&
            longitude != null && BoundsCalculator.INSTANCE.isValidLongitude(longitude)
    }

    companion object {
        private val successCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            FileImportGeocodeProcess::class.java,
            "m"
        )
        private val failureCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            FileImportGeocodeProcess::class.java,
            "n"
        )
    }
}
