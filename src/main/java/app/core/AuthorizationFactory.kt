/*
 * Copies a session's credentials into the app's own AuthCredentials. Each expiry is converted to a
 * threetenbp Instant through epoch milliseconds. The import alias keeps the service's class of the
 * same name apart from the result type. A missing refresh expiry stays null.
 */
package app.core

import org.threeten.bp.Instant
import com.garnofen.drive.mpp.api.service.AuthCredentials as SessionCredentials

/**
 * The API service's authorization from a session's credentials: the same token type, access and
 * refresh tokens, with their expiry times as instants.
 */
object AuthorizationFactory {
    @JvmStatic
    fun create(credentials: SessionCredentials): AuthCredentials = AuthCredentials(
        tokenType = credentials.tokenType,
        accessToken = credentials.accessToken,
        accessTokenExpiresOn = Instant.ofEpochMilli(credentials.accessTokenExpiresOn.toEpochMillis()),
        refreshToken = credentials.refreshToken,
        refreshTokenExpiresOn = credentials.refreshTokenExpiresOn?.let { Instant.ofEpochMilli(it.toEpochMillis()) },
    )
}
