/*
 * Exposes a point as two double properties.
 */
package app.core

/**
 * Represents a geographical location.
 */
interface LatLng2 {
    /**
     * Coordinates are plain doubles. The interface itself enforces no range.
     */
    val latitude: Double

    val longitude: Double
}
