/*
 * Converts manifest snapshots to the API's ManifestJson through one ManifestJsonConverter that
 * this mapper builds once and keeps.
 */
package core

import app.core.ManifestJsonConverter
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.util.time.Solstice

/**
 * The active manifest's snapshots in the API's form, for the manifest cache. The snapshot's ids
 * already carry the global ids that [stopIndex] records.
 */
class ManifestJsonMapper(private val stopIndex: ManifestManager.StopIndex) {
    /**
     * The clock goes in as a function reference, so the converter can read the current time when
     * it runs rather than at construction.
     */
    private val converter = ManifestJsonConverter(Solstice::now)

    fun toJson(snapshot: ManifestSnapshot): ManifestJson = converter.toJson(snapshot)
}
