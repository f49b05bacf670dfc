/*
 * Declares one backend call that fetches a manifest by both its ids, with the result wrapped in an
 * ApiCall.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson

/**
 * Downloads one manifest by its global and local id.
 */
interface ManifestDownloadApi {
    fun getManifestById(globalId: String, localId: String): ApiCall<ManifestDownloadResponseJson>
}
