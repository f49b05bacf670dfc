/*
 * Serializable legacy cache record holding only authentication credentials under the
 * "auth_credentials" key, printed by toString as an abbreviated label.
 */
package com.garnofen.drive.mpp.entity.profile.cache.migration

import com.garnofen.drive.mpp.entity.profile.cache.model.AuthCredentialsCacheModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserSessionCacheModelV1(
    @SerialName("auth_credentials") val authCredentials: AuthCredentialsCacheModel
) {
    override fun toString(): String {
        return "UsSeCaMoV1(auth=$authCredentials)"
    }
}
