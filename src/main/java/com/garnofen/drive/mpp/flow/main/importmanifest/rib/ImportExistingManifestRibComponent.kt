/*
 * Holds the flow's presenters, interactor and navigator, and tears all of them down together on
 * cancel.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.rib

import app.core.Cancellable
import app.core.ImportManifestProvider
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.flow.main.importmanifest.route.ImportManifestRouteSelectionPresenter
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestInteractor
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestPresenter

/**
 * The import-stops-from-an-earlier-manifest flow: its three scenes' presenters and the navigator
 * that moves between them.
 */
class ImportExistingManifestRibComponent(
    val routeSelectionRouter: SceneRouter<ImportManifestRouteSelectionPresenter>,
    val stopsRouter: SceneRouter<ImportExistingManifestPresenter>,
    val editStopPresenter: EditStopPresenter,
    private val interactor: ImportExistingManifestInteractor,
    private val navigator: ImportManifestProvider,
) : Cancellable {

    class SceneRouter<P>(private val presenter: P) {
        fun presenter(): P = presenter
    }

    /**
     * This is the same provider the builder passes in as the navigator.
     */
    fun sceneListener(): ImportManifestProvider = navigator

    /**
     * Stops the route selection's subscriptions and downloads, disposes the stops presenter, and
     * then cancels the edit presenter and the interactor.
     */
    override fun cancel() {
        routeSelectionRouter.presenter().cancel()
        stopsRouter.presenter().dispose()
        editStopPresenter.cancel()
        interactor.cancel()
    }
}
