package app.core

import com.google.gson.annotations.SerializedName as JsonName
import org.threeten.bp.Instant

/**
 * JsonName fixes the JSON keys. The refresh fields default to null when absent.
 */
data class AuthCredentials(
    // Token type value
    @field:JsonName("token_type")
    val tokenType: String,

    // Access token value
    @field:JsonName("access_token")
    val accessToken: String,

    // Expiration date
    @field:JsonName("access_token_expires_on")
    val accessTokenExpiresOn: Instant,

    // Refresh token value
    @field:JsonName("refresh_token")
    val refreshToken: String? = null,

    // Refresh token expiration date
    @field:JsonName("refresh_token_expires_on")
    val refreshTokenExpiresOn: Instant? = null,
)
