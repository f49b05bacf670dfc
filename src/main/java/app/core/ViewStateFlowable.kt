package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The CSV file selection's view states, the current one first (FileSelectionPresenter.viewStateFlow).
 */
typealias ViewStateFlowable = CommonObservable<FileImportViewState>
