/*
 * Stores the cache model form; AuthCredentialsCacheMapper converts it to and from AuthCredentials.
 * clear removes it.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.cache.model.AuthCredentialsCacheModel

/**
 * Keeps the signed-in user's credentials across starts.
 */
interface AuthCredentialsRepository {
    fun getCredentials(): OptionalValue<AuthCredentialsCacheModel>

    fun saveCredentials(model: AuthCredentialsCacheModel)

    fun clear()
}
