/*
 * Immutable state for the profile editing screen: the session, the email and whether it is
 * verified, names, a main country, further countries and the upload progress.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Country

data class EditProfileViewState(
    val sessionId: String,
    val emailAddress: String,
    val isEmailVerified: Boolean,
    val firstName: String,
    val lastName: String,
    val country: Country,
    val secondaryCountries: List<Country>,
    val asyncState: AsyncUploadViewState,
)
