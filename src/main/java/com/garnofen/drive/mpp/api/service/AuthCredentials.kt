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
     * Overrides the generated data class toString. Both tokens are masked; the other fields are
     * printed in full.
     */
    override fun toString(): String =
        "AUCR(t='$tokenType', a='***', ate=$accessTokenExpiresOn, r=${if (refreshToken == null) "null" else "'***'"}, reo=$refreshTokenExpiresOn)"
}
