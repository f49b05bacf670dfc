/*
 * Uploads a raw or already parsed CSV file through the file upload API, builds a
 * FileImportProcessFlow for the returned id, and routes that flow's events to the header mapping,
 * parsing error, geocoding, review and refine presenters. In the constructor it subscribes to the
 * stateRelay event and scene streams. Row selection and ContentLoaded handling read the flow kept
 * in flowHolder, so a file must be started before those events arrive. A switch back to the
 * FileSelector scene tears down the current flow and resets every presenter, and cancel disposes
 * everything for good.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.rib

import app.core.RepoProvider
import app.core.AppContext
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.FileAccessProvider
import app.core.GeocodeConfig
import app.core.GeocodeErrorPresenter
import app.core.ImportErrorReporter
import app.core.ParseResult
import app.core.Predicates
import app.core.ReviewMapper
import app.core.SchedulerProvider
import com.badoo.reaktive.single.Single
import app.core.ValueSlot as ValueHolder
import com.garnofen.drive.mpp.api.endpoint.fileimport.CsvFileUploadResponseBody
import com.garnofen.drive.mpp.api.endpoint.fileimport.RawFileUploadResponseBody
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.flow.main.csvimport.convert.FileParsingErrorPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileGeocodingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocoderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderMappingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent
import com.garnofen.drive.mpp.flow.main.csvimport.process.FileImportProcessFlow
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineRowGeocodePresenter
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineRowGeocoder
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.rx.SingleSubject
import kotlin.NoWhenBranchMatchedException
import com.badoo.reaktive.single.subscribe

class FileImportFlowInteractor(
    private val context: SchedulerProvider,
    val stateRelay: ImportErrorReporter,
    private val settings: AppContext,
    private val rowMapper: ReviewMapper,
    private val tokenProvider: FileAccessProvider,
    private val apiClient: RepoProvider,
    private val idProvider: Function0<FileImportGeocoderConfig>,
    private val options: GeocodeConfig,
    private val rowGeocoder: RefineRowGeocoder,
    private val headerMappingPresenter: HeaderMappingPresenter,
    private val parsingErrorPresenter: FileParsingErrorPresenter,
    private val geocodingPresenter: FileGeocodingPresenter,
    private val reviewPresenter: FileImportReviewPresenter,
    private val sceneStore: GeocodeErrorPresenter,
    private val refinePresenter: RefineRowGeocodePresenter
) : Cancellable {
    /**
     * Lives as long as the interactor and holds only the two stateRelay subscriptions from init;
     * it is disposed only by cancel.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Holds the subscription of each started flow, kept apart from subscriptions so a scene reset
     * can drop flow events without losing the stateRelay streams.
     */
    private val flowSubscriptions = CompositeDisposable()
    /**
     * Empty before the first file starts and again after a FileSelector reset.
     */
    private val flowHolder: ValueHolder<FileImportProcessFlow?> = ValueHolder()

    /**
     * Subscribing here means stateRelay events can reach the handlers before any flow has been set
     * in flowHolder.
     */
    init {
        subscriptions.add(
            stateRelay.events.subscribeIgnoringErrors(
                "FIFI-nSR"
            ) { event: CsvFileImportEvent ->
                this.handleFlowEvent(event)
            }
        )
        subscriptions.add(
            stateRelay.scenes.subscribeIgnoringErrors(
                "FIFI-nCS"
            ) { scene: CsvFileImportScene ->
                this.handleSceneChange(scene)
            }
        )
    }

    /**
     * Nullable, so callers through this property skip their work when no flow is held.
     */
    private val currentProcessFlow: FileImportProcessFlow?
        get() = flowHolder.get()

    // Content is always accepted, so the manual parse branch is never taken.
    private fun isContentValid(content: RawManifestCsvContent): Boolean {
        return true
    }

    /**
     * RowEdited and GeocodeRowSelected both lead to the same row display; every other event is
     * ignored.
     */
    private fun handleFlowEvent(event: CsvFileImportEvent) {
        if (event is CsvFileImportEvent.RowEdited) {
            this.handleRowSelected(event.editedRowIndex)
        } else if (event is CsvFileImportEvent.GeocodeRowSelected) {
            this.handleRowSelected(event.geocodeRowIndex)
        }
    }

    /**
     * Requires a held flow whose geocoding result was stored by the ContentLoaded branch;
     * otherwise the cast or the not-null assertion throws.
     */
    private fun handleRowSelected(rowIndex: Int) {
        val flow = flowHolder.get() as FileImportProcessFlow
        val reviewManager = flow.currentGeocodingResult()!!
        val selectedRow = reviewManager.rowAt(rowIndex)
        // The scene store gets the whole review manager plus the row, while the refine presenter
        // gets only the row.
        sceneStore.showRow(reviewManager, selectedRow)
        refinePresenter.bindRow(selectedRow)
    }

    /**
     * Only FileSelector triggers teardown; any other scene is ignored.
     */
    private fun handleSceneChange(scene: CsvFileImportScene) {
        if (scene == CsvFileImportScene.FileSelector) {
            rowGeocoder.clearReviewManager()
            // Clearing the flow subscriptions before the presenter resets stops a still-running
            // flow from pushing events into presenters that were just reset.
            flowSubscriptions.clear()
            flowHolder.clear()
            headerMappingPresenter.reset()
            parsingErrorPresenter.reset()
            geocodingPresenter.reset()
            reviewPresenter.reset()
            sceneStore.reset()
            refinePresenter.reset()
        }
    }

    private fun handleProcessEvent(processEvent: CsvImportProcessEvent) {
        // The geocoding presenter sees every process event, including the ones the branches below
        // ignore.
        geocodingPresenter.handleFileImportProcessStep(processEvent)
        if (processEvent is CsvImportProcessEvent.GeocodeStarted) {
            stateRelay.handleSceneRequest(CsvFileImportEvent.Close())
            Predicates.alwaysTrue(this)
        } else if (processEvent is CsvImportProcessEvent.HeaderConfirmed) {
            // Later flows read this configuration through tokenProvider.current when they are
            // built.
            tokenProvider.update(processEvent.headerConfig)
            Predicates.alwaysTrue(this)
        } else if (processEvent is CsvImportProcessEvent.ImportCompleted) {
            parsingErrorPresenter.attachView(processEvent.result)
            stateRelay.handleSceneRequest(CsvFileImportEvent.Refresh())
            Predicates.alwaysTrue(this)
        } else if (processEvent is CsvImportProcessEvent.ContentLoaded) {
            val reviewManager = processEvent.content
            (flowHolder.get() as FileImportProcessFlow).setGeocodingResult(reviewManager)
            reviewPresenter.attachReviewManager(reviewManager)
            rowGeocoder.setReviewManager(reviewManager)
            stateRelay.handleSceneRequest(CsvFileImportEvent.Retry())
            Predicates.alwaysTrue(this)
        } else if (processEvent is CsvImportProcessEvent.ReviewReady) {
            val reviewRows = processEvent.review
            // Only green and orange rows are counted, so 3 green and 2 orange rows give
            // RowSelected(5).
            stateRelay.handleSceneRequest(CsvFileImportEvent.RowSelected(reviewRows.greenRows.size + reviewRows.orangeRows.size))
            val rows = rowMapper.mapAndStore(reviewRows)
            // The safe call skips applying mappings if the flow was cleared in the meantime.
            currentProcessFlow?.applyMappings(rows)
            Predicates.alwaysTrue(this)
        } else if (processEvent is CsvImportProcessEvent.ContentImported ||
            processEvent is CsvImportProcessEvent.Cancelled ||
            processEvent is CsvImportProcessEvent.ConversionFailed ||
            processEvent is CsvImportProcessEvent.ErrorOccurred ||
            processEvent is CsvImportProcessEvent.Dismissed
        ) {
            // These events need no action here beyond what the geocoding presenter already did.
            Predicates.alwaysTrue(this)
        } else {
            // Any event type not listed above throws.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Disposes rather than clears both sets, so the interactor is not meant to start another file
     * afterwards.
     */
    override fun cancel() {
        subscriptions.dispose()
        flowSubscriptions.dispose()
        flowHolder.release()
    }

    fun startFromRawUpload(fileUploadResponse: RawFileUploadResponseBody) {
        // The server's parsed content seeds the flow with no second value, and the upload id
        // becomes the flow's file name argument.
        val rawData = RawManifestCsvContent(fileUploadResponse.parsedContent, null)
        startProcessingParsedFile(rawData, fileUploadResponse.id)
    }

    /**
     * The returned Single succeeds with response.isSuccess or fails on a call error. On success,
     * the result is published before processing starts.
     */
    fun handleUnprocessedRawFile(fileName: String, rawBytes: ByteArray): Single<Boolean> {
        val resultPublisher = SingleSubject<Boolean>()
        val call = apiClient.fileUploadApi.uploadRawFile(fileName, rawBytes)
        call.asSingle().subscribe(
            onError = { error -> resultPublisher.fail(error) },
            onSuccess = { response ->
                resultPublisher.succeed(response.isSuccess)
                if (response.isSuccess) {
                    // The success payload is cast without a check to a DataJson wrapping a
                    // RawFileUploadResponseBody.
                    startFromRawUpload((response.success!!.value as DataJson<*>).requireData as RawFileUploadResponseBody)
                }
            }
        )
        return resultPublisher
    }

    private fun startProcessingParsedFile(content: RawManifestCsvContent, fileName: String) {
        val processFlow = FileImportProcessFlow(
            context, content, fileName, idProvider, options, settings, tokenProvider.current(), apiClient
        )
        // The header presenter is given the flow before the flow is stored and its events are
        // subscribed.
        headerMappingPresenter.attachFlow(processFlow)
        flowHolder.set(processFlow)
        // Each started file adds its subscription to the flow set, which is cleared when the scene
        // returns to the file selector and disposed by cancel.
        flowSubscriptions.add(
            processFlow.observeEvents().subscribeIgnoringErrors(
                "FIFI-pfCS"
            ) { processEvent: CsvImportProcessEvent ->
                this.handleProcessEvent(processEvent)
            }
        )
        // Because isContentValid returns true, Confirm is sent and the manual parse does not run.
        val finalEvent: CsvFileImportEvent = if (isContentValid(content)) {
            CsvFileImportEvent.Confirm()
        } else {
            processFlow.parseManifestData(tokenProvider.current())
            CsvFileImportEvent.Close()
        }
        stateRelay.handleSceneRequest(finalEvent)
    }

    /**
     * Sends the file name, delimiter and raw content. On success the locally parsed content, not
     * anything returned by the server, seeds the flow, while only the id comes from the response.
     */
    fun handleProcessedCsvFile(rawFile: ParseResult): Single<Boolean> {
        val resultPublisher = SingleSubject<Boolean>()
        val requestBody = rawFile.rawContent
        val call = apiClient.fileUploadApi.uploadCsvFile(
            rawFile.fileName,
            rawFile.delimiter,
            requestBody
        )
        call.asSingle().subscribe(
            onError = { error -> resultPublisher.fail(error) },
            onSuccess = { response ->
                resultPublisher.succeed(response.isSuccess)
                if (response.isSuccess) {
                    // The payload is cast without a check, as in the raw upload path.
                    val csvResponse = (response.success!!.value as DataJson<*>).requireData as CsvFileUploadResponseBody
                    startProcessingCsv(rawFile.content, csvResponse)
                }
            }
        )
        return resultPublisher
    }

    /**
     * A public entry for callers that already hold parsed content and an upload response; only the
     * response id is used.
     */
    fun startProcessingCsv(content: RawManifestCsvContent, fileUploadResponse: CsvFileUploadResponseBody) {
        startProcessingParsedFile(content, fileUploadResponse.id)
    }
}
