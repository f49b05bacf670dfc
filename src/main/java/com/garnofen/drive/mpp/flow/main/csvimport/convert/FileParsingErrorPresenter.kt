/*
 * Presents the parse errors of a CSV import for review. A review manager is attached, and each
 * action on it (skipping one error, skipping all) is followed by publishViewState. That method
 * rebuilds the view state from the manager's remaining and resolved errors and pushes it to a
 * behavior subject that screens read or observe. With no view attached, these actions change
 * nothing, and reset detaches the view and republishes the empty state.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.convert

import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene

import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ImportErrorReporter
import com.badoo.reaktive.observable.Observable
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import core.ParsingErrorReviewManager
import app.core.ParsingErrorViewState
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory

class FileParsingErrorPresenter {
  /**
   * Created on the first read of viewState, viewStatePublisher or viewStateObservable, starting
   * with no errors and not read-only.
   */
  private val viewStateLazy: Lazy<BehaviorSubject<ParsingErrorViewState>>
  @Volatile
  private var currentView: ParsingErrorReviewManager? = null
  private val disposables = CompositeDisposable()
  private val navigator: ImportErrorReporter

  constructor(navigation: ImportErrorReporter) {
    navigator = navigation
    viewStateLazy = lazy {
      StateSubjectFactory.create(ParsingErrorViewState(emptyList(), false))
    }
  }

  val viewState: ParsingErrorViewState
    get() = viewStatePublisher.value

  val viewStatePublisher: BehaviorSubject<ParsingErrorViewState>
    get() = viewStateLazy.value

  fun onParsingErrorShown() {
    navigateToParsingError()
  }

  /**
   * Skips every remaining error before republishing, so nothing is left unresolved.
   */
  fun ignoreRemainingErrors() {
    currentView?.skipAll()
    publishViewState()
  }

  fun onItemSelected(itemIndex: Int) {
    // The page hands the file's row number of the error row; the review skips by its place among the remaining rows.
    currentView?.run { skip(remainingErrors().indexOfFirst { it.rowNumber == itemIndex }) }
    publishViewState()
  }

  fun navigateToParsingError() {
    navigator.handleSceneRequest(CsvFileImportEvent.SceneChanged(CsvFileImportScene.ParsingError))
  }

  val viewStateObservable: Observable<ParsingErrorViewState>
  get() = CommonObservable(viewStatePublisher)

  fun onEmptyState() {
  }

  fun publishViewState() {
    val view = currentView
    if (view != null) {
      val currentIndex = view.remainingErrors()
      val csvFileImport = view.summary()
      // Read-only once nothing remains and the resolved count has reached the summary's error
      // count: with 3 errors, 3 resolved and none remaining it is true, and with 2 resolved and
      // none remaining it stays false.
      val shouldBeReadOnly = currentIndex.isEmpty() && view.resolvedErrors().size >= csvFileImport.errorCount()
      val viewState = ParsingErrorViewState(currentIndex, shouldBeReadOnly)
      viewStatePublisher.onNext(viewState)
      val isEmpty = viewState.errors.isEmpty()
      if (isEmpty) {
        onEmptyState()
      }
    }
  }

  fun reset() {
    disposables.clear()
    currentView = null

    val initialViewState = ParsingErrorViewState(emptyList(), false)
    viewStatePublisher.onNext(initialViewState)
  }

  fun attachView(view: ParsingErrorReviewManager) {
    currentView = view
    publishViewState()
  }
}
