/*
 * Declares the upload call for status events, sent in a DataJson envelope and answered with
 * untyped JSON.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.MaStatusEventUploadJson

/**
 * Uploads manifest activity status events.
 */
interface MaStatusEventApi {
    fun postMaStatusEvents(requestBody: DataJson<MaStatusEventUploadJson>): ApiCall<AnyJson>
}
