/*
 * Sends the location upload body in a DataJson wrapper, and the call's result is untyped JSON.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.LocationUploadRequestJson

interface LocationUploadApi {
    fun uploadGpsEvents(requestBody: DataJson<LocationUploadRequestJson>): ApiCall<AnyJson>
}
