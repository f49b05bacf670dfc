/*
 * Keeps the offered stops in an insertion-ordered map keyed by id and the chosen ids in a set,
 * with every access under the session's monitor. A page edits stops with getStop and update, picks
 * them with importStop, skipStop and the all-variants, and save adds the chosen ones to the
 * manifest.
 */
package core

import app.core.Stop
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * The stops offered for import from another manifest, started at [now]: their edited copies in
 * their first order, and the ids of those chosen for import (none at first).
 */
class StopEditSession(
    val now: Timestamp,
    val manifestId: EntityId,
    editableStops: List<Stop>
) {
    /**
     * A later stop with an id already present replaces that stop's value but keeps its first
     * position.
     */
    private val edited = LinkedHashMap<String, Stop>().apply {
        editableStops.forEach { put(it.idValue, it) }
    }
    private val selected = LinkedHashSet<String>()

    /** The stops chosen for import, with their edits, in list order. */
    @Synchronized
    fun stops(): List<Stop> = edited.values.filter { it.idValue in selected }

    /** Every offered stop, with its edits. */
    @Synchronized
    fun editedStops(): List<Stop> = edited.values.toList()

    @Synchronized
    fun canImport(): Boolean = selected.isNotEmpty()

    @Synchronized
    fun importAll() {
        selected.addAll(edited.keys)
    }

    @Synchronized
    fun importStop(id: String) {
        // Ids that were not offered are ignored, so the selection never holds an unknown id.
        if (id in edited) selected.add(id)
    }

    @Synchronized
    fun skipStop(id: String) {
        selected.remove(id)
    }

    @Synchronized
    fun skipAll() {
        selected.clear()
    }

    /**
     * getValue throws NoSuchElementException for an id that was not offered.
     */
    @Synchronized
    fun getStop(id: String): Stop = edited.getValue(id)

    @Synchronized
    fun update(stop: Stop) {
        // Only replaces an offered stop; a stop with an id that was not offered is dropped.
        if (stop.idValue in edited) edited[stop.idValue] = stop
    }

    /** Adds the chosen stops to the manifest, in list order. */
    fun save(manifestManager: ManifestManager) {
        // stops() copies the chosen list under the lock, so edits made while adding don't change
        // what gets added.
        stops().forEach { manifestManager.addStop(it) }
    }
}
