/*
 * A serializable enum holding only UNKNOWN, so every location precision maps there.
 */
package com.garnofen.drive.location.geocode.google

import kotlinx.serialization.Serializable

/**
 * How exact a geocoded location is; values this app doesn't tell apart read as UNKNOWN.
 */
@Serializable
enum class GoogleLocationType {
    UNKNOWN
}
