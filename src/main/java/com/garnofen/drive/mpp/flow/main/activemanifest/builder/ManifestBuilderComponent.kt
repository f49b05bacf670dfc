/*
 * Holds the manifest builder's parts for one session and turns EditStop scene requests into
 * editStopPresenter.startEditing calls. cancel tears down the subscriptions, the place lookup
 * interactor, the parent dependencies and the presenter.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.ManifestBuilderDeps

class ManifestBuilderComponent(val parentComponent: ManifestBuilderDeps,
                               private val placeLookupInteractor: AddStopsPlaceLookupInteractor,
                               val editStopPresenter: EditStopPresenter)
    : Cancellable {

    private val disposables = CompositeDisposable()

    fun bind(sceneRequestPublisher: ActiveManifestSceneRequestPublisher) {
        // Each bind call adds another subscription, so binding twice starts editing twice for each
        // request. Every other request type is ignored.
        disposables += sceneRequestPublisher.observeRequests().subscribeIgnoringErrors("MBC-AMSR") { request ->
            when (request) {
                is ActiveManifestSceneRequest.EditStop -> editStopPresenter.startEditing(request.stop)
                else -> {}
            }
        }
    }

    /**
     * Disposing the subscriptions first stops new edit requests from reaching editStopPresenter
     * while the other parts are torn down.
     */
    override fun cancel() {
        disposables.dispose()
        placeLookupInteractor.cancel()
        parentComponent.dispose()
        editStopPresenter.cancel()
    }
}
