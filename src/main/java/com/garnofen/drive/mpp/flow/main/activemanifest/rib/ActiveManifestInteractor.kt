/*
 * Watches a manifest manager's update stream and, when a status update carries a finished
 * snapshot, asks the route feedback launcher to show its dialog, handing it the dismiss action.
 * The subscription starts during construction, and cancel disposes it and marks the launcher
 * dismissed. Cached status events for the manifest can be replayed into the same manager from a
 * coroutine.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.rib

import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventCacheManager
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import core.RouteFeedbackLauncher

class ActiveManifestInteractor(
    private val timeFactory: TimeFactory,
    private val manifestManager: ManifestManager,
    private val dismissDispatcher: RouteFeedbackLauncher,
    private val dismissAction: () -> Unit
) : Cancellable {
    /**
     * Owns the update subscription made in init, so cancel can dispose it; after that, finished
     * statuses no longer reach the feedback launcher.
     */
    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            manifestManager.updates.subscribeIgnoringErrors("ACMI-MM-MUE") {
                handleManifestUpdateEvent(it)
            }
        )
    }

    // Replays the cached MA status events of this manifest; a failing event is skipped.
    suspend fun applyMaStatusCache(maStatusEventUploader: MaStatusEventCacheManager) {
        maStatusEventUploader.loadEventById(manifestManager.manifestLabel).forEach { loadedEvent ->
            runCatching { manifestManager.onMaStatusEvent(loadedEvent.event()) }
        }
    }

    override fun cancel() {
        disposables.dispose()
        dismissDispatcher.markDismissed()
    }

    private fun handleManifestUpdateEvent(event: ManifestSnapshotEvent) {
        // Only status updates with a finished snapshot act here; every such update requests the
        // dialog again, and other event types are ignored.
        if (event is ManifestSnapshotEvent.MaStatusUpdate) {
            if (event.snapshot.isFinished) {
                dismissDispatcher.requestFeedbackDialog(dismissAction)
            }
        }
    }
}
