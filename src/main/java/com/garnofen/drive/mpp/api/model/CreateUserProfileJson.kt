/*
 * Serializable request body for creating a user profile, where lastName and phoneNumber default to
 * null and may be omitted.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateUserProfileJson(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String? = null,
    var email: String,
    val password: String,
    @SerialName("country_iso2") val countryIso2: String,
    @SerialName("phone_number") val phoneNumber: String? = null
) {
    /**
     * Prints the password's length instead of its value, so logging this object never shows the
     * password itself.
     */
    override fun toString(): String {
        return "CREUSPRJSON(f='$firstName', l=$lastName, e='$email', p='${password.length}', c='$countryIso2', p=$phoneNumber)"
    }
}
