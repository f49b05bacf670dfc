/*
 * A serializable enum holding only UNKNOWN, so every result type maps there.
 */
package com.garnofen.drive.location.geocode.google

import kotlinx.serialization.Serializable

/**
 * The type of a geocoding result; values this app doesn't tell apart read as UNKNOWN.
 */
@Serializable
enum class AddressType {
    UNKNOWN
}
