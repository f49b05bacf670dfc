/*
 * Builds a mock profile download of a fixed shape. The id and phone number are drawn from Fakist
 * once, when the mocker is created, so repeated buildUserProfile calls return the same driver.
 * Name, status, country and metric units are constants. The manifest config comes from a new call
 * to the shared ManifestConfigMocker factory on each build.
 */
package app.core

import com.garnofen.drive.mpp.api.model.CountryJson
import com.garnofen.drive.mpp.api.model.UserProfileDownloadJson
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.mocking.api.generator.AppConfigJsonMocker
import com.garnofen.drive.mpp.mocking.api.generator.SubscriptionAccountJsonMocker
import com.garnofen.drive.mpp.mocking.manifest.ManifestConfigMocker
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * The mock backend's driver profile (DriverProfileDownloadApiMocker): one mock driver per mocker,
 * with the same id on every download, an Irish country in the form the upload mocker answers with,
 * and the shared manifest config mocker's default route settings.
 */
class UserProfileMocker(
    private val timeFactory: TimeFactory,
    private val appConfigSource: AppConfigJsonMocker,
    private val subscriptionStore: SubscriptionAccountJsonMocker,
) {
    private val fakist = Fakist.instance

    private val userId = fakist.randomId()

    private val phoneNumber = fakist.randomPhoneNumber()

    /**
     * The email is built from userId, so it always matches the profile id in the same download.
     */
    fun buildUserProfile(): UserProfileDownloadJson = UserProfileDownloadJson(
        id = userId,
        status = "ACTIVE",
        firstName = "Mock",
        lastName = "Driver",
        email = "driver-$userId@mock.invalid",
        phoneNumber = phoneNumber,
        country = CountryJson("MOCK_IE", "MOCK_IE", "IE", "IEX"),
        distanceUnit = DistanceUnit.METRIC,
        manifestConfig = ManifestConfigMocker.Factory.instance.createManifestConfigJson(),
    )
}
