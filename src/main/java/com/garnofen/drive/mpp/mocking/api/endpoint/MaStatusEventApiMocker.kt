/*
 * Accepts activity status event uploads. The payload is recorded, each event is kept in
 * statusEvents under its uuid, and the call is answered with an empty AnyJson that is also
 * recorded.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.EventStore
import app.core.MaStatusEventApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.MaStatusEventJson
import com.garnofen.drive.mpp.api.model.body.MaStatusEventUploadJson
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class MaStatusEventApiMocker(
        private val fleetcore: FleetcoreMocker
) : GarnoFenApiServiceMocker() {

    val statusRecorder = EventStore<MaStatusEventUploadJson, Any?>()

    /**
     * The map holds the latest event per uuid. A later upload with an already seen uuid replaces
     * the stored event, so the size counts distinct uuids, not uploads.
     */
    val statusEvents = mutableMapOf<String, MaStatusEventJson>()

    fun createMockApi() = object : MaStatusEventApi {
        override fun postMaStatusEvents(
                requestBody: DataJson<MaStatusEventUploadJson>
        ): ApiCall<AnyJson> {
            statusRecorder.recordRequest(requestBody.requireData)
            // Events are stored before the response block is passed to executeDataCall. A null
            // event list stores nothing.
            requestBody.data?.activityStatusEvents?.forEach { e ->
                statusEvents[e.uuid] = e
            }
            return executeDataCall {
                buildStatusEventResponse(requestBody).also(statusRecorder::recordResponse)
            }
        }
    }

    private fun buildStatusEventResponse(body: DataJson<MaStatusEventUploadJson>): AnyJson {
        return AnyJson()
    }
}
