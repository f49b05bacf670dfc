/*
 * A schedule row built from a backend summary, where fromJson takes the summary's uuid as the
 * local id and keeps its global id as it is. The accessor methods and properties repeat the
 * fields, so callers of either style get the same values.
 */
package app.core

import com.garnofen.drive.mpp.api.model.ManifestSummaryJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

/**
 * One manifest as the schedule lists it on its day: its reference (the local id, and the global id
 * once the backend has one), its name and its stop counts.
 */
data class ManifestEntry(
    val manifest: Reference,
    val name: String,
    val stopCount: Int,
    val finishedStopCount: Int,
) {
    data class Reference(val id: String, val globalId: String?) {
        fun id(): String = id
    }

    val id: String
        get() = manifest.id

    /**
     * Builds a new EntityId from the reference on each read, with a null global id while the
     * backend has assigned none.
     */
    val entityId: EntityId
        get() = EntityId(manifest.id, manifest.globalId)

    fun reference(): Reference = manifest

    fun name(): String = name

    fun stopCount(): Int = stopCount

    companion object {
        fun fromJson(json: ManifestSummaryJson): ManifestEntry = ManifestEntry(
            manifest = Reference(json.uuid, json.globalId),
            name = json.displayName,
            stopCount = json.stopCount,
            finishedStopCount = json.finishedStopCount,
        )
    }
}
