package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.UserProfileUpdateUploadJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper for the profile upload request — body is `{ "user_profile": { ... } }`.
 */
@Serializable
data class DriverProfileUploadRequestJson(
    @SerialName("user_profile") val userProfile: UserProfileUpdateUploadJson,
)
