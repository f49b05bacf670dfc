package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.UserProfileDownloadJson
import kotlinx.serialization.Serializable

/**
 * The profile as the server stored it after an upload.
 */
@Serializable
data class DriverProfileUploadResponseJson(
    val user: UserProfileDownloadJson,
)
