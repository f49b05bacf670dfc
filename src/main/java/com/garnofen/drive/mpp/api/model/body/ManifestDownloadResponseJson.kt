/*
 * Serializable response body holding the list of downloaded manifests.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.ManifestJson
import kotlinx.serialization.Serializable

@Serializable
data class ManifestDownloadResponseJson(
    val manifests: List<ManifestJson>
)
