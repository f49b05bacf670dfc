/*
 * An immutable latitude/longitude pair implementing LatLng2 and serializable with
 * kotlinx.serialization. Equality, hashing and toKey all use coordinates truncated to four decimal
 * places, so two points that differ only beyond that precision are treated as the same point.
 */
package com.garnofen.drive.mpp.location.model

import app.core.LatLng2
import kotlinx.serialization.Serializable

/**
 * Class used as a primary way to represent a geographic location.
 */
@Serializable
data class GeoPoint(
    override val latitude: Double,
    override val longitude: Double,
) : LatLng2 {
    /**
     * toInt truncates toward zero, so 51.50009 gives 515000, and -0.00005 and 0.00005 both give 0.
     */
    val latitudeE4: Int
        get() = (latitude * 1e4).toInt()


    val longitudeE4: Int
        get() = (longitude * 1e4).toInt()

    /**
     * Example key: "515000_-1278"; it matches whenever equals does.
     */
    fun toKey() = "${latitudeE4}_${longitudeE4}"

    // Points are compared at a precision of 1e-4 degrees.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoPoint) return false
        return latitudeE4 == other.latitudeE4 && longitudeE4 == other.longitudeE4
    }

    override fun hashCode(): Int = latitudeE4 * 31 + longitudeE4

    companion object {
        fun copyOf(ll: LatLng2): GeoPoint = fromLatLng(ll.latitude, ll.longitude)

        fun fromLatLng(lat: Double, lng: Double): GeoPoint {
            return GeoPoint(lat, lng)
        }

        @JvmStatic
        fun fromLngLat(lng: Double, lat: Double): GeoPoint {
            return GeoPoint(lat, lng)
        }
    }
}
