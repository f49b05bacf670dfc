/*
 * Builds multipart upload calls for signature and photo events against the podSignature and
 * podPhoto services of the injected ApiClientProvider. Both methods follow one path. They encode
 * each metadata string as a form part, map imageFormat to a media type and file extension, and
 * name the image after the event id. They then wrap the service call in a RetrofitApiCall on the
 * network scheduler. Each API object is created lazily on first access and then reused. The two
 * differ only in the formats they accept: signatures take PNG alone, while photos take PNG or JPG.
 */
package com.garnofen.drive.api.endpoint.manifest

import app.core.ApiCall
import com.badoo.reaktive.scheduler.Scheduler
import app.core.ApiClientProvider
import app.core.PodPhotoApi
import app.core.PodSignatureApi
import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import com.garnofen.drive.api.call.RetrofitApiCall
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AndroidPodApiProvider(
    private val networkScheduler: Scheduler,
    private val fleetcoreRetrofitApiProvider: ApiClientProvider
) {

    val podSignatureApi: PodSignatureApi by lazy {
        object : PodSignatureApi {
            override fun uploadPodSignatureEvent(
                eventId: String,
                manifestActivityUuid: String,
                eventAt: String,
                signedBy: String?,
                imageFormat: String,
                content: ByteArray
            ): ApiCall<PodSignatureJson> {
                val eventIdPart = eventId.toRequestBody(MultipartBody.FORM)

                val manifestActivityUuidPart = manifestActivityUuid.toRequestBody(MultipartBody.FORM)

                val eventAtPart = eventAt.toRequestBody(MultipartBody.FORM)

                // A null signer yields a null part rather than an empty form field, while every
                // other metadata field is a required string.
                val signedByPart = signedBy?.toRequestBody(MultipartBody.FORM)

                // The raw format string is sent as its own field and also picks the media type and
                // extension of the image part below.
                val imageFormatPart = imageFormat.toRequestBody(MultipartBody.FORM)

                // Both values are declared without initial values, so the when below must assign
                // them on each accepted branch, and the else branch throws before either could be
                // read unset.
                val imageContentType: MediaType
                val imageExt: String

                // Signatures are only accepted as PNG images.
                when (imageFormat) {
                    "PNG" -> {
                        imageContentType = "image/png".toMediaType()
                        imageExt = "png"
                    }
                    else -> throw IllegalArgumentException("Unsupported image format: $imageFormat")
                }

                // The filename is the event id plus the extension; for example, eventId "ev42"
                // with format "PNG" gives "ev42.png".
                val imageName = "$eventId.$imageExt"

                val imageBody = content.toRequestBody(imageContentType)

                // All parts are built, and the format is checked, before RetrofitApiCall is
                // constructed. An unsupported format therefore throws IllegalArgumentException
                // straight to the caller rather than surfacing through the returned ApiCall.
                val imageContentPart = MultipartBody.Part.createFormData("image_content", imageName, imageBody)

                return RetrofitApiCall(networkScheduler) {
                    fleetcoreRetrofitApiProvider.podSignature.uploadPodSignatureEvent(
                        eventIdPart,
                        manifestActivityUuidPart,
                        eventAtPart,
                        signedByPart,
                        imageFormatPart,
                        imageContentPart
                    )
                }.cancelHandle as ApiCall<PodSignatureJson>
            }
        }
    }

    val podPhotoApi: PodPhotoApi by lazy {
        object : PodPhotoApi {
            override fun uploadPodPhotoEvent(
                eventId: String,
                manifestActivityUuid: String,
                eventAt: String,
                signedBy: String?,
                imageFormat: String,
                content: ByteArray
            ): ApiCall<PodPhotoJson> {
                val eventIdPart = eventId.toRequestBody(MultipartBody.FORM)

                val manifestActivityUuidPart = manifestActivityUuid.toRequestBody(MultipartBody.FORM)

                val eventAtPart = eventAt.toRequestBody(MultipartBody.FORM)

                // As in the signature upload, a null signedBy is passed on as a null part.
                val signedByPart = signedBy?.toRequestBody(MultipartBody.FORM)

                val imageFormatPart = imageFormat.toRequestBody(MultipartBody.FORM)

                val imageContentType: MediaType
                val imageExt: String

                // Matching is exact and case-sensitive: "JPG" maps to image/jpeg with extension
                // jpg, while "jpg" or "JPEG" reach the else branch and throw.
                when (imageFormat) {
                    "PNG" -> {
                        imageContentType = "image/png".toMediaType()
                        imageExt = "png"
                    }
                    "JPG" -> {
                        imageContentType = "image/jpeg".toMediaType()
                        imageExt = "jpg"
                    }
                    else -> throw IllegalArgumentException("Unsupported image format: $imageFormat")
                }

                // For example, eventId "ev42" with format "JPG" gives "ev42.jpg" as the filename
                // of the image_content part.
                val imageName = "$eventId.$imageExt"

                val imageBody = content.toRequestBody(imageContentType)

                val imageContentPart = MultipartBody.Part.createFormData("image_content", imageName, imageBody)

                // The lambda only calls the Retrofit service with the parts already built above,
                // so the metadata arguments must be final by the time this method is called.
                return RetrofitApiCall(networkScheduler) {
                    fleetcoreRetrofitApiProvider.podPhoto.uploadPodPhotoEvent(
                        eventIdPart,
                        manifestActivityUuidPart,
                        eventAtPart,
                        signedByPart,
                        imageFormatPart,
                        imageContentPart
                    )
                }.cancelHandle as ApiCall<PodPhotoJson>
            }
        }
    }
}
