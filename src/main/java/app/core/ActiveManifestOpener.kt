/*
 * A single call that makes the given snapshot the active manifest, along with the reason it was
 * opened.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * Opens a manifest as the session's active one, replacing any manifest open before.
 */
interface ActiveManifestOpener {
    fun openActiveManifest(snapshot: ManifestSnapshot, reason: ManifestOpenReason)
}
