/*
 * Drives one CSV manifest import from raw content to a reviewable result, and reports each stage
 * as a CsvImportProcessEvent on eventSubject. Once a header config is given, parseManifestData
 * parses the rows on the io scheduler and stores the document in parsedManifest. The document then
 * goes to a parsing-error review when any row has parse errors, or straight to geocoding
 * otherwise; the review's callback re-enters geocoding through retryGeocoding. A finished geocode
 * result is wrapped in a FileImportReviewManager, whose review state is emitted too. importSession
 * records the header config, document, geocoding result and mappings along the way, and cancel
 * tears down the active review and geocode work before completing the event stream.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.process

import app.core.Analytics
import app.core.AppContext
import app.core.Cancellable
import app.core.CsvDocument
import app.core.CsvImportResult
import app.core.EventTracker
import app.core.GeocodeConfig
import app.core.FileImportReviewManager
import com.garnofen.drive.mpp.flow.main.csvimport.geocodeSettings
import core.ImportSession
import app.core.RepoProvider
import com.badoo.reaktive.observable.Observable
import core.ParsingErrorReviewManager
import app.core.SchedulerProvider
import core.SerialCancellable
import app.core.StateSubjectFactory
import com.badoo.reaktive.single.subscribe
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.flow.main.csvimport.file.ManifestCsvFileParser
import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocodeProcess
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocoderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class FileImportProcessFlow(
    private val scheduler: SchedulerProvider,
    val rawContent: RawManifestCsvContent,
    private val fileName: String,
    private val locationProvider: () -> FileImportGeocoderConfig,
    private val geocodeSettings: GeocodeConfig,
    private val configProvider: AppContext,
    private val headerConfig: ManifestCsvHeaderConfig?,
    private val manifestRepository: RepoProvider,
) : Cancellable {
    /**
     * Collects the header config, parsed document, geocoding result and mappings as the flow
     * reaches each step.
     */
    private val importSession = ImportSession(fileName, rawContent)
    /**
     * Starts with a ContentImported event for the raw content; every later stage pushes onto it
     * through emitEvent, and cancel completes it.
     */
    private val eventSubject = StateSubjectFactory.create<CsvImportProcessEvent>(
        CsvImportProcessEvent.ContentImported(rawContent)
    )

    /**
     * Set on the io thread after a successful parse and read by executeGeocoding, which requires
     * it to be non-null.
     */
    @Volatile
    private var parsedManifest: CsvDocument? = null
    /**
     * Holds the current parsing-error review so that cancel can stop it.
     */
    private val errorReviewHolder = SerialCancellable()
    /**
     * Assigned only through setGeocodingResult, which cancels the previous manager first; cancel
     * also cancels it.
     */
    @Volatile
    private var geocodingResult: FileImportReviewManager? = null
    /**
     * Holds the geocode process of the latest run so that cancel can stop it; each geocoding run
     * replaces it.
     */
    private val geocodingHolder = SerialCancellable()

    // Looked up by name through stateUpdater.
    @Volatile
    @Suppress("UNUSED")
    private var m: Int = 0

    /**
     * Emits HeaderConfirmed before parsing, so listeners see the chosen config ahead of any parse
     * outcome.
     */
    fun onHeaderConfigured(config: ManifestCsvHeaderConfig) {
        emitEvent(CsvImportProcessEvent.HeaderConfirmed(config))
        parseManifestData(config)
    }

    /**
     * Emits Cancelled and stores the config on the caller's thread, then parses off it; all later
     * events of this run are emitted from the io scheduler.
     */
    fun parseManifestData(config: ManifestCsvHeaderConfig) {
        emitEvent(CsvImportProcessEvent.Cancelled())
        importSession.setHeaderConfig(config)
        scheduler.io().scheduleImmediately {
            val parser = ManifestCsvFileParser(config)
            try {
                // isNamedHeaders picks both the header row and the data rows; null cells become
                // empty strings, so the parser gets no null values.
                val document = parser.parse(
                    rawContent.selectHeaderRow(config.isNamedHeaders),
                    rawContent.selectRows(config.isNamedHeaders).map { row -> row.map { it.orEmpty() } }
                )
                // The document is emitted before it is stored, and stored before either branch
                // runs, because executeGeocoding reads parsedManifest.
                emitEvent(CsvImportProcessEvent.ConversionFailed(document))
                parsedManifest = document

                // Counts rows with at least one parse error; for example, 10 rows with 2 faulty
                // gives 2, so the review path runs and geocoding waits for the review's retry
                // callback.
                val errorCount = document.rows().count { row -> row.parsingErrors().isNotEmpty() }
                if (errorCount > 0) {
                    executeParsingErrorReview(document)
                } else {
                    executeGeocoding()
                }
            } catch (ex: Exception) {
                // A parse exception is reported with its stack trace and turned into a Dismissed
                // event instead of propagating off the io thread.
                EventTracker.INSTANCE.logUser(
                    "fileImport_parseFailed_withHeader",
                    Analytics.fromPairs("error" to Axe.stackTraceOf(ex))
                )
                emitEvent(CsvImportProcessEvent.Dismissed())
            }
        }
    }

    private fun executeParsingErrorReview(document: CsvDocument) {
        // The review manager's callback calls retryGeocoding, so geocoding runs on the same parsed
        // document whenever the review invokes it.
        val reviewManager = ParsingErrorReviewManager(document) { retryGeocoding() }
        errorReviewHolder.replace(reviewManager)
        emitEvent(CsvImportProcessEvent.ImportCompleted(reviewManager))
    }

    private fun executeGeocoding() {
        // Throws if called before a parse has stored parsedManifest, including when reached
        // through retryGeocoding.
        val document = parsedManifest!!
        importSession.setParsedDocument(document)
        val geocodeProcess = FileImportGeocodeProcess(
            scheduler, document, locationProvider, geocodeSettings
        )
        geocodingHolder.replace(geocodeProcess)
        emitEvent(CsvImportProcessEvent.GeocodeStarted(geocodeProcess))

        // The result subscription is set up before processAllRows starts the work; an error ends
        // in Dismissed, and success passes the result and the process's result map onward.
        geocodeProcess.resultSingle
            .subscribe(
                onError = { emitEvent(CsvImportProcessEvent.Dismissed()) },
                onSuccess = { result -> handleGeocodingResult(result, geocodeProcess.buildResultMap()) }
            )

        geocodeProcess.processAllRows()
    }

    /**
     * Records the result, then builds a review manager with the geocode settings from
     * configProvider; ContentLoaded with the manager is emitted right after subscribing, while its
     * review state arrives as ReviewReady.
     */
    private fun handleGeocodingResult(result: CsvImportResult, resultMap: Map<*, *>) {
        importSession.setGeocodingResult(result)
        emitEvent(CsvImportProcessEvent.ErrorOccurred(result))
        val geocodingResult = FileImportReviewManager(result, configProvider.geocodeSettings())
        geocodingResult.reviewResults()
            .subscribe(
                onError = { emitEvent(CsvImportProcessEvent.Dismissed()) },
                onSuccess = { reviewState -> emitReviewResult(reviewState) }
            )
        emitEvent(CsvImportProcessEvent.ContentLoaded(geocodingResult))
    }

    fun applyMappings(map: Map<*, *>) {
        // The mappings are stored before they are committed.
        importSession.setMappings(map)
        importSession.commitMappings()
    }

    fun retryGeocoding() {
        executeGeocoding()
    }

    /**
     * Writes 1 to m through stateUpdater, cancels any running geocode process, review and result
     * manager, then completes the event stream so observers stop receiving events.
     */
    override fun cancel() {
        stateUpdater.lazySet(this, 1)
        geocodingHolder.cancel()
        errorReviewHolder.cancel()
        geocodingResult?.cancel()
        eventSubject.onComplete()
    }

    fun observeEvents(): Observable<CsvImportProcessEvent> = eventSubject.asCommonObservable()

    /**
     * Drops mapped headers that are missing from the file's header row: a config mapping A, B and
     * C against a header row holding A and C keeps only A and C, with the same isNamedHeaders.
     * With no headerConfig it returns a config built from true alone.
     */
    fun buildFilteredConfig(): ManifestCsvHeaderConfig {
        val config = headerConfig
        return if (config != null) {
            val headerRow = rawContent.selectHeaderRow(config.isNamedHeaders)
            val filteredMap = mutableMapOf<FileHeader, ManifestCsvHeaderProperty>()
            config.headerToPropertyMap.forEach { (key, value) ->
                if (headerRow.contains(key)) {
                    filteredMap[key] = value
                }
            }
            ManifestCsvHeaderConfig.create(config.isNamedHeaders, filteredMap)
        } else {
            ManifestCsvHeaderConfig(true)
        }
    }

    private fun emitEvent(event: CsvImportProcessEvent) {
        eventSubject.onNext(event)
    }

    private fun emitReviewResult(review: FileImportReviewState) {
        emitEvent(CsvImportProcessEvent.ReviewReady(review))
    }

    fun currentGeocodingResult(): FileImportReviewManager? = geocodingResult

    /**
     * Cancels the manager being replaced before storing the new one and passing it to
     * importSession.
     */
    fun setGeocodingResult(result: FileImportReviewManager) {
        geocodingResult?.cancel()
        geocodingResult = result
        importSession.setGeocodingHolder(result)
    }

    companion object {
        /**
         * Binds to the volatile field m by name, so renaming m makes this lookup fail at runtime.
         */
        private val stateUpdater = AtomicIntegerFieldUpdater.newUpdater(
            FileImportProcessFlow::class.java, "m"
        )
    }
}
