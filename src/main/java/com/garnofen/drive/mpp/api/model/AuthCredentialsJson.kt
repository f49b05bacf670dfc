/*
 * Holds a set of token credentials read from or written to JSON, mapping each snake_case key to a
 * nullable string property through kotlinx.serialization. Every property defaults to null, so a
 * payload that leaves out a key still decodes and that property stays null. Expiry times are kept
 * as raw strings and are not parsed or checked here. Equality compares all five properties by
 * value.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthCredentialsJson(
    @SerialName("token_type")
    val tokenType: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("access_token_expires_on")
    val accessTokenExpiresOn: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("refresh_token_expires_on")
    val refreshTokenExpiresOn: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthCredentialsJson) return false
        if (tokenType != other.tokenType) return false
        if (accessToken != other.accessToken) return false
        if (accessTokenExpiresOn != other.accessTokenExpiresOn) return false
        if (refreshToken != other.refreshToken) return false
        if (refreshTokenExpiresOn != other.refreshTokenExpiresOn) return false
        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next property's hash, using the
     * same five properties that equals compares. A null property adds 0, so an instance with every
     * property null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = tokenType?.hashCode() ?: 0
        result = 31 * result + (accessToken?.hashCode() ?: 0)
        result = 31 * result + (accessTokenExpiresOn?.hashCode() ?: 0)
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + (refreshTokenExpiresOn?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AUCREJSON(t=$tokenType, at=$accessToken, ate=$accessTokenExpiresOn, r=$refreshToken, reo=$refreshTokenExpiresOn)"
    }

}
