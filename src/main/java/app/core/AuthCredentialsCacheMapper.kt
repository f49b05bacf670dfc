package app.core

import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.entity.profile.cache.model.AuthCredentialsCacheModel

/**
 * Reads the stored credentials back as the credentials the API is called with.
 */
class AuthCredentialsCacheMapper {
    fun map(model: AuthCredentialsCacheModel): AuthCredentials = AuthCredentials(
        tokenType = model.tokenType,
        accessToken = model.accessToken,
        accessTokenExpiresOn = model.accessTokenExpiresOn,
        refreshToken = model.refreshToken,
        refreshTokenExpiresOn = model.refreshTokenExpiresOn,
    )
}
