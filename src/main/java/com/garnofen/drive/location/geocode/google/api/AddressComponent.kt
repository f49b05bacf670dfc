package com.garnofen.drive.location.geocode.google.api

import com.garnofen.drive.location.geocode.google.AddressComponentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a component whose JSON omits a key still deserializes; callers
 * must handle null names and a null type set.
 */
@Serializable
class AddressComponent(

        @SerialName("long_name")
        val longName: String? = null,

        /** The abbreviated name of the component. */
        @SerialName("short_name")
        val shortName: String? = null,

        /** An array indicating the type of the address component. */
        @SerialName("types")
        val types: Set<AddressComponentType>? = null
)
