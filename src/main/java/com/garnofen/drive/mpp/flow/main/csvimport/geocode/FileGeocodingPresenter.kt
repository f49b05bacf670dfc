/*
 * Turns import process events into `FileGeocodingViewState` emissions on a state subject that the
 * view observes through `asObservable`. On `GeocodeStarted` it subscribes to geocoding progress
 * and keeps the subscription in `disposables`. `ImportCompleted` and `reset` clear those
 * subscriptions, so progress can no longer overwrite the final state. Events not matched below
 * leave the state unchanged.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.Cancelled
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.ContentImported
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.ContentLoaded
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.ConversionFailed
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.Dismissed
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.ErrorOccurred
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.GeocodeStarted
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.HeaderConfirmed
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.ImportCompleted
import com.garnofen.drive.mpp.flow.main.csvimport.process.CsvImportProcessEvent.ReviewReady
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.FileGeocodingViewState
import app.core.ImportErrorReporter
import app.core.alwaysTrue
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import app.core.stateSubject

class FileGeocodingPresenter(
    private val router: ImportErrorReporter
) {

    private val disposables = CompositeDisposable()
    /**
     * Starts with both flags false and no progress; created on first use.
     */
    private val viewStatePublisher by lazy { stateSubject(FileGeocodingViewState(false, false, null)) }

    @Volatile
    private var currentState: CsvImportProcessEvent? = null

    fun handleFileImportProcessStep(event: CsvImportProcessEvent) {
        when (event) {
            is GeocodeStarted -> event.geocodeProcess.progress.subscribeIgnoringErrors("FGP-HFIPS") { progressEvent ->
                viewStatePublisher.onNext(
                    FileGeocodingViewState(false, false, progressEvent)
                )
            }.also(disposables::add)

            is ContentLoaded -> {
                // `copy` keeps the current progress and flags and only turns on the intermediary
                // view.
                viewStatePublisher.onNext(
                    viewState.copy(showIntermediary = true)
                )
            }

            is Dismissed -> {
                viewStatePublisher.onNext(
                    FileGeocodingViewState(aborted = true)
                )
            }

            is ImportCompleted -> {
                // Clearing before emitting stops a late progress event from replacing the
                // completed state.
                disposables.clear()
                viewStatePublisher.onNext(
                    FileGeocodingViewState(true, false, null)
                )
            }

            is ContentImported,
            is Cancelled,
            is ErrorOccurred,
            is ConversionFailed,
            is ReviewReady,
            is HeaderConfirmed -> Unit
        }
        alwaysTrue()
    }

    /**
     * Goes through the error reporter, not the view state, to switch to the import-in-progress
     * scene.
     */
    fun showImportInProgress() {
        val importProgressEvent = CsvFileImportEvent.SceneChanged(
            CsvFileImportScene.ImportInProgress
        )
        router.handleSceneRequest(importProgressEvent)
    }

    fun asObservable() = viewStatePublisher.asCommonObservable()

    /**
     * Drops progress subscriptions and returns the view to its initial state so the presenter can
     * be reused for another import.
     */
    fun reset() {
        disposables.clear()
        currentState = null
        viewStatePublisher.onNext(FileGeocodingViewState(false, false, null))
    }

    /**
     * Reads the subject's latest value, which `ContentLoaded` relies on to build its copy.
     */
    val viewState: FileGeocodingViewState
        get() = viewStatePublisher.value
}
