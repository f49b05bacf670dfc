/*
 * Holds app configuration decoded from JSON. The OSRM domain and token are required. The Google
 * key, Places session length, per-session autocomplete request cap and AWS geocoder config fall
 * back to null when their keys are absent.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations fix the snake_case JSON keys, so renaming a Kotlin property leaves
 * the wire format unchanged.
 */
@Serializable
data class AppConfigJson(
    @SerialName("osrm_domain_url")
    val osrmDomainUrl: String,

    @SerialName("osrm_auth_token")
    val osrmAuthToken: String,

    @SerialName("google_api_key")
    val googleApiKey: String? = null,

    @SerialName("places_api_session_millis")
    val placesApiSessionMillis: Long? = null,

    @SerialName("autocomplete_max_requests_per_session")
    val autocompleteMaxRequestsPerSession: Int? = null,

    @SerialName("aws_geocoder_config")
    val awsGeocoderConfig: AwsGeocoderConfigJson? = null,
) {
    // Compact form; the AWS geocoder config is left out.
    override fun toString(): String =
        "APPCOJSON(gk='$googleApiKey', gmsm=$placesApiSessionMillis, gmrps=$autocompleteMaxRequestsPerSession, odu='$osrmDomainUrl', oat='$osrmAuthToken')"
}
