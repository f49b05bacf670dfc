/*
 * Serializable waypoint holding an id, a position, an optional address and the geocoder that
 * located it. Two keys are derived from the geocoder fields, and read-only views expose the
 * address through fallback chains.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Waypoint(
    @SerialName("id")
    override val id: EntityId,

    @SerialName("loc")
    val location: GeoPoint,

    @SerialName("addr")
    val address: Address? = null,

    @SerialName("geosrc")
    val geocodeSource: GeocodeProvider,

    @SerialName("geoextid")
    val geocoderExternalId: String
) : Identifiable {

    /**
     * Not serialized; the initializer rebuilds it from the geocoder fields whenever an instance is
     * created or decoded.
     */
    @Transient
    val locationReference: LocationReferenceId =
        LocationReferenceId(geocoderExternalId, geocodeSource)

    /** The waypoint's position, as the route path finders read it. */
    fun coordinate(): GeoPoint = location

    /** The geocoder that found this waypoint, as the address book and analytics name it. */
    val geocodeProvider: GeocodeProvider get() = geocodeSource

    /**
     * Takes only localId from id, paired with the geocoder fields.
     */
    @Transient
    val waypointId: WaypointId = WaypointId(id.localId, geocodeSource, geocoderExternalId)

    /**
     * First non-null of fullAddress, line1, line2, city, postcode. With no fullAddress or lines
     * but a city set, this gives the city. Null when address is null.
     */
    val displayAddress: String?
        get() = address?.fullAddress
            ?: address?.line1
            ?: address?.line2
            ?: address?.city
            ?: address?.postcode

    /**
     * Same chain without fullAddress.
     */
    val shortAddress: String?
        get() = address?.line1
            ?: address?.line2
            ?: address?.city
            ?: address?.postcode

    val postalAddress: Address?
        get() = address
}
