package com.garnofen.drive.android.flow.main.activemanifest.rib

import com.garnofen.drive.android.flow.main.fileimport.AndroidCsvFileImportNavigator
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.csvimport.header.KeyValueStorageHeaderConfigTemplateRepo
import app.core.ComponentFactory
import app.core.ComponentProvider
import kotlinx.serialization.json.Json
import app.core.ImportManifestProvider
import app.core.KeyValueStorage
import app.core.ImportNavigationRouter
import app.core.SchedulerProvider
import com.garnofen.drive.lifecycle.main.GooglePlacesReporting
import com.garnofen.drive.mpp.location.places.google.AutocompleteSessionReportUploader
import kotlin.jvm.functions.Function1

/**
 * Supplies the Android side of the active manifest sub-flow: file import pieces and the import
 * manifest provider, all sending navigation through onSceneRequest; and the session's uploader of
 * the Google autocomplete session reports (built and started by the main activity's component).
 */
class ActiveManifestSubRibAndroidModuleProvider(
  val `storage`: KeyValueStorage,
  val `context`: SchedulerProvider,
  val `onSceneRequest`: Function1<ActiveManifestSceneRequest, Unit>,
  val `headerConfigProvider`: Json,
  private val reportUploader: () -> AutocompleteSessionReportUploader,
): ComponentProvider, GooglePlacesReporting {
  override fun autocompleteSessionReportUploader(): AutocompleteSessionReportUploader = reportUploader()

  override fun provideNativeFileImportModule(): ComponentFactory {
    // Leaving file import is reported as navigating backwards from the file import scene, not as a
    // new scene request.
    val fileImportNavigator = AndroidCsvFileImportNavigator(context, {
    onSceneRequest.invoke(ActiveManifestSceneRequest.NavigateBackwards(ActiveManifestScene.`FILE_IMPORT`))
  })
    // Header templates are kept in the given key-value storage, so saved templates outlive this
    // factory.
    val csvFileResolverTemplateRepo = KeyValueStorageHeaderConfigTemplateRepo(storage, context, headerConfigProvider)
    return ComponentFactory(fileImportNavigator, csvFileResolverTemplateRepo)
  }

  override fun provideImportManifestProvider(): ImportManifestProvider {
    // A new provider is returned on each call; it only forwards scene requests and keeps no state
    // here.
    return ImportNavigationRouter(onSceneRequest as (Any?) -> Any?)
  }
}
