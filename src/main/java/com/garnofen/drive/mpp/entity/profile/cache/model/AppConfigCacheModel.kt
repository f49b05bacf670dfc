/*
 * Describes cached app configuration as one flat serializable record of routing, geocoding, places
 * and AWS settings, mostly stored under short serial keys.
 */
package com.garnofen.drive.mpp.entity.profile.cache.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only properties with null defaults may be missing when decoding; the nullable AWS fields lack
 * defaults, so their keys are required even when values are null.
 */
@Serializable
data class AppConfigCacheModel(
    val version: Int,
    @SerialName("osrmdu")
    val osrmDomainUrl: String,
    @SerialName("otok")
    val osrmAuthToken: String,
    @SerialName("ggak")
    val googleGeocoderApiKey: String? = null,
    @SerialName("gpamsm")
    val googlePlacesApiMaxSessionMillis: Long? = null,
    @SerialName("gamrps")
    val googleAutocompleteMaxRequestsPerSession: Int? = null,

    @SerialName("awgci")
    val awsClientId: String,
    @SerialName("awgcs")
    val awsClientSecret: String,
    @SerialName("awr")
    val awsRegion: String,
    @SerialName("awin")
    val awsIndexName: String,
    @SerialName("awisaw")
    val awsIsAutocompleteEnabled: Boolean?,
    @SerialName("awautoi")
    val awsAutocompleteInterval: Long?,
    @SerialName("awauminc")
    val awsAutocompleteMinChars: Int?,
    @SerialName("awmqpd")
    val awsMaxQueriesPerDay: Int?
)
