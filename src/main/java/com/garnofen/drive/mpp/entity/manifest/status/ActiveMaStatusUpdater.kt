/*
 * Passes status events on to a manager that is attached and detached at run time, dropping any
 * event whose id the entry's history already holds. Events are delivered only between attach and
 * dispose, and all others are dropped silently.
 */
package com.garnofen.drive.mpp.entity.manifest.status

import app.core.MaStatusEvent
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * Writes the active manifest's status events into the manifest it is attached to: an event for an
 * activity of the manifest goes into that activity's status history, once.
 */
class ActiveMaStatusUpdater {

    /**
     * The field is volatile so that an attach or dispose on one thread is seen by updateManifest
     * on another.
     */
    @Volatile
    private var manifestManager: ManifestManager? = null

    fun attach(manager: ManifestManager) {
        manifestManager = manager
    }

    /** Adds [status] to [entry]'s history in the attached manifest, unless it already holds it. */
    fun updateManifest(status: MaStatusEvent, entry: ManifestEntry) {
        // The field is read once into a local so that a dispose on another thread cannot null it
        // between the check and the call.
        val manager = manifestManager ?: return
        if (entry.statusHistory.none { it.id == status.id }) {
            manager.onMaStatusEvent(status)
        }
    }

    /** Detaches the manifest: later events no longer reach it. */
    fun dispose() {
        manifestManager = null
    }
}
