/*
 * Declares the API call that fetches one manifest's recorded GPS trace by its uuid.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson

interface GpsTraceDownloadApi {
    fun getGpsTrace(manifestUuid: String): ApiCall<GpsTraceDownloadResponseJson>
}
