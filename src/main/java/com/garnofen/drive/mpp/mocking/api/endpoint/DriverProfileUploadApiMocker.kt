/*
 * Answers a driver profile upload by echoing the uploaded profile back in download form. The
 * request payload is recorded. The response then copies the id, names, email, phone, territory and
 * manifest config, and adds a made-up country and a fixed verification status. The response itself
 * is not recorded.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.DriverProfileUploadApi
import app.core.EventStore
import com.garnofen.drive.mpp.api.model.CountryJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.UserProfileDownloadJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadResponseJson
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class DriverProfileUploadApiMocker(
        private val fleetcore: FleetcoreMocker
) : GarnoFenApiServiceMocker() {

    val uploadRecorder = EventStore<DriverProfileUploadRequestJson, Any?>()

    fun createMockApi() = object : DriverProfileUploadApi {
        override fun uploadDriverProfile(requestBody: DataJson<DriverProfileUploadRequestJson>): ApiCall<DriverProfileUploadResponseJson> {
            uploadRecorder.recordRequest(requestBody.requireData)
            return executeDataCall {
                buildUploadResponse(requestBody.requireData)
            }
        }
    }

    private fun buildUploadResponse(data: DriverProfileUploadRequestJson): DriverProfileUploadResponseJson {
        // The country is derived from the uploaded code. For example, "DE" gives the two names
        // "MOCK_DE" and "MOCK_DE", the code "DE" and "DEX".
        val country = data.userProfile.countryIso2.let { c ->
            CountryJson("MOCK_$c", "MOCK_$c", c, "${c}X")
        }
        // Every response reports EMAIL_VERIFICATION_PENDING, whatever was uploaded. A null
        // distance unit in the upload falls back to METRIC.
        val userProfile = UserProfileDownloadJson(
                data.userProfile.id,
                "EMAIL_VERIFICATION_PENDING",
                data.userProfile.firstName,
                data.userProfile.lastName,
                data.userProfile.email,
                data.userProfile.phoneNumber,
                country,
                null,
                data.userProfile.territory,
                data.userProfile.distanceUnit ?: DistanceUnit.METRIC,
                data.userProfile.manifestConfig
        )
        return DriverProfileUploadResponseJson(userProfile)
    }
}
