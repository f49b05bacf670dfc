package com.garnofen.drive.mpp.api.model

import app.core.LatLng2
import kotlinx.serialization.Serializable

/**
 * Geographic location
 *
 * @property latitude Latitude in degrees
 * @property longitude Longitude in degrees
 */
@Serializable
data class GeoPointJson(
    override val latitude: Double,
    override val longitude: Double,
): LatLng2
