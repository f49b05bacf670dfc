/*
 * Backs the manual reordering dialog. It owns the presenter, serves as the presenter's host, and
 * keeps at most one route-order upload running. ReorderingState passes a manifest's snapshot to
 * the presenter. Each commit calls createProcess, which cancels the previous upload before
 * starting the next one; discardEdits cancels the upload and forgets it.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifest
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual.presenter.ManualReorderingPresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual.service.RouteReorderProcess

/**
 * The manual reordering dialog's component: its presenter, shown the manifest's stops, and the
 * route-order uploads that each committed order starts for [manifestManager].
 */
class MapRibComponent(
    private val manifestManager: ManifestManager,
    private val api: RouteOrderUploadApi,
) : ManualReorderingPresenter.ReorderHost, Cancellable {
    private val presenter = ManualReorderingPresenter(this)
    private val state = ReorderingState()

    /**
     * Volatile, so a process stored by one thread is seen by a later createProcess or discardEdits
     * on another thread.
     */
    @Volatile
    private var process: RouteReorderProcess? = null

    fun reorderingViewModel(): ManualReorderingPresenter = presenter

    fun reorderingState(): ReorderingState = state

    /** Uploads the new order; an upload still running from an earlier commit is dropped. */
    override fun createProcess(activityIds: List<ActivityId>): RouteReorderProcess {
        process?.cancel()
        // The new process is stored so that the next commit or discard can cancel it.
        return RouteReorderProcess.create(manifestManager, api, activityIds).also { process = it }
    }

    /** The order the driver left unsaved is dropped with the upload it started, if one runs. */
    override fun discardEdits() {
        process?.cancel()
        // Clearing the field means a later commit has nothing left to cancel.
        process = null
    }

    override fun cancel() {
        // Only the presenter is cancelled here; a running upload is stopped only by discardEdits
        // or by the next commit.
        presenter.cancel()
    }

    /** Shows the dialog the stops of the manifest it reorders. */
    inner class ReorderingState {
        fun setManifest(manifest: AtomicManifest) {
            // The presenter receives a snapshot taken at this moment, not the live manifest.
            presenter.showSnapshot(manifest.snapshot())
        }
    }
}
