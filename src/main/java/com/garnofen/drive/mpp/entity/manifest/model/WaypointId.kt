/*
 * Serializable key pairing a local id with a geocoder and its external id; data-class equality
 * compares all three.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.location.places.GeocodeProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WaypointId(
    @SerialName("id")
    val localId: String,

    @SerialName("provider")
    val geocodeProvider: GeocodeProvider,

    @SerialName("exId")
    val externalId: String
)
