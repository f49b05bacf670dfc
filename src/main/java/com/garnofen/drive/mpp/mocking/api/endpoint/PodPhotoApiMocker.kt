/*
 * Mocks pod photo uploads. Each call records a PodPhotoEvent, randomly picks one of two fixed
 * sample images, and answers with a PodPhotoJson. That response echoes the id, externalId and file
 * name and takes its time from blobStorage. The response is recorded in eventStore only when
 * executeDataCall runs the lambda.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlin.random.Random
import app.core.ApiCall
import app.core.BlobStorage
import app.core.EventStore
import app.core.PodPhotoApi
import app.core.PodPhotoEvent

class PodPhotoApiMocker(private val blobStorage: BlobStorage) : GarnoFenApiServiceMocker() {

    /*
     * Latest uploads
     */

    val eventStore = EventStore<PodPhotoEvent, PodPhotoJson>()
    /**
     * Each call returns a new anonymous PodPhotoApi, but all of them share this mocker's
     * eventStore.
     */
    fun createMockApi(): PodPhotoApi {
        return object : PodPhotoApi {
            override fun uploadPodPhotoEvent(
                id: String,
                externalId: String,
                blobId: String,
                fileName: String?,
                attachmentType: String,
                data: ByteArray
            ): ApiCall<PodPhotoJson> {

                val event = PodPhotoEvent(id, externalId, blobId, fileName, attachmentType, data)

                // The request is recorded before the response is built, so it is kept even if the
                // call never executes.
                eventStore.recordRequest(event)

                val url: String
                val format: String

                // Uses the default Random, so about half the responses carry the PNG sample and
                // half the JPG sample, and a test cannot predict which one it gets.
                val response = if (Random.nextBoolean()) {
                    format = "PNG"
                    url = "https://filesamples.com/samples/image/png/sample_640%C3%97426.png"

                    PodPhotoJson(
                        id = id,
                        manifestActivityUuid = externalId,
                        description = fileName,
                        eventAt = blobStorage.getTimestamp(blobId).let {
                            // A timestamp that is already a DateTimeValue is used as is, and any
                            // other type is rebuilt from its epoch milliseconds. This lookup runs
                            // while the response is being built, before executeDataCall.
                            it as? DateTimeValue ?: DateTimeValue.fromEpochMillis(it.toEpochMillis())
                        },
                        imageFormat = format,
                        imageUrl = url
                    )
                } else {
                    format = "JPG"
                    url =
                        "https://upload.wikimedia.org/wikipedia/commons/thumb/e/ec/Mona_Lisa%2C_by_Leonardo_da_Vinci%2C_from_C2RMF_retouched.jpg/800px-Mona_Lisa%2C_by_Leonardo_da_Vinci%2C_from_C2RMF_retouched.jpg"

                    PodPhotoJson(
                        id = id,
                        manifestActivityUuid = externalId,
                        description = fileName,
                        eventAt = blobStorage.getTimestamp(blobId).let {
                            it as? DateTimeValue ?: DateTimeValue.fromEpochMillis(it.toEpochMillis())
                        },
                        imageFormat = format,
                        imageUrl = url
                    )
                }

                // Only the response chosen above is recorded, and only when this lambda actually
                // runs.
                return executeDataCall {
                    eventStore.recordResponse(response)
                    response
                }
            }
        }
    }

}
