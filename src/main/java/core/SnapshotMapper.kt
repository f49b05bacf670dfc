/*
 * Maps a snapshot's stops to copies with new local ids and wraps them in EditableSnapshot, a
 * holder that only reads them back.
 */
package core

import app.core.Stop
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * Turns a manifest's snapshot into stops that can be imported into another manifest: each keeps
 * its address, services and status history under a new local id.
 */
object SnapshotMapper {

    class EditableSnapshot(private val stops: List<Stop>) {
        fun stops(): List<Stop> = stops
    }

    /**
     * copy keeps every other field of each stop and swaps in a freshly created local id.
     */
    fun toEditable(snapshot: ManifestSnapshot): EditableSnapshot =
        EditableSnapshot(snapshot.stops.map { it.copy(id = EntityId.createLocal()) })
}
