/*
 * Declares the call that fetches the driver's profile from the backend.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson

interface DriverProfileDownloadApi {
    fun fetchDriverProfile(): ApiCall<DriverProfileDownloadResponseJson>
}
