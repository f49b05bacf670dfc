/*
 * Holds the three parts of a signed-in driver's session. The accessor functions return the
 * constructor fields under other names for callers that read them by call.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.entity.profile.session.User

/**
 * What the server hands a signed-in driver: the user, the app's settings for this driver and the
 * subscription account's state.
 */
data class AppSession(
    val header: User,
    val settings: AppConfigJson,
    val accountState: SubscriptionAccountState,
) {
    fun user(): User = header

    fun appConfig(): AppConfigJson = settings

    fun subscriptionInfo(): SubscriptionAccountState = accountState
}
