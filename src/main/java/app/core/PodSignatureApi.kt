/*
 * Declares the single upload call for one activity's signature image, returning an ApiCall that
 * yields the backend's signature JSON.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.PodSignatureJson

/**
 * Uploads a proof-of-delivery signature image of one activity.
 */
interface PodSignatureApi {
    fun uploadPodSignatureEvent(
        eventId: String,
        manifestActivityUuid: String,
        eventAt: String,
        signedBy: String?,
        imageFormat: String,
        content: ByteArray
    ): ApiCall<PodSignatureJson>
}
