/*
 * A lookup from an activity's local id to its latest stop status, or null when none is known.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/** The latest status of each activity of a manifest, by the activity's local id. */
interface StatusStore {
    fun findStatus(localId: String): ManifestManager.StopStatus?
}
