/*
 * Declares the call that sends the driver profile, wrapped in DataJson, and returns the server's
 * upload response.
 */
package app.core

import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadResponseJson

interface DriverProfileUploadApi {
    fun uploadDriverProfile(requestBody: DataJson<DriverProfileUploadRequestJson>): ApiCall<DriverProfileUploadResponseJson>
}
