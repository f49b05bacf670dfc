/*
 * Serves mock single-manifest downloads. Each getManifestById call builds an EntityId and looks it
 * up in the response store that it shares through FleetcoreMocker. It wraps the cached or
 * generated manifest in a one-item response. manifestGenerator must be assigned before any
 * download or schedule generation, because its default throws.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker
import app.core.ApiCall
import app.core.ManifestDownloadApi
import app.core.MemoCache
import app.core.ScheduleDate

/**
 * Mock implementation of ManifestDownloadApi. Allows the Manifest download endpoint to be mocked.
 */
class ManifestDownloadApiMocker(private val fleetcore: FleetcoreMocker) : GarnoFenApiServiceMocker() {

    /*
     * Manifest generators
     */

    var manifestGenerator: (EntityId) -> ManifestJson = {
        throw UnsupportedOperationException("No singleManifestGenerator has been defined")
    }

    /**
     * Ignores the date and returns 0 to 3 manifests, since nextInt's upper bound is exclusive.
     * Each manifest is built by manifestGenerator from a new local EntityId.
     */
    var manifestScheduleGenerator: (ScheduleDate) -> List<ManifestJson> = {
        (0 until fleetcore.random.nextInt(0, 4)).map {
            manifestGenerator(EntityId.createLocal())
        }
    }

    /**
     * This is the same store object as fleetcore.responseStore, so other mockers built on the same
     * FleetcoreMocker see the same entries.
     */
    private val cache: MemoCache = fleetcore.responseStore

    fun createMockApi() = object : ManifestDownloadApi {
        override fun getManifestById(globalId: String, localId: String): ApiCall<ManifestDownloadResponseJson> =
            executeDataCall { generateFindByIdResponse(globalId, localId) }
    }

    /*
     * Implementations
     */

    private fun generateFindByIdResponse(globalId: String, localId: String): ManifestDownloadResponseJson {
        val entityId = EntityId(globalId = globalId, localId = localId)
        // The cache key is the localId alone, so two requests with the same localId but a
        // different globalId map to one entry.
        return cache.getOrPutManifest(id = entityId.localId) {

            manifestGenerator(entityId)
        }.let {
            ManifestDownloadResponseJson(listOf(it))
        }
    }

}
