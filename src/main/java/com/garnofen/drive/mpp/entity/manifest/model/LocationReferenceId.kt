/*
 * Serializable key pairing an external place id with its GeocodeProvider source.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.location.places.GeocodeProvider
import kotlinx.serialization.Serializable

@Serializable
data class LocationReferenceId(
    val externalId: String,
    val source: GeocodeProvider,
)
