package com.garnofen.drive.mpp.flow.main.root

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * Events published on the main session's event bus.
 */
sealed class MainSessionEvent {
    /**
     * Asks for the manifest cached for auto-reload to be opened again.
     */
    class ReloadManifest(val manifest: ManifestSnapshot) : MainSessionEvent()

    /**
     * Asks the router to close the open active manifest.
     */
    object CloseActiveManifest : MainSessionEvent()
}
