package com.garnofen.drive.mpp.api.model.body

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Signs in with a Google ID token; the country is used when the server creates a new account.
 */
@Serializable
data class GoogleAuthRequestBody(
    @SerialName("id_token") val idToken: String,
    @SerialName("country_iso2") val countryIso2: String? = null,
)
