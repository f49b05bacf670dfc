/*
 * Wires the flow together. A route-selection presenter downloads through a
 * ManifestAccessDownloadManager built over the three repos, and an interactor holds the manager
 * that imported stops go into. An edit-stop presenter is added, and all three go into the
 * component, with the data-source provider as navigator. The presenter and the interactor each
 * refer to the other, so the interactor is set on the presenter only after both exist.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.rib

import app.core.ImportManifestProvider
import app.core.ManifestGpsTraceSource
import app.core.ManifestScheduleSource
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.flow.main.importmanifest.route.ImportManifestRouteSelectionPresenter
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestInteractor
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestPresenter
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessDownloadManager
import com.garnofen.drive.mpp.util.time.TimeFactory
import core.ManifestSnapshotRepo

/**
 * Builds the import-stops-from-an-earlier-manifest flow over the manifest access repositories and
 * the active manifest's manager, which the imported stops are saved into.
 */
object ImportExistingManifestRibBuilder {

    fun build(
        accountSession: SchedulerProvider,
        timeFactory: TimeFactory,
        manifestScheduleRepo: ManifestScheduleSource,
        manifestSnapshotRepo: ManifestSnapshotRepo,
        manifestGpsTraceRepo: ManifestGpsTraceSource,
        dataSourceProvider: ImportManifestProvider,
        manifestManager: ManifestManager,
    ): ImportExistingManifestRibComponent {
        val routeSelectionPresenter = ImportManifestRouteSelectionPresenter(
            timeFactory,
            accountSession,
            ManifestAccessDownloadManager(manifestScheduleRepo, manifestSnapshotRepo, manifestGpsTraceRepo),
            dataSourceProvider,
        )
        val interactor = ImportExistingManifestInteractor(
            accountSession,
            timeFactory,
            dataSourceProvider,
            routeSelectionPresenter,
            manifestManager,
        )
        // This must happen before any manifest download succeeds, because selectManifest then
        // passes the snapshot to the interactor, and the lateinit property throws if it is read
        // while unset.
        routeSelectionPresenter.interactor = interactor
        // Leaving the edit scene returns to the stop list of the import flow.
        val editStopPresenter = EditStopPresenter { request ->
            if (request.isBackOrExit()) {
                // Only back or exit requests leave the edit scene; every other request is ignored
                // here.
                dataSourceProvider.onSceneExit(ImportExistingManifestScene.EditStopForImport)
            }
        }
        // Each scene's presenter goes into a SceneRouter. The interactor and the provider go in
        // too, so cancel and sceneListener can reach them.
        return ImportExistingManifestRibComponent(
            ImportExistingManifestRibComponent.SceneRouter(routeSelectionPresenter),
            ImportExistingManifestRibComponent.SceneRouter(
                ImportExistingManifestPresenter(accountSession, interactor, editStopPresenter)
            ),
            editStopPresenter,
            interactor,
            dataSourceProvider,
        )
    }
}
