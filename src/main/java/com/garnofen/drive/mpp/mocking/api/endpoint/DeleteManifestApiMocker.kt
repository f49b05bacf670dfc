/*
 * Fakes manifest deletion by removing the given id from the fleetcore mocker's response store, and
 * answers the call with an empty response.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.DeleteManifestApi
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class DeleteManifestApiMocker(
        private val fleetcore: FleetcoreMocker
) : GarnoFenApiServiceMocker() {

    /**
     * Assigned once from fleetcore.responseStore, so a removal here is seen by anything else
     * holding that FleetcoreMocker's store.
     */
    val manifestStore = fleetcore.responseStore

    private val deletedManifestIds = mutableListOf<String>()

    fun createMockApi() = object : DeleteManifestApi {
        override fun deleteManifestById(manifestId: String): ApiCall<Unit> {
            return createNextApiCallWithEmptyResponse {
                deletedManifestIds.add(manifestId)
                manifestStore.remove(manifestId)
            }.flow as ApiCall<Unit>
        }
    }
}
