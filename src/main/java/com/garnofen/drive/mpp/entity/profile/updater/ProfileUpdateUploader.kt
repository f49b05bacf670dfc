/*
 * Uploads a driver's profile when a profile update event arrives. The event's user is mapped to
 * upload JSON and wrapped in a request body. The size of that body is recorded as a metric, and
 * the upload call is handed to a result handler wired to this class's error and success callbacks.
 */
package com.garnofen.drive.mpp.entity.profile.updater

import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadResponseJson
import com.garnofen.drive.mpp.entity.profile.updater.event.ProfileUpdateEvent

import app.core.ApiClient
import app.core.ApiError
import app.core.DriverProfileUploadApi as DriverProfileApi
import app.core.EventTracker
import app.core.HeaderMapper

class ProfileUpdateUploader(
    val apiClient: DriverProfileApi,
    val callContext: ApiClient
) {

    /**
     * Created once per uploader and used only to turn the event's user into upload JSON.
     */
    private val mapper = HeaderMapper()

    fun handleEvent(event: ProfileUpdateEvent) {
        val userJson = mapper.toUploadJson(event.user)

        val apiCallHandler = DataApiCallResultHandler<DriverProfileUploadResponseJson>(
            requestTag = "ProfUpdUpl",
            dispatcher = callContext,
            onError = this@ProfileUpdateUploader::onUploadError,
            successfulDataResponseHandler = this@ProfileUpdateUploader::onUploadSuccess
        )

        val requestJson = DataJson(
            DriverProfileUploadRequestJson(
                userProfile = userJson
            )
        )

        // failures while tracking the payload size are ignored
        try {
            // The metric is the character length of the request's string form, taken before the
            // call, so it is recorded even when the upload later fails.
            EventTracker.INSTANCE.recordMetric("postProfile", requestJson.toString().length)
        } catch (e: Throwable) {
        }

        apiCallHandler.subscribe(
            apiClient.uploadDriverProfile(
                requestJson
            )
        )
    }




    fun onUploadError(error: ApiError) {

    }

    fun onUploadSuccess(result: DriverProfileUploadResponseJson) {

    }


}
