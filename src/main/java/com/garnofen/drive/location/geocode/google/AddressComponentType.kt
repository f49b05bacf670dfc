/*
 * A serializable enum of the address component types the geocoding model tells apart, with UNKNOWN
 * as the catch-all.
 */
package com.garnofen.drive.location.geocode.google

import kotlinx.serialization.Serializable

/**
 * The type of one part of a geocoded address, as the Geocoding API names it (upper-cased);
 * anything else reads as UNKNOWN.
 */
@Serializable
enum class AddressComponentType {
    COUNTRY,
    LOCALITY,
    POSTAL_CODE,
    UNKNOWN
}
