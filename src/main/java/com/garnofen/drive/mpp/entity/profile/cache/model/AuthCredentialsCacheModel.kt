package com.garnofen.drive.mpp.entity.profile.cache.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cached auth credentials, field for field those of the API; version tells stored layouts apart.
 */
@Serializable
data class AuthCredentialsCacheModel(
    val version: Int = 1,
    @SerialName("token_type")
    val tokenType: String,
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("access_token_expires_on")
    @Contextual
    val accessTokenExpiresOn: DateTimeValue,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("refresh_token_expires_on")
    @Contextual
    val refreshTokenExpiresOn: DateTimeValue? = null,
)
