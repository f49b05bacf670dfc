package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * A manifest read back from the cache, when it was saved and when it was last reloaded from there.
 */
data class CachedManifest(
    val snapshot: ManifestSnapshot,
    val snapshotAt: Timestamp,
    val timestamps: List<Timestamp>,
)
