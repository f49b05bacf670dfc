/*
 * Drives the file-selection step of the CSV import through a behavior subject holding the screen
 * state. Choosing a file or passing parsed content first publishes a loading state. It then hands
 * the data to an injected reader or loader, whose boolean result ends loading and sets the
 * parse-error flag. Each update re-reads from the provider whether a file is selected and copies
 * the subject's current value, so fields set by other calls are kept. It also loads a demo file
 * with a fixed header config and checks whether raw rows contain usable text.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.file

import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country

import app.core.Analytics
import app.core.AppContext
import app.core.Cancellable
import app.core.EventTracker
import app.core.FileAccessProvider
import app.core.FileImportViewState
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocoderConfig
import app.core.ImportErrorReporter
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import app.core.ParseResult
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import app.core.ViewStateFlowable
import com.badoo.reaktive.single.subscribe as subscribeSafe

class FileSelectionPresenter : Cancellable {
  private val viewStateSubject: BehaviorSubject<FileImportViewState>
  private val router: ImportErrorReporter
  private val csvConfigStore: FileAccessProvider
  private val csvFileReader: (fileName: String, fileContent: ByteArray) -> Single<Boolean>
  private val csvContentLoader: (rawCsvContent: ParseResult?) -> Single<Boolean>
  private val localeProvider: AppContext
  private val selectedFileProvider: () -> FileImportGeocoderConfig
  private val onBoundingBoxChanged: (boundingBox: BoundingBox?) -> Unit
  private val onCountrySelected: (country: Country?) -> Unit

  constructor(
    router: ImportErrorReporter,
    csvConfigStore: FileAccessProvider,
    localeProvider: AppContext,
    csvImportedContentLoader: (parseResult: ParseResult?) -> Single<Boolean>,
    csvFileReader: (fileName: String, fileContent: ByteArray) -> Single<Boolean>,
    selectedFileProvider: () -> FileImportGeocoderConfig,
    onBoundingBoxChanged: (boundingBox: BoundingBox?) -> Unit,
    onCountrySelected: (country: Country?) -> Unit
  ) {
    this.router = router
    this.csvConfigStore = csvConfigStore
    this.localeProvider = localeProvider
    csvContentLoader = csvImportedContentLoader
    this.csvFileReader = csvFileReader
    this.selectedFileProvider = selectedFileProvider
    this.onBoundingBoxChanged = onBoundingBoxChanged
    this.onCountrySelected = onCountrySelected

    // Runs after every field is assigned because hasSelectedFile calls selectedFileProvider, and
    // the initial state records whether a file was already selected.
    val known = hasSelectedFile()
    val initialState = FileImportViewState(null, known)
    viewStateSubject = StateSubjectFactory.create(initialState)
  }

  val viewStateFlow: ViewStateFlowable
    get() = CommonObservable(viewStateSubject)

  val viewState: FileImportViewState
    get() = viewStateSubject.value

  /**
   * Loaded from the store on every read, so a config saved by loadDemoFile is seen at once.
   */
  val csvConfig: ManifestCsvHeaderConfig
    get() = csvConfigStore.load()

  val maxFileSizeBytes: Int
    get() = 8000000

  val maxRowCount: Int
    get() = 200

  val userCountryCode: String
    get() = localeProvider.countryCode

  fun onFileSelected(selectedFileName: String, fileContent: ByteArray?) {
    viewStateSubject.onNext(
        viewStateSubject.value
            .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
            .copy(fileName = selectedFileName, isReady = false,
                isLoading = true, hasParseError = false))
    // With null content nothing is read, and the state stays loading with isReady false until
    // another call replaces it.
    if (fileContent != null) {
      // The callback copies the subject's value at completion time, so only loading and the
      // parse-error flag change, and a false result sets hasParseError.
      csvFileReader(selectedFileName, fileContent)
          .subscribeSafe { isSuccessCase ->
            viewStateSubject.onNext(
                viewStateSubject.value
                    .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
                    .copy(isLoading = false, hasParseError = !isSuccessCase))
          }
    }
  }

  fun openFileSelector() {
    router.handleSceneRequest(CsvFileImportEvent.SceneChanged(CsvFileImportScene.FileSelector))
  }

  fun publishRawCsvContent(parseResult: ParseResult?) {
    viewStateSubject.onNext(
      viewStateSubject.value
        .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
        .copy(isLoading = true, hasParseError = false))
    csvContentLoader(parseResult).subscribeSafe { isSuccessCase ->
      viewStateSubject.onNext(
        viewStateSubject.value
          .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
          .copy(isLoading = false, hasParseError = !isSuccessCase))
    }
  }

  fun refreshReadyState() {
    // Publishes only when the stored flag differs from the provider, avoiding a redundant
    // emission.
    if (viewState.hasSelectedFile != hasSelectedFile()) {
      viewStateSubject.onNext(
          viewStateSubject.value
              .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
              .copy(hasSelectedFile = hasSelectedFile()))
    }
  }

  fun loadDemoFile(selectedFileName: String, fileCountry: Country, boundingBox: BoundingBox) {
    // showFileName resets the bounding box and country to null, so it must run before the demo
    // values are applied or it would wipe them.
    showFileName(selectedFileName)
    onBoundingBoxChanged(boundingBox)
    onCountrySelected(fileCountry)
    // The demo file is read with named headers, taking coordinates from the columns titled
    // Latitude and Longitude.
    val importConfig = ManifestCsvHeaderConfig(
        isNamedHeaders = true,
        latitude = FileHeader.CustomFileHeader("Latitude"),
        longitude = FileHeader.CustomFileHeader("Longitude"))
    csvConfigStore.save(importConfig)
    EventTracker.INSTANCE.logUser(
        "fileImport_demoFile",
        Analytics.fromPairs(
          "fileCountryCode" to fileCountry.alpha2Upper,
          "userCountryCode" to userCountryCode
        ))
  }

  fun showFileName(selectedFileName: String) {
    // Clearing the bounding box and country means the named file starts with no region left from
    // earlier calls.
    onBoundingBoxChanged(null)
    onCountrySelected(null)
    viewStateSubject.onNext(
      viewStateSubject.value
        .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
        .copy(fileName = selectedFileName, isLoading = false, hasParseError = false))
  }

  fun navigateToHelp() {
    router.handleSceneRequest(CsvFileImportEvent.Cancel())
  }

  override fun cancel() {
    viewStateSubject.onComplete()
  }

  fun clearFileSelection() {
    // Leaves fileName as it is, and only ends loading, clears the parse-error flag and refreshes
    // hasSelectedFile.
    viewStateSubject.onNext(
      viewStateSubject.value
        .copy(hasSelectedFile = selectedFileProvider().selectedFile != null)
        .copy(isLoading = false, hasParseError = false)
    )
  }

  fun hasSelectedFile(): Boolean {
    val selectedFile = selectedFileProvider().selectedFile
    return selectedFile != null
  }

  /**
   * True if any row has at least one meaningful cell: for rows ["", " "] and ["-", "a"], the
   * second row qualifies through "a".
   */
  fun filterValidRows(manifestCsvContent: RawManifestCsvContent): Boolean {
    val rows = manifestCsvContent.rows
    return rows
        .mapNotNull {
          // Keep only rows with at least one meaningful cell
          val atleastOneUseful = it.any { value -> hasMeaningfulText(value) }
          if (!atleastOneUseful) return@mapNotNull null
          it
        }.isNotEmpty()
  }

  /**
   * Null or blank values fail. Otherwise commas, hyphens and underscores are removed and anything
   * left counts, so "--," is false and "a-1" is true.
   */
  fun hasMeaningfulText(value: String?): Boolean {
    if (value == null) return false
    if (value.isBlank()) return false
    val normalized = value
        .replace(",", "")
        .replace("-", "")
        .replace("_", "")
    return normalized.isNotEmpty()
  }
}
