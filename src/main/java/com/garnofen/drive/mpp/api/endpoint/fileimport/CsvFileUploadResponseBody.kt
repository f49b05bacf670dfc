/*
 * Serializable response to a CSV file upload, holding only the returned identifier.
 */
package com.garnofen.drive.mpp.api.endpoint.fileimport

import kotlinx.serialization.Serializable

@Serializable
data class CsvFileUploadResponseBody(
    val id: String
)
