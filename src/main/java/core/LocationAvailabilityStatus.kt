package core

/**
 * Whether the device's location services are on and allowed, so location updates can arrive.
 */
data class LocationAvailabilityStatus(val isAvailable: Boolean)
