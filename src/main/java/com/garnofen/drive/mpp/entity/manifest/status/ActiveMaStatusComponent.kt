/*
 * Routes each status event from the provider to two consumers: the manifest updater and the upload
 * queue. The handler stamps each event with the provider's instance id, applies it to the matching
 * manifest entry if there is one, and then enqueues it for upload. The factory also forwards every
 * event to the manifest manager. Cancelling tears down the handler subscription and then the
 * provider, uploader and updater.
 */
package com.garnofen.drive.mpp.entity.manifest.status

import app.core.ActiveMaStatusProvider
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ManagerStatusBridge
import app.core.MaStatusEvent
import app.core.QueuedMaStatusEvent
import app.core.SessionClock
import app.core.StatusBridge
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ActiveMaStatusComponent(
        private val manifestIndex: ManifestManager.ActivityMap,
        val statusProvider: ActiveMaStatusProvider,
        val statusUpdater: ActiveMaStatusUpdater,
        private val statusBridge: StatusBridge,
        private val eventUploader: MaStatusEventUploader
    ) : Cancellable {

    companion object {
        /**
         * The provider and the component share one ManagerStatusBridge, and the component is built
         * before the forwarding subscription is attached.
         */
        fun create(clock: SessionClock, manifestManager: ManifestManager, eventQueue: MaStatusEventUploader): ActiveMaStatusComponent {
            val managerBridge = ManagerStatusBridge(manifestManager)
            val statusUpdater = ActiveMaStatusUpdater()
            val manifestIndex = manifestManager.activityMap()
            val statusProvider = ActiveMaStatusProvider(clock, manifestManager, managerBridge)

            return ActiveMaStatusComponent(manifestIndex, statusProvider, statusUpdater, managerBridge, eventQueue)
                    //Forward all status events to the manager
                    .also { component ->
                        component.statusProvider.observeMaStatus().subscribeIgnoringErrors("MASC-MASE") { status -> manifestManager.onMaStatusEvent(status) }
                    }
        }
    }

    /**
     * Holds only the handler subscription set up in init, so that cancel can stop it.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Uploads resume as soon as the component is built (the session's uploader is stopped when an
     * earlier route's component is cancelled).
     */
    private val sourceId = statusProvider.instanceId().also { eventUploader.resumeUploads() }

    /**
     * This block runs after the sourceId initializer above, because Kotlin runs initializers in
     * source order. As a result, sourceId is set and uploads have resumed before any event can
     * reach the handler.
     */
    init {
        subscriptions.add(statusProvider.observeMaStatus().subscribeIgnoringErrors("MASC-MASM-MASE") { this@ActiveMaStatusComponent.handleMaStatusEvent(it) })
    }

    private fun handleMaStatusEvent(status: MaStatusEvent) {
        // Events whose activityId has no manifest entry skip the update but are still queued for
        // upload.
        manifestIndex.entryFor(status.activityId)?.let { idx -> statusUpdater.updateManifest(status, idx) }
        val queuedEvent = QueuedMaStatusEvent(sourceId, status)
        eventUploader.enqueueEvent(queuedEvent)
    }

    override fun cancel() {
        // The subscription is disposed first, so no event reaches the provider, uploader or
        // updater once they are disposed.
        subscriptions.dispose()
        statusProvider.dispose()
        eventUploader.dispose()
        statusUpdater.dispose()
    }
}
