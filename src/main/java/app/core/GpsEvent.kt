package app.core

/**
 * A position recorded at a time.
 */
data class GpsEvent(val location: LatLng2, val timestamp: Timestamp)
