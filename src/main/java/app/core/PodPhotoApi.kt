/*
 * Sends the whole image as one byte array; the time and format travel as strings, and signedBy may
 * be null.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.PodPhotoJson

/**
 * Uploads a proof-of-delivery photo of one activity.
 */
interface PodPhotoApi {
    fun uploadPodPhotoEvent(
        eventId: String,
        manifestActivityUuid: String,
        eventAt: String,
        signedBy: String?,
        imageFormat: String,
        content: ByteArray
    ): ApiCall<PodPhotoJson>
}
