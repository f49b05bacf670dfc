/*
 * Copies the five credential fields across, unchanged, in both directions. A field added to either
 * model has to be added to both functions, or it is lost on the round trip.
 */
package app.core

import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.entity.profile.cache.model.AuthCredentialsCacheModel

/**
 * Stores the credentials the API is called with, and reads them back.
 */
class AuthCredentialsCacheMapper {
    /**
     * Every field is copied as stored, including both expiry values.
     */
    fun map(model: AuthCredentialsCacheModel): AuthCredentials = AuthCredentials(
        tokenType = model.tokenType,
        accessToken = model.accessToken,
        accessTokenExpiresOn = model.accessTokenExpiresOn,
        refreshToken = model.refreshToken,
        refreshTokenExpiresOn = model.refreshTokenExpiresOn,
    )

    /**
     * The exact reverse of map, field for field.
     */
    fun toCacheModel(credentials: AuthCredentials): AuthCredentialsCacheModel = AuthCredentialsCacheModel(
        tokenType = credentials.tokenType,
        accessToken = credentials.accessToken,
        accessTokenExpiresOn = credentials.accessTokenExpiresOn,
        refreshToken = credentials.refreshToken,
        refreshTokenExpiresOn = credentials.refreshTokenExpiresOn,
    )
}
