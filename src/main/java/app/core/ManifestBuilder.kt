/*
 * Converts a compound update's merged snapshot to ManifestJson, using a converter built with
 * Solstice::now.
 */
package app.core

import com.garnofen.drive.mpp.api.model.EntityIdUploadJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.entity.manifest.update.CompoundManifestEntityUpdate
import com.garnofen.drive.mpp.util.time.Solstice

/**
 * The manifest JSON an update upload sends: the manifest as the fused update's snapshot holds it,
 * under the server id the manager's [context] knows. An incremental upload also lists the stops
 * the update removed; a forced one sends the manifest as a whole, which replaces the server's copy.
 */
class ManifestBuilder(private val context: ManifestManager.StopIndex) {
    private val converter = ManifestJsonConverter(Solstice::now)

    fun build(update: CompoundManifestEntityUpdate, forceFull: Boolean): ManifestJson {
        val event = update.mergedEvent
        val json = converter.toJson(event.snapshot)
        // The snapshot's own global id wins; the manager's id is used only when the JSON has none.
        val globalId = json.globalId ?: context.getManifestGlobalId()
        // A full upload keeps whatever deletedServices the converter produced.
        if (forceFull) return json.copy(globalId = globalId)
        // A deleted Stop counts by its id and a bare EntityId by itself; anything else is dropped.
        val deleted = event.deletedServices.mapNotNull { (it as? Stop)?.id ?: it as? EntityId }
            .map { EntityIdUploadJson(globalId = it.globalId, localId = it.localId) }
        return json.copy(globalId = globalId, deletedServices = deleted)
    }
}
