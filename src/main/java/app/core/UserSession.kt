/*
 * Bundles the session's user, credentials, app config and subscription state.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.entity.profile.session.User

/**
 * A signed-in driver's session: the user, the credentials the API is called with, the app's
 * settings for this driver and the subscription account's state.
 */
data class UserSession(
    val user: User,
    val authCredentials: AuthCredentials,
    val appConfig: AppConfigJson,
    val subscriptionState: SubscriptionAccountState,
) {
    // The server's part of the session, without the credentials.
    val appSession: AppSession
        get() = AppSession(user, appConfig, subscriptionState)

    /**
     * Method form of authCredentials for callers that want a call.
     */
    fun credentials(): AuthCredentials = authCredentials
}
