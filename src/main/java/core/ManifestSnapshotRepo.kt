/*
 * A single lookup by manifest id that returns a ResourceAccessProcess, a load that can be
 * cancelled.
 */
package core

import app.core.ResourceAccessProcess
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

/**
 * Where a whole manifest, as a snapshot, is loaded from.
 */
interface ManifestSnapshotRepo {
    fun findManifestSnapshot(id: EntityId): ResourceAccessProcess
}
