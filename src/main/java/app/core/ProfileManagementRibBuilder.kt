/*
 * Wires the profile RIB from shared session services: the builder keeps them, and each build call
 * makes new objects for a new RIB. The interactor works on the shared AtomicDriverProfile, hands
 * changes to the event publisher and uploads them through an uploader on the driver-profile upload
 * endpoint. Every RIB built shares that one profile object, so their edits meet in the same place.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.entity.profile.updater.ProfileUpdateUploader
import com.garnofen.drive.mpp.entity.profile.updater.event.ProfileUpdateEventPublisher
import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementInteractor
import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementRouter
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * Builds the main session's profile RIB (MainSessionSubRibFactory): an interactor that applies the
 * driver's profile changes, publishes them and uploads each one, and the profile scenes' router.
 * Each build makes a new RIB over the same driver profile.
 */
class ProfileManagementRibBuilder(
    private val timeFactory: TimeFactory,
    private val apiClient: ApiClient,
    private val driverProfile: AtomicDriverProfile,
    private val countryCodeConverter: CountryCodeConverter,
    private val apiProvider: ProfileManagementApiProvider,
    private val locationProvider: LocationProvider2,
    private val activityNotifier: ActivityNotifier,
) {
    fun build(): ProfileManagementRib {
        // The publisher gets the current-time provider, the same profile, and a resolver that
        // turns a code into a country through the converter.
        val eventPublisher = ProfileUpdateEventPublisher(
            timeFactory.currentTimeProvider,
            driverProfile,
            CountryResolver(countryCodeConverter::countryByCode),
        )
        val interactor = ProfileManagementInteractor(
            driverProfile,
            eventPublisher,
            ProfileUpdateUploader(apiProvider.driverProfileUploadApi, apiClient),
            activityNotifier,
        )
        // The router needs nothing from the builder, so each RIB gets a new one.
        return ProfileManagementRib(ProfileManagementComponent(interactor, ProfileManagementRouter()))
    }
}
