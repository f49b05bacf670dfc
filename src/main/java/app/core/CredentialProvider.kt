/*
 * Maps a login response into a UserSession and reports failed logins to EventTracker. The
 * SessionStore object is built once per provider, and get returns that same object each time.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AuthCredentialsJson
import com.garnofen.drive.mpp.api.model.LoginResponseJson
import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.util.time.DateTimeValue

/**
 * Gives the login screens their [SessionStore]: login responses become user sessions through
 * the profile and subscription mappers, and a failed login is recorded as an error event.
 */
class CredentialProvider(private val preferences: KeyValueStorage) {

    private val userMapper = HeaderMapper()
    private val subscriptionMapper = SubscriptionAccountMapper()

    private val store = object : SessionStore {
        // Builds the session from the response's user, credentials, app config and subscription
        // state; the app config is passed on exactly as the server sent it.
        override fun store(session: LoginResponseJson): UserSession = UserSession(
            user = userMapper.map(session.user),
            authCredentials = toCredentials(session.authCredentials),
            appConfig = session.appConfig,
            subscriptionState = subscriptionMapper.toAccountState(session.subscriptionAccountState),
        )

        override fun reportLoginError(result: LoginApiResult) {
            // errorType is sent as null when the result has none; each value goes under its own
            // key.
            EventTracker.INSTANCE.logError("login_error", Analytics.fromPairs(
                "errorType" to result.getErrorType()?.name,
                "errorFlag" to result.getErrorFlag(),
                "httpStatusCode" to result.getHttpStatusCode(),
            ))
        }
    }

    fun get(): SessionStore = store

    /**
     * Throws IllegalArgumentException with the tagged message when the token type, the access
     * token or its expiry is missing; the refresh token and its expiry may be null. Expiry texts
     * go through toTimestamp, where Instant.parse throws on malformed text and any precision finer
     * than a millisecond is dropped.
     */
    private fun toCredentials(json: AuthCredentialsJson): AuthCredentials = AuthCredentials(
        tokenType = requireNotNull(json.tokenType) { "CP-tC-tokenType-NULL" },
        accessToken = requireNotNull(json.accessToken) { "CP-tC-accessToken-NULL" },
        accessTokenExpiresOn = toTimestamp(requireNotNull(json.accessTokenExpiresOn) { "CP-tC-expiresOn-NULL" }),
        refreshToken = json.refreshToken,
        refreshTokenExpiresOn = json.refreshTokenExpiresOn?.let(::toTimestamp),
    )

    // The API's times are ISO-8601 instants.
    private fun toTimestamp(text: String): DateTimeValue =
        DateTimeValue(kotlinx.datetime.Instant.parse(text).toEpochMilliseconds())
}
