/*
 * Mocks manifest upload. Each uploadManifest call records the request in eventStore, may push the
 * mock into an error state when failureMode is on, and defers building the response to
 * executeDataCall. buildUploadResponse gives every location, consignment and start activity, and
 * the manifest itself, a newly generated global id, and resolves service and end activity ids
 * through idResolver. Because alwaysCreate is true, each build also creates a ManifestDocument
 * from the request, registers it with fleetcore and returns its session id as roTaskId.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.EntityIdJson
import com.garnofen.drive.mpp.api.model.LocationEntityUpdate
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.ManifestUpdateReportJson
import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson
import com.garnofen.drive.mpp.api.model.body.ManifestUploadResponseJson
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker
import app.core.ApiCall
import app.core.EventStore
import app.core.IdResolver
import app.core.ManifestDocument
import app.core.ManifestSession
import app.core.ManifestUploadApi
import app.core.MockApiCall

class ManifestUploadApiMocker(private val fleetcore: FleetcoreMocker) : GarnoFenApiServiceMocker() {

    /*
     * Variables for mocking
     */

    var manifestSummary: String? = null

    var manifestSession: ManifestSession? = null

    var failureMode: Boolean = false

    /**
     * Requests are added in uploadManifest, responses inside the executeDataCall lambda, and call
     * results in onResponse.
     */
    val eventStore = EventStore<ManifestCreatorRequestJson, ManifestUploadResponseJson>()

    private val idResolver = IdResolver()

    /**
     * Constant true, so needsReport always returns true and never reaches the manifestSession
     * check.
     */
    private val alwaysCreate = true

    override fun onResponse(call: MockApiCall) {
        eventStore.recordResult(call.getResult())
    }

    /**
     * Builds a flat text form of the manifest. For example, internalId M1, start S, stops A and B
     * and end E give "M1;START:S;STOPS:[A;B;];END:E;". A missing start or end is left out, stops
     * without an internalId are skipped, the STOPS:[] block is always present, and a null
     * internalId is appended as the text null.
     */
    fun serializeManifest(manifest: ManifestJson): String {

        return buildString {
            append(manifest.internalId)
            append(';')

            manifest.startActivity?.localId?.let {
                append("START:")
                append(it)
                append(';')
            }

            append("STOPS:[")
            manifest.serviceActivities?.forEach { stop ->
                stop.internalId?.let {
                    append(it)
                    append(';')
                }
            }
            append("];")

            manifest.endActivity?.localId?.let {
                append("END:")
                append(it)
                append(';')
            }
        }
    }

    /**
     * Each call draws a fresh global id, so the same location used by two activities gets two
     * different ids.
     */
    private fun LocationJson.toLocationUpdate(): LocationEntityUpdate {
        return LocationEntityUpdate(
            globalId = idResolver.generateId(),
            externalId = externalId,
            locationProviderCode = locationProviderCode
        )
    }

    fun createMockApi(): ManifestUploadApi {
        return object : ManifestUploadApi {
            override fun uploadManifest(requestBody: DataJson<ManifestCreatorRequestJson>): ApiCall<ManifestUploadResponseJson> {
                // The request is recorded before the failure checks, so the size below already
                // counts it.
                eventStore.getRequests().add(requestBody.requireData)

                // With failureMode on, requests 1 to 6 change nothing, 7 to 9 call
                // setServiceUnavailable and the 10th calls clearPendingError. Past that, every
                // multiple of 10 clears and every other count sets unavailable.
                if (failureMode) {
                    if (eventStore.getRequests().size % 10 == 0) {
                        clearPendingError()
                    } else if (eventStore.getRequests().size > 6) {
                        setServiceUnavailable()
                    }
                }

                // The response is built and added to eventStore only when executeDataCall runs
                // this lambda.
                return executeDataCall {
                    val response = buildUploadResponse(requestBody)
                    eventStore.getResponses().add(response)
                    response
                }
            }
        }
    }

    fun buildUploadResponse(requestJson: DataJson<ManifestCreatorRequestJson>): ManifestUploadResponseJson {
        val consignments = mutableListOf<EntityIdJson>()
        val locations = mutableListOf<LocationEntityUpdate>()
        val activities = mutableListOf<EntityIdJson>()

        val request: ManifestCreatorRequestJson = requestJson.requireData

        /*
         * Loop through activities to create the Manifest response
         */

        val manifest = request.manifest

        // The start activity always gets a newly generated id rather than one from resolveId, and
        // its location is always reported.
        manifest.startActivity?.let { startActivity ->
            locations += startActivity.location.toLocationUpdate()

            val activityId = idResolver.generateId()

            activities += EntityIdJson(
                globalId = activityId,
                localId = startActivity.localId.orEmpty()
            )
        }

        // Every consignment gets a new id. The activity id comes from resolveId on internalId, and
        // that internalId, or an empty string, is echoed back as localId.
        manifest.serviceActivities.orEmpty().forEach { serviceActivity ->
            val newConsignments = serviceActivity.consignments.map { consignment ->
                EntityIdJson(
                    globalId = idResolver.generateId(),
                    localId = consignment.getLocalId().orEmpty()
                )
            }
            consignments += newConsignments

            locations += serviceActivity.location.toLocationUpdate()

            val activityId = idResolver.resolveId(serviceActivity.internalId)

            activities += EntityIdJson(
                globalId = activityId,
                localId = serviceActivity.internalId.orEmpty()
            )
        }

        // The end activity's location is optional and is reported only when present.
        manifest.endActivity?.let { endActivity ->
            endActivity.location?.let { location -> locations += location.toLocationUpdate() }

            val activityId = idResolver.resolveId(endActivity.localId)

            activities += EntityIdJson(
                globalId = activityId,
                localId = endActivity.localId.orEmpty()
            )

        }

        // A new manifest id is drawn for every upload, even if the same manifest is uploaded
        // again.
        val manifestId = idResolver.generateId()

        val manifestUpdate = ManifestUpdateReportJson(
            manifestEntityId = EntityIdJson(globalId = manifestId, localId = manifest.internalId.orEmpty()),
            activityUpdates = activities,
            consignmentUpdates = consignments,
            locationUpdates = locations
        )

        // The summary is stored whether or not a report is needed.
        val newSummary = serializeManifest(requestJson.requireData.manifest)
        this.manifestSummary = newSummary

        val reportNeeded = needsReport(requestJson.requireData)
        val sessionId: String?
        val event: ManifestDocument?
        if (reportNeeded) {
            // The session id of this document becomes roTaskId in the response.
            event = ManifestDocument.fromRequest(requestJson.requireData)
            sessionId = event.getSessionId()

            fleetcore.registerMock(event)
        } else {
            sessionId = null
        }

        return ManifestUploadResponseJson(
            message = "Created new Manifest",
            manifestUpdateReport = manifestUpdate,
            isRoTaskInProgess = reportNeeded,
            roTaskId = sessionId
        )
    }

    /**
     * The result depends only on alwaysCreate and manifestSession, not on the request. Without
     * alwaysCreate it is true only when a session with at least one activity is set.
     */
    private fun needsReport(manifestRequest: ManifestCreatorRequestJson): Boolean {
        return when {
            alwaysCreate -> true
            manifestSession != null -> {
                manifestSession?.let {
                    it.activities.isNotEmpty()
                } ?: false
            }
            else -> false
        }
    }
}
