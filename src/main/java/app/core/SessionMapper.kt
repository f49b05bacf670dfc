/*
 * Copies the account's idToken and the country code into the request. A null country code is sent
 * as null.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.GoogleAuthRequestBody

/**
 * Builds the Google sign-in request from the account's token and the driver's country.
 */
class SessionMapper {
    fun toRequestBody(countryCode: String?, token: GoogleAccount): GoogleAuthRequestBody =
        GoogleAuthRequestBody(idToken = token.idToken, countryIso2 = countryCode)
}
