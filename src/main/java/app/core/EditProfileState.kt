package app.core

import com.garnofen.drive.mpp.location.model.Country

/**
 * The edit profile page's state as CountryRepository publishes it: [sourceKey] is new on each load
 * of the user, so the page overwrites its fields only when a new load arrives.
 */
class EditProfileState(
    val sourceKey: String,
    val email: String,
    val isEmailVerified: Boolean,
    val firstName: String,
    val lastName: String,
    val primaryCountry: Country,
    val secondaryCountries: List<Country>,
    val profileStatus: AsyncUploadViewState,
)
