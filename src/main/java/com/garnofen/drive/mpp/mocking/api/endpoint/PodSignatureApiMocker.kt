/*
 * Mocks pod signature uploads. Each call records a PodSignatureEvent and builds a PodSignatureJson
 * that points at one fixed PNG sample image and takes its time from blobStorage. It then records
 * that response in eventStore when executeDataCall runs the lambda.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import com.garnofen.drive.mpp.util.time.DateTimeValue
import app.core.ApiCall
import app.core.BlobStorage
import app.core.EventStore
import app.core.PodSignatureApi
import app.core.PodSignatureEvent

class PodSignatureApiMocker(private val blobStorage: BlobStorage) : GarnoFenApiServiceMocker() {

    /*
     * Latest uploads
     */

    val eventStore = EventStore<PodSignatureEvent, PodSignatureJson>()

    fun createMockApi(): PodSignatureApi {
        return object : PodSignatureApi {
            override fun uploadPodSignatureEvent(
                id: String,
                externalId: String,
                blobId: String,
                fileName: String?,
                attachmentType: String,
                data: ByteArray
            ): ApiCall<PodSignatureJson> {

                val event = PodSignatureEvent(id, externalId, blobId, fileName, attachmentType, data)

                // The request is recorded before the response exists, so requests outnumber
                // responses if a call is never executed.
                eventStore.recordRequest(event)

                val url: String
                val format: String

                // Unlike the photo mock, the format and image are always the same PNG sample.
                format = "PNG"
                url = "https://filesamples.com/samples/image/png/sample_640%C3%97426.png"

                // signedBy is filled from fileName, and the id and externalId are echoed back.
                val response = PodSignatureJson(
                    id = id,
                    manifestActivityUuid = externalId,
                    signedBy = fileName,
                    eventAt = blobStorage.getTimestamp(blobId).let {
                        // A timestamp that is not already a DateTimeValue is converted through its
                        // epoch milliseconds.
                        it as? DateTimeValue ?: DateTimeValue.fromEpochMillis(it.toEpochMillis())
                    },
                    imageFormat = format,
                    imageUrl = url
                )

                // The response is added to eventStore only when executeDataCall runs this lambda.
                return executeDataCall {
                    eventStore.recordResponse(response)
                    response
                }
            }
        }
    }

}
