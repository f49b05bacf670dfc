/*
 * Serializable raw-upload response: an identifier plus rows of nullable cells, read from the
 * parsed_content key.
 */
package com.garnofen.drive.mpp.api.endpoint.fileimport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RawFileUploadResponseBody(
        val id: String,
        @SerialName("parsed_content") val parsedContent: List<List<String?>>
)
