package com.garnofen.drive.mpp.api.service

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Auth credentials for the API.
 */
@Serializable
data class AuthCredentials(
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
) {
    /**
     * Overrides the generated data class toString. Every field is printed in full, including both
     * tokens, so any log or error message that formats this object carries the credentials.
     */
    override fun toString(): String =
        "AUCR(t='$tokenType', a='$accessToken', ate=$accessTokenExpiresOn, r=$refreshToken, reo=$refreshTokenExpiresOn)"
}
