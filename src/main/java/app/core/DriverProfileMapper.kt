/*
 * Turns a downloaded driver profile response into a DriverProfile, with one injectable mapper each
 * for the user header, the app configuration and the subscription account state.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson

class DriverProfileMapper(
    private val headerMapper: HeaderMapper = HeaderMapper(),
    private val settingsMapper: ContactMapper = ContactMapper(),
    private val statusMapper: SubscriptionAccountMapper = SubscriptionAccountMapper()
) {
    fun toDomain(json: DriverProfileDownloadResponseJson) =
        DriverProfile(
            header = headerMapper.map(json.user),
            settings = settingsMapper.map(json.appConfig),
            accountState = statusMapper.toAccountState(json.subscriptionAccountState)
        )
}
