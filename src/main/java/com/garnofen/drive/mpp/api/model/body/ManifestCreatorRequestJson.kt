/*
 * JSON request body that wraps one manifest under a key named manifest.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.ManifestJson
import kotlinx.serialization.Serializable

@Serializable
data class ManifestCreatorRequestJson(
    val manifest: ManifestJson,
)
