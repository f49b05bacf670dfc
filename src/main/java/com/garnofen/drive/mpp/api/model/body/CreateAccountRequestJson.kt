package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.CreateUserProfileJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper for the create-account request — body is `{ "user_profile": { ... } }`.
 */
@Serializable
data class CreateAccountRequestJson(
    @SerialName("user_profile") val userProfile: CreateUserProfileJson,
)
